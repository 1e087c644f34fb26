package com.b.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parts of a tag, so that marking the tag dirty marks every {@link Dirtyable} part dirty
 */
public class AreaRegistry {
    private final List<Object> items = new ArrayList<>();

    public void register(Object item) {
        items.add(item);
    }

    public void unregister(Object item) {
        items.remove(item);
    }

    public void markAllDirty() {
        for (Object item : items) {
            if (item instanceof Dirtyable) {
                ((Dirtyable) item).markDirty();
            }
        }
    }
}
