package com.lannenex.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cached parts of a tag, so that invalidating the tag invalidates every part.
 */
public class NdefWrapper {
    private final List<Invalidatable> items = new ArrayList<>();

    public void register(Invalidatable item) {
        items.add(item);
    }

    public void unregister(Invalidatable item) {
        items.remove(item);
    }

    public void invalidateAll() {
        for (Invalidatable item : items) {
            item.invalidate();
        }
    }
}
