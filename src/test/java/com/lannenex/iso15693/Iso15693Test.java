/*
 * Exercises the ISO 15693 command classes against a simulated type 5 tag. Each test builds a
 * SimTag, wraps its Android Tag in a transport, and runs the body through OffMain so the transport
 * accepts the calls. Replies are compared with the tag's live memory through the blocks helper, or
 * the test checks which NfcException code a failure maps to. The last test wraps the transport so
 * it logs each frame's command byte and can refuse READ MULTIPLE, which lets the test assert the
 * order of the commands sent.
 */
package com.lannenex.iso15693;

import static com.b.b.NfcException.ErrorCode.*;
import static com.lannenex.core.HexUtils.intToBytes;
import static com.lannenex.transport.OffMain.ID;
import static com.lannenex.transport.OffMain.UID;
import static com.lannenex.transport.OffMain.error;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.b.NfcException;
import com.b.b.d.TagMemory;
import com.huawei.touchshare.stub.SimTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.transport.NfcVTransport;
import com.lannenex.transport.OffMain;
import com.lannenex.transport.TagTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Iso15693Test {
    /**
     * Request flags used in most frames. Bit 0x20 is the addressed flag, so SimTag expects the
     * 8-byte UID after the command code. The option flag 0x40 and the protocol extension flag 0x08
     * are clear.
     */
    private static final byte F = 0x22;

    /**
     * A tag with the given number of 4-byte blocks and a 248-byte NDEF capacity. For that capacity
     * SimTag writes a 4-byte CC and an empty NDEF TLV, and both fit in the first 16 bytes that the
     * loop leaves alone.
     */
    private static SimTag tag(int blocks) {
        SimTag sim = SimTag.type5(ID, blocks, 248);
        for (int i = 16; i < blocks * 4; i++) {
            // The i / 256 term makes bytes 256 apart differ. Without it, byte 96 (block 24) and
            // byte 1120 (block 280) would both be 160. With it, byte 1120 is (7840 + 4) mod 256 =
            // 164.
            sim.memory()[i] = (byte) (i * 7 + i / 256);
        }
        return sim;
    }

    /**
     * The expected bytes, taken straight from the live memory array. For example, first 250 and
     * count 40 give bytes 1000 to 1159.
     */
    private static byte[] blocks(SimTag sim, int first, int count) {
        return Arrays.copyOfRange(sim.memory(), first * 4, (first + count) * 4);
    }

    /**
     * Drops the response flags byte, which is 0x00 in SimTag's success replies, and keeps the
     * payload.
     */
    private static byte[] data(byte[] reply) {
        return Arrays.copyOfRange(reply, 1, reply.length);
    }

    /** Each command's frame over the transport, answered by the tag. */
    @Test
    public void commandsReachTheTag() throws Throwable {
        // With 300 blocks, block numbers go past 0xFF. Config register 5, dynamic register 13 and
        // the EAS telegram are set so that each of those reads has a known answer.
        SimTag sim = tag(300).config(5, 0x0F).dynamic(13, 0x42).eas("EAS");
        // For this NfcV tag the factory gives an NfcVTransport, as TransportTest checks.
        NfcTransport t = TagTransport.create(sim.tag());
        // Transports fail with TAG_CMD_CALLED_FROM_UI_THREAD on the test thread, so the body runs
        // on OffMain's worker thread. Assertion failures there are rethrown by run.
        OffMain.run(() -> {
            Iso15693ConfigCommands c = new Iso15693ConfigCommands(t, UID);
            // SimTag's system info reply is the flags byte, the info flags and then its uid, so
            // bytes 2 to 9 are ID in wire order.
            assertArrayEquals(ID, Arrays.copyOfRange(c.getSystemInfoDefault(), 2, 10));
            byte[] ext = c.getExtendedSystemInfoDefault();
            // After 10 leading bytes, bytes 10 and 11 hold DSFID and AFI, and bytes 12 and 13 hold
            // the block count minus one, little-endian: 300 blocks give 299.
            assertEquals(299, (ext[12] & 0xFF) | (ext[13] & 0xFF) << 8);
            assertArrayEquals(blocks(sim, 7, 1), data(c.readSingleBlockDefault((byte) 7)));
            // Block 280 needs a two-byte number, which SimTag reads for command 0x30. Block 24,
            // the low byte alone, holds different bytes, so a truncated number would fail here.
            assertArrayEquals(blocks(sim, 280, 1), data(c.extendedReadSingleBlock(intToBytes(280), F, UID)));
            // SimTag answers 0x00 to a lock of a free block; an already locked block would get
            // 0x01 0x11.
            assertEquals(0, c.lockBlock((byte) 9, F, UID));
            assertTrue(sim.isLocked(9));
            // SimTag answers a config read with 0x00 followed by the register value, so index 1 is
            // the value.
            assertEquals(0x0F, c.readConfigDefault((byte) 5)[1]);
            assertEquals(0x42, c.readDynConfigDefault((byte) 13)[1]);
            // The EAS reply is the flags byte followed by the telegram's bytes.
            assertEquals("EAS", new String(data(c.enableEAS(F, UID))));
            // non addressed: no UID in the frame
            assertArrayEquals(blocks(sim, 8, 1), data(c.readSingleBlock((byte) 8, (byte) 0x02, null)));
            // past block 0xFF the two-byte forms
            assertArrayEquals(blocks(sim, 250, 40), new MultipleReadCommand(t, UID, F, 4).readBlocks(250, 40, F, UID).memory);
            // Blocks 250 to 289 cross block 0xFF. Both read classes must return the same 160
            // bytes.
            assertArrayEquals(blocks(sim, 250, 40), new ExtendedMultipleReadCommand(t, UID).readBlocks(250, 40).memory);
        });
    }

    /** A reply's error code maps to its NfcException code; an unknown command, bad parameters. */
    @Test
    public void errorRepliesMapToTheirCodes() throws Throwable {
        // checkResponse is called directly on a reply, so no transport is given.
        Iso15693Base base = new Iso15693Base(null, UID, F, 4);
        // Each code is expected to map to the entry at the same index in mapped. 0xA0, which is
        // not among the other codes, maps to INVALID_ERROR_CODE.
        int[] codes = {0x01, 0x02, 0x03, 0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0xA0};
        NfcException.ErrorCode[] mapped = {ISO15693_CMD_NOT_SUPPORTED, ISO15693_CMD_NOT_RECOGNIZED,
                ISO15693_CMD_OPTION_NOT_SUPPORTED, CMD_FAILED, ISO15693_BLOCK_NOT_AVAILABLE,
                ISO15693_BLOCK_ALREADY_LOCKED, ISO15693_BLOCK_IS_LOCKED, ISO15693_BLOCK_PROGRAMMING_FAILED,
                ISO15693_BLOCK_LOCKING_FAILED, ISO15693_BLOCK_PROTECTED, INVALID_ERROR_CODE};
        for (int i = 0; i < codes.length; i++) {
            // A flags byte of 0x01 marks an error reply, and the second byte is the error code.
            byte[] reply = {0x01, (byte) codes[i]};
            assertEquals(mapped[i], error(() -> base.checkResponse(reply)));
        }
        // An error flag with no code byte is expected to give CMD_FAILED. A lone 0x00 must pass
        // without throwing.
        assertEquals(CMD_FAILED, error(() -> base.checkResponse(new byte[] {0x01})));
        base.checkResponse(new byte[] {0x00});

        NfcTransport t = TagTransport.create(tag(16).tag());
        OffMain.run(() -> {
            Iso15693ConfigCommands c = new Iso15693ConfigCommands(t, UID);
            // SimTag's default case answers 0x01 0x01 to commands it has no case for, and code
            // 0x01 maps to ISO15693_CMD_NOT_SUPPORTED.
            assertEquals(ISO15693_CMD_NOT_SUPPORTED, error(() -> c.fastReadDynConfigDefault((byte) 0)));
            // An addressed read given a 4-byte UID instead of 8 bytes is expected to be refused
            // with BAD_PARAMETER.
            assertEquals(BAD_PARAMETER, error(() -> c.readSingleBlock((byte) 0, F, new byte[4])));
            // The extended read given a one-byte block number is also expected to give
            // BAD_PARAMETER.
            assertEquals(BAD_PARAMETER, error(() -> c.extendedReadSingleBlock(new byte[1], F, UID)));
        });
    }

    /** A tag refusing READ MULTIPLE is read block by block and not asked again; other errors fall back once. */
    @Test
    public void multipleReadsFallBackToSingleReads() throws Throwable {
        // Block 1 is locked, so the option-flag read below reports statuses 0, 1, 0.
        SimTag sim = tag(64).lock(1);
        List<Integer> sent = new ArrayList<>();
        // A one-element array shared by the anonymous transport and the body, so the refusal can
        // be switched off partway through the test.
        boolean[] refuse = {true};
        NfcTransport t = new NfcVTransport(sim.tag()) {
            @Override
            public byte[] transceive(Object parent, String name, byte[] cmd) throws NfcException {
                // cmd[1] is the command code after the flags byte: 0x23 for READ MULTIPLE, 0x20
                // for READ SINGLE.
                sent.add(cmd[1] & 0xFF);
                // While refuse is set, READ MULTIPLE gets error code 1 without reaching the tag.
                // Every other frame goes to SimTag.
                return refuse[0] && cmd[1] == 0x23 ? new byte[] {0x01, 0x01} : super.transceive(parent, name, cmd);
            }
        };
        OffMain.run(() -> {
            MultipleReadCommand r = new MultipleReadCommand(t, UID, F, 4);
            assertArrayEquals(blocks(sim, 2, 3), r.readBlocks(2, 3, F, UID).memory);
            // One refused multiple read, then one single read for each of the 3 blocks.
            assertEquals(Arrays.asList(0x23, 0x20, 0x20, 0x20), sent);
            sent.clear();
            r.readBlocks(2, 3, F, UID);
            // After a code 1 refusal the same instance no longer tries READ MULTIPLE and sends
            // only single reads.
            assertEquals(Arrays.asList(0x20, 0x20, 0x20), sent);

            refuse[0] = false;
            sent.clear();
            // A fresh instance, so the refusal remembered by r does not carry over.
            MultipleReadCommand m = new MultipleReadCommand(t, UID, F, 4);
            m.setMaxBlocks(8);
            assertArrayEquals(blocks(sim, 0, 20), m.readBlocks(0, 20, F, UID).memory);
            // With at most 8 blocks per request, 20 blocks take ceil(20 / 8) = 3 multiple reads.
            assertEquals(Arrays.asList(0x23, 0x23, 0x23), sent);
            // past the end: the multiple read fails, single reads then stop at the missing block
            sent.clear();
            // Blocks 60 to 67 run past the 64-block tag, so SimTag answers the multiple read with
            // 0x01 0x10.
            assertEquals(ISO15693_BLOCK_NOT_AVAILABLE, error(() -> m.readBlocks(60, 8, F, UID)));
            // The single reads for blocks 60 to 63 succeed. The read for block 64 gets 0x10 and
            // ends the whole read with that error.
            assertEquals(Arrays.asList(0x23, 0x20, 0x20, 0x20, 0x20, 0x20), sent);
            // with the option flag each block's lock status comes apart
            TagMemory locks = m.readBlocks(0, 3, (byte) 0x62, UID);
            // 0x62 is F plus the option bit 0x40, so SimTag puts a lock status byte before each
            // block; block 1 reads as 1.
            assertArrayEquals(new byte[] {0, 1, 0}, locks.blockStatus);
            // memory holds only the 12 data bytes, with the status bytes split out.
            assertArrayEquals(blocks(sim, 0, 3), locks.memory);
            // a zero block limit still reads a block at a time
            m.setMaxBlocks(0);
            // A limit of 0 is expected to still return all 3 blocks.
            assertArrayEquals(blocks(sim, 0, 3), m.readBlocks(0, 3, F, UID).memory);
        });
    }
}
