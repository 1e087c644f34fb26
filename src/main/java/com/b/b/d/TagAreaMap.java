package com.b.b.d;

import com.b.b.NfcException;
import com.b.b.NfcException.ErrorCode;
import com.b.b.NfcLog;
import com.lannenex.core.NfcTransport;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAreaMap extends Iso15693Tag
{
    protected List<TagArea> areas;

    /**
     * Creates the tag object
     * @param transport A {@link NfcTransport} implementation for the tag
     * @param uid UID of the tag
     */
    public TagAreaMap(NfcTransport transport, byte[] uid) {
        super(transport, uid);
        tagName = "ST Type 5 tag";
        areas = new ArrayList<>();
    }

    /**
     * Check an area number
     * @return Returns true if valid
     */
    protected boolean isValidArea( int area ) throws NfcException {
        // Areas are numbered from 1 to getAreaCount() inclusive. 0 is invalid. This throws unless
        // getAreaCount is overridden.
        return area >= 1 && area <= getAreaCount();
    }

    public int getAreaLength( int area ) throws NfcException {
        throw new NfcException(ErrorCode.NOT_IMPLEMENTED);
    }

    protected void refreshAreas() throws NfcException {
        // Unregister before clear(), because afterwards the old areas can no longer be reached to
        // remove them from areaMap.
        for (TagArea a : areas) {   // remove existing areas
            areaMap.unregister(a);
        }

        areas.clear();

        // If this throws, the old areas are already gone and the list stays empty.
        int areaCount = getAreaCount();
        TagArea a;

        for( int area = 1; area <= areaCount; ++area ) {
            try {
                // An area that fails is logged and skipped. The list can then hold fewer than
                // areaCount entries, and list index no longer equals area - 1.
                a = new TagArea(this, getAreaStart(area), getAreaLength(area));
            } catch (NfcException e) {
                NfcLog.error("Failed to initialize Area " + area);
                a = null;
            }

            if (a != null) {
                areas.add(a);
                areaMap.register(a);
            }
        }
    }

    /**
     * Rebuilds the area list after a register changed the area layout
     */
    protected void notifyLayoutChange() {
        try {
            refreshAreas();
        } catch (NfcException e) {
            NfcLog.error("Failed to refresh the areas");
        }
    }

    /// Provides memory map area start block
    public int getAreaStart( int area ) throws NfcException {
        throw new NfcException(ErrorCode.NOT_IMPLEMENTED);
    }

    /// Provides memory map area start block
    public int getAreaStartBlock( int area ) throws NfcException {
        throw new NfcException(ErrorCode.NOT_IMPLEMENTED);
    }

    /// Gets total area count
    public int getAreaCount() throws NfcException {
        throw new NfcException(ErrorCode.NOT_IMPLEMENTED);
    }
}
