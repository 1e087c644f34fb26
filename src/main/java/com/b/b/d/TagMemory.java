package com.b.b.d;

import java.util.Arrays;

public class TagMemory {

    public byte[] blockStatus;
    public byte[] memory;

    public TagMemory(int blockCount, int blockSize)
    {
        blockStatus = new byte[blockCount];
        // For example, 8 blocks of 4 bytes give a 32-byte memory.
        memory = new byte[blockCount*blockSize];

        // block status bytes start out as 0xFF
        Arrays.fill(blockStatus, (byte)0xFF);
    }
}
