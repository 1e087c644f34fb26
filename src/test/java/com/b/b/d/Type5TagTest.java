package com.b.b.d;

import static com.b.b.NfcException.ErrorCode.*;
import static com.lannenex.transport.OffMain.ID;
import static com.lannenex.transport.OffMain.UID;
import static com.lannenex.transport.OffMain.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.b.d.m24lr.M24lr64Tag;
import com.b.b.d.pwm.St25Dv02kW1;
import com.b.b.d.register.St25Dv;
import com.b.b.d.register.St25Tv64k;
import com.b.b.d.registers.St25Tv;
import com.huawei.touchshare.stub.SimTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.transport.OffMain;
import com.lannenex.transport.TagTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Type 5 tags and the chip classes.
 */
@RunWith(RobolectricTestRunner.class)
public class Type5TagTest {
    /** Sizes from the system info, capacity from the CC file, a block locked. */
    @Test
    public void readsSizesAndLocksABlock() throws Throwable {
        SimTag sim = SimTag.type5(ID, 64, 248);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            Iso15693Tag tag = new Iso15693Tag(t, UID);
            assertEquals(4, tag.getBlockBytes());
            assertEquals(64, tag.getBlockCount());
            assertEquals(256, tag.getTotalSize());
            assertEquals(248, tag.getCapacity());
            tag.lockBlock(3);
            assertTrue(sim.isLocked(3));
        });
    }

    /** The 8-byte CC file spans two blocks; the system info counter is one byte, two in the extended form. */
    @Test
    public void ccFileAndSystemInfoParsing() throws Throwable {
        SimTag sim = SimTag.type5(ID, 1024, 4000);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            Iso15693Tag tag = new Iso15693Tag(t, UID);
            assertEquals(4000, tag.getCapacity());
            assertEquals(256, tag.getBlockCount());
            M24lr64Tag sectored = new M24lr64Tag(t, UID);
            assertEquals(4096, sectored.getTotalSize());
            assertEquals(4000, sectored.getCapacity());

            // cached until marked dirty, through the area registry
            sim.memory()[7] = (byte) 0xF5;
            assertEquals(4000, tag.getCapacity());
            tag.markDirty();
            assertEquals(4008, tag.getCapacity());
            sim.memory()[0] = 0;
            tag.markDirty();
            assertEquals(INVALID_CCFILE, error(tag::getCapacity));
        });
        byte[] shortCc = {(byte) 0xE2, 0x40, 0, 1};
        assertEquals(INVALID_CCFILE, error(() -> new TagBlockReader(null).parseCcFile(shortCc)));
    }

    /** Locking an already-locked block, a block past the end, an address past 255; no block count on the base tag. */
    @Test
    public void lockErrors() throws Throwable {
        SimTag sim = SimTag.type5(ID, 16, 64).lock(2);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            Iso15693Tag tag = new Iso15693Tag(t, UID);
            assertEquals(ISO15693_BLOCK_ALREADY_LOCKED, error(() -> tag.lockBlock(2)));
            assertEquals(ISO15693_BLOCK_NOT_AVAILABLE, error(() -> tag.lockBlock(16)));
            assertEquals(BAD_PARAMETER, error(() -> tag.lockBlock(256)));
            assertEquals(NOT_SUPPORTED, error(new NfcType5Tag(t, UID)::getBlockCount));
        });
    }

    /** St25Dv areas end where the three area registers say; a register at the last unit adds no area. */
    @Test
    public void st25DvAreasFromTheAreaRegisters() throws Throwable {
        SimTag sim = SimTag.type5(ID, 128, 504).config(5, 3).config(7, 7).config(9, 11);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            St25Dv tag = new St25Dv(t, UID);
            assertEquals(4, tag.getAreaCount());
            assertEquals(4, tag.areas.size());
            for (int a = 1; a <= 4; a++) {
                assertEquals(128 * (a - 1), tag.getAreaStart(a));
                assertEquals(128, tag.getAreaLength(a));
            }
            assertEquals(BAD_PARAMETER, error(() -> tag.getAreaStart(5)));
            sim.config(7, 15).config(9, 15);
            assertEquals(4, tag.getAreaCount());
            tag.markDirty();
            assertEquals(2, tag.getAreaCount());
            assertEquals(384, tag.getAreaLength(2));
        });
    }

    /** St25Tv: two halves, or one area once the large-area bit is set (its listener rebuilds the areas); its tag text. */
    @Test
    public void st25TvIsOneAreaOrTwoHalves() throws Throwable {
        SimTag sim = SimTag.type5(ID, 128, 504).eas(" TV text\n");
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            St25Tv tag = new St25Tv(t, UID);
            assertEquals("TV text", tag.readTagText());
            assertEquals(2, tag.areas.size());
            assertEquals(256, tag.getAreaStart(2));
            assertEquals(256, tag.getAreaLength(2));
            sim.config(0, 0x04);
            tag.markDirty();
            assertEquals(1, tag.getAreaCount());
            assertEquals(1, tag.areas.size());
            assertEquals(512, tag.getAreaLength(1));
            assertEquals(BAD_PARAMETER, error(() -> tag.getAreaStart(2)));
            sim.eas("");
            assertEquals(CMD_FAILED, error(tag::readTagText));
        });
    }

    /** The PWM tags: fixed areas of 128 bytes, or one of 256. */
    @Test
    public void pwmTagsHaveFixedAreas() throws Throwable {
        SimTag sim = SimTag.type5(ID, 64, 248);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            St25Dv02kW1 w1 = new St25Dv02kW1(t, UID);
            assertEquals(2, w1.getAreaCount());
            assertEquals(128, w1.getAreaStart(2));
            assertEquals(128, w1.getAreaLength(2));
            sim.config(0, 0x04);
            w1.markDirty();
            assertEquals(1, w1.getAreaCount());
            assertEquals(256, w1.getAreaLength(1));
        });
    }

    /** Beyond 256 blocks: the extended system info gives the full size and the last area. */
    @Test
    public void largeTags() throws Throwable {
        SimTag sim = SimTag.type5(ID, 2048, 8000).config(5, 63).config(7, 127).config(9, 191);
        NfcTransport t = TagTransport.create(sim.tag());
        OffMain.run(() -> {
            St25Tv64k tv = new St25Tv64k(t, UID);
            assertEquals(8192, tv.getTotalSize());
            assertEquals(4, tv.getAreaCount());
            assertEquals(2048, tv.getAreaLength(4));
        });
    }
}
