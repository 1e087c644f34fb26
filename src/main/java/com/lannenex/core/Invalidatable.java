package com.lannenex.core;

/**
 * Something that caches what it read from the tag and reads it again once invalidated.
 */
public interface Invalidatable {
    void invalidate();
}
