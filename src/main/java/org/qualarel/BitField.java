package org.qualarel;

public class BitField {
    private final int mask;
    private final int shift;

    public BitField(int mask) {
        this.mask = mask;
        // Position of the lowest set bit, so masked values can be right-aligned
        this.shift = mask != 0 ? Integer.numberOfTrailingZeros(mask) : 0;
    }

    public int extract(final int holder) {
        // Arithmetic shift: if the mask includes bit 31, extracted values come out negative.
        return applyMask(holder) >> shift;
    }

    public int applyMask(final int holder) {
        return mask & holder;
    }
}
