package com.b.b;

/**
 * Something that caches what it read from the tag and reads it again once marked dirty
 */
public interface Dirtyable {
    void markDirty();
}
