/*
 * Describes one memory area of a TagAreaMap by its first block and block count.
 * TagAreaMap.refreshAreas builds one per valid area and registers it, so markDirty calls reach it.
 */
package com.b.b.d;

import com.b.b.Dirtyable;
import com.lannenex.ndef.NdefMessage2;

public class TagArea implements Dirtyable {
    private TagAreaMap tag;
    protected boolean enabled;
    protected boolean changed;
    private int firstBlock;
    private int blockCount;
    private NdefMessage2 message = null;

    public TagArea(TagAreaMap parent, int start, int count) {
        tag = parent;
        firstBlock = start;
        blockCount = count;
        enabled = true;
        // A new area starts in the same changed state that markDirty sets.
        changed = true;
    }

    @Override
    public void markDirty() {
        changed = true;
    }
}
