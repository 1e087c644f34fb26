/*
 * Records a sector range and the reader it was built with, and takes part in dirty marking.
 * Iso15693Sectored builds it from its first and last sector and registers it in its area map.
 */
package com.b.b.d;

import com.b.b.Dirtyable;
import com.lannenex.iso15693.Iso15693Base;

import java.nio.ByteBuffer;

public class TagSectorDevice implements Dirtyable
{
    protected boolean enabled = true;
    protected boolean dirty = true;
    private Iso15693Base reader;
    private int sectorOffset;
    private int sectorLength;
    private ByteBuffer cache = null;

    public TagSectorDevice(Iso15693Base reader, int start, int count)
    {
        this.reader = reader;
        sectorOffset = start;
        sectorLength = count;
    }

    @Override
    public void markDirty() {
        dirty = true;
    }
}
