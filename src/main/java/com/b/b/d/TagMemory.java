package com.b.b.d;

import java.util.Arrays;

public class TagMemory {

    public byte[] uid;
    public byte[] memory;

    public TagMemory(int uidLength, int rows)
    {
        uid = new byte[uidLength];
        // Each row is uidLength bytes. For example, uidLength 8 and 4 rows give a 32-byte memory.
        int blockSize = uidLength;
        memory = new byte[blockSize*rows];

        // uid bytes start out as 0xFF
        Arrays.fill(uid, (byte)0xFF);
    }
}
