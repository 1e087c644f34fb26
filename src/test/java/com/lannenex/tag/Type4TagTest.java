/*
 * Tests the type 4 tag classes against SimTag's APDU side: selecting the NDEF application and
 * files, READ BINARY in chunks, the CC file's size limits and status words. SimTag keeps a type 4
 * tag's NDEF file in memory, so filling memory sets the file, and its first two bytes are the
 * length field. The second test counts frames to show that file 0xE103 is served from a cache
 * until invalidate is called.
 */
package com.lannenex.tag;

import static com.b.b.NfcException.ErrorCode.*;
import static com.lannenex.transport.OffMain.error;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.b.b.NfcException;
import com.b.b.c.b.St25Ta02k;
import com.huawei.touchshare.stub.SimTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.iso15693.MappingVersionCommands;
import com.lannenex.tag.chip.M24sr02Tag;
import com.lannenex.transport.IsoDepTransport;
import com.lannenex.transport.OffMain;
import com.lannenex.transport.TagTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Type4TagTest {
    /**
     * A 7-byte NfcA UID, unlike OffMain's 8-byte type 5 UID.
     */
    private static final byte[] ID = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};

    /** The tags read file 0xE103; the NDEF file is read in chunks after the mapping is activated. */
    @Test
    public void readsTheFilesOfAType4Tag() throws Throwable {
        SimTag sim = SimTag.type4(ID, 100);
        // Bytes 1 to 102 fill the whole file: capacity 100 plus the 2-byte length field.
        for (int i = 0; i < 102; i++) {
            sim.memory()[i] = (byte) (i + 1);
        }
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            for (Type4Tag tag : new Type4Tag[] {new Type4ATag(t, ID), new St25Ta02k(t, ID), new M24sr02Tag(t, ID)}) {
                // SimTag's CC file 0xE103 declares 0x00F6 at bytes 3-4 and again at bytes 5-6, so
                // each class is expected to report 0xF6 for both sizes.
                assertEquals(0xF6, tag.getMaxReadSize());
                assertEquals(0xF6, tag.getMaxWriteSize());
            }
            MappingVersionCommands c = new MappingVersionCommands(t, 16, 16);
            // SimTag answers READ BINARY with 6986 when no file is selected, so this command must
            // leave file 0x0001 selected.
            new TagCommand(c, 0x0001).sendCommand();
            // The whole file, length field included, must come back byte for byte.
            assertArrayEquals(sim.memory(), c.readChunked(0, 102));
            // 90 00 is the success status word that SimTag appends.
            assertArrayEquals(new byte[] {(byte) 0x90, 0}, new ConfigRegisters(c).sendCommand());
        });
        // a file of 256 bytes or more, read in chunks of at most 255 bytes
        SimTag big = SimTag.type4(ID, 300);
        // The file is 302 bytes, so offsets past 0xFF use both P1 and P2, which SimTag joins as p1
        // << 8 | p2.
        for (int i = 0; i < 302; i++) {
            big.memory()[i] = (byte) (i + 1);
        }
        NfcTransport bt = TagTransport.create(big.tag());
        OffMain.run(() -> {
            MappingVersionCommands c = new MappingVersionCommands(bt, 300, 300);
            new TagCommand(c, 0x0001).sendCommand();
            assertArrayEquals(big.memory(), c.readChunked(0, 302));
            DynamicMemory file = new DynamicMemory(new MappingVersionCommands(bt, 0xF6, 0xF6));
            file.command = 0x0001;
            // The file starts 0x01 0x02, read big-endian as 0x0102.
            assertEquals(0x0102, file.readLength());
            // Bytes 3 and 4 of this file are 4 and 5, and 0x0405 is expected rather than the CC's
            // 0xF6.
            assertEquals(0x0405, file.getMaxReadSize());
        });
    }

    /** Status words other than 9000 fail; reads above the limit are refused; file 0xE103 is cached until invalidated. */
    @Test
    public void statusWordsLimitsAndCache() throws Throwable {
        SimTag sim = SimTag.type4(ID, 100);
        // Counts the frames the wrapping transport sends; it is a one-element array so the lambdas
        // can change it.
        int[] sent = {0};
        NfcTransport t = new IsoDepTransport(sim.tag()) {
            @Override
            public byte[] transceive(Object parent, String name, byte[] cmd) throws NfcException {
                sent[0]++;
                return super.transceive(parent, name, cmd);
            }
        };
        OffMain.run(() -> {
            MappingVersionCommands c = new MappingVersionCommands(t, 16, 16);
            c.activateMapping();
            // SimTag holds only the files E103, 0001 and E101, so 0xE104 gets 6A82, expected as
            // CMD_FAILED.
            assertEquals(CMD_FAILED, error(() -> c.selectFile(0xE104)));
            // The failed select leaves SimTag with no file selected, so READ BINARY gets 6986.
            assertEquals(CMD_FAILED, error(() -> c.readBinary((byte) 0, (byte) 0, (byte) 2)));
            c.selectFile(0x0001);
            c.setReadLimit(200);
            // Even with a read limit of 200, a 17-byte read is expected to give BAD_PARAMETER.
            assertEquals(BAD_PARAMETER, error(() -> c.readBinary((byte) 0, (byte) 0, (byte) 17)));

            Type4Tag tag = new Type4Tag(t, ID);
            sent[0] = 0;
            tag.getMaxReadSize();
            // No frame is sent, because 0xE103 comes from the cache.
            assertEquals(0, sent[0]);
            tag.invalidate();
            tag.getMaxReadSize();
            // After invalidate, the size costs four frames.
            assertEquals(4, sent[0]);
        });
    }
}
