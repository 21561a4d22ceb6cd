package poss.util.zip;

/**
 * Unsigned 32-bit value kept in a long and stored in four bytes, least significant byte first.
 * Construction from bytes needs offset + 3 to be inside the array, or it throws
 * ArrayIndexOutOfBoundsException.
 */
public final class ZipLong implements Cloneable {
    private long value;

    /** Create instance from a number. */
    public ZipLong(long value) {
        this.value = value;
    }

    /** Create instance from bytes. */
    public ZipLong(byte[] bytes) {
        this(bytes, 0);
    }

    /** Create instance from the four bytes starting at offset. */
    public ZipLong(byte[] bytes, int offset) {
        // The shift is done on an int, so a top byte of 0x80 or above gives a negative int that
        // sign-extends when cast to long. The long mask keeps only bits 24..31. Example: bytes
        // {01, 02, 03, 80} read as 0x80030201.
        value  = ((long) (bytes[offset + 3] << 24)) & 0xFF000000L;
        value += (long) ((bytes[offset + 2] << 16) & 0xFF0000);
        value += (long) ((bytes[offset + 1] << 8) & 0xFF00);
        value += (long) (bytes[offset] & 0xFF);
    }

    /** Get value as four bytes in little endian byte order. */
    public byte[] getBytes() {
        byte[] result = new byte[4];
        result[0] = (byte) ((value & 0xFF));
        result[1] = (byte) ((value & 0xFF00) >> 8);
        result[2] = (byte) ((value & 0xFF0000) >> 16);
        // The long literal keeps the mask from going negative, so the top byte is taken from bits
        // 24..31 of the value.
        result[3] = (byte) ((value & 0xFF000000L) >> 24);
        return result;
    }

    /** Get value as Java long  */
    public long getValue() {
        return value;
    }

    /** 
     * Override to make two instances with same value equal.
     * @param o - an object to compare
     * @return true if the objects are equal
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ZipLong)) { return false; }
        return value == ((ZipLong) o).getValue();
    }

    /** 
     * Override to make two instances with same value equal.  
     * @return the value stored in the ZipLong
     */
    @Override
    public int hashCode() {
        // Truncating to int keeps equal values hashing equally, which is all equals requires.
        return (int) value;
    }
}
