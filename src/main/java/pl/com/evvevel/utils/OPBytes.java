/*
 * Wraps a byte array and reads or writes little-endian integers, floats and raw blocks at offsets
 * the caller gives. The array is either allocated or copied here (owned) or borrowed by reference
 * from a caller or another OPBytes, and fOwn records which; only an owned array can grow through
 * Realloc. No method checks bounds, so an offset too near the end throws
 * ArrayIndexOutOfBoundsException, or IndexOutOfBoundsException from the ByteBuffer-based float
 * methods.
 */
package pl.com.evvevel.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OPBytes {

    private byte[] fBytes;
    /**
     * True when fBytes was allocated or copied here; false when it is shared, so writes are also
     * seen by whoever else holds the array.
     */
    private boolean fOwn;

    public OPBytes() {
        super();
        fBytes = null;
        fOwn = false;
        // Clear leaves an owned empty array, so Size returns 0 instead of failing on null.
        Clear();
    }

    public OPBytes(int iAllocSize) {
        super();
        fBytes = null;
        fOwn = false;
        Alloc(iAllocSize);
    }

    public void Alloc(int iAllocSize) {
        fOwn = true;
        fBytes = new byte[iAllocSize];
    }

    public void setBytesAsCopy(byte[] iBytes, int iStart, int iSize) {
        fOwn = true;
        fBytes = new byte[iSize];
        System.arraycopy(iBytes, iStart, fBytes, 0, iSize);
    }

    public void setBytes(byte[] iBytes) {
        fOwn = false;
        fBytes = iBytes;
    }

    /**
     * Shares the other object's current array; if that object later reallocates, this one keeps
     * pointing at the old array.
     */
    public void setOPBytes(OPBytes iBytes) {
        fOwn = false;
        fBytes = iBytes.fBytes;
    }

    public void Clear() {
        Alloc(0);
    }

    public boolean isOwnBytes() {
        return fOwn;
    }

    public int Size() {
        return fBytes.length;
    }

    /**
     * For a borrowed array this does nothing. It only grows: a size at or below the current length
     * leaves the array untouched, and existing bytes are kept at the same offsets.
     */
    public void Realloc(int iNewSize) {
        if (!fOwn)
            return;

        if (fBytes.length < iNewSize) {
            byte[] lNewBytes = new byte[iNewSize];
            System.arraycopy(fBytes, 0, lNewBytes, 0, fBytes.length);
            fBytes = lNewBytes;
        }
    }

    public int getInt(int iOffset) {
        // Low byte first. The top byte is not masked, but shifting by 24 drops its extended sign
        // bits, so bytes 01 00 00 80 give 0x80000001, a negative int.
        return (this.fBytes[iOffset++]&0xFF) | (this.fBytes[iOffset++]&0xFF) << 8 | (this.fBytes[iOffset++]&0xFF) << 16 | this.fBytes[iOffset++] << 24;
    }

    public long getUInt(int iOffset) {
        // Each byte is widened to long and masked, so the result is 0 to 4294967295; bytes FF FF
        // FF FF give 4294967295, not -1.
        return ((long) this.fBytes[iOffset++]&0xFF) | ((long) this.fBytes[iOffset++]&0xFF) << 8 | ((long) this.fBytes[iOffset++]&0xFF) << 16 | ((long) this.fBytes[iOffset++]&0xFF) << 24;
    }

    public long getLong(int iOffset) {
        // Eight bytes from iOffset to iOffset+7, lowest first.
        return ((long) this.fBytes[iOffset++]&0xFF) | ((long) this.fBytes[iOffset++]&0xFF) << 8 | ((long) this.fBytes[iOffset++]&0xFF) << 16 | ((long) this.fBytes[iOffset++]&0xFF) << 24 | ((long) this.fBytes[iOffset++]&0xFF) << 32 | ((long) this.fBytes[iOffset++]&0xFF) << 40 | ((long) this.fBytes[iOffset++]&0xFF) << 48 | ((long) this.fBytes[iOffset]&0xFF) << 56;
    }

    public int getWord(int iOffset) {
        // Unsigned 16-bit value, 0 to 65535.
        return (this.fBytes[iOffset++]&0xFF) | (this.fBytes[iOffset++]&0xFF) << 8;
    }

    public int getByte(int iOffset) {
        return this.fBytes[iOffset]&0xFF;
    }

    /**
     * Mirror of getInt: 0x12345678 is written as 78 56 34 12.
     */
    public void setInt(int iOffset, int iValue) {
        this.fBytes[iOffset++] = (byte) ( iValue & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 8) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 16) & 0xFF);
        this.fBytes[iOffset] = (byte) ((iValue >>> 24) & 0xFF);
    }

    /**
     * Only the low 32 bits of iValue are stored; higher bits are dropped.
     */
    public void setUInt(int iOffset, long iValue) {
        this.fBytes[iOffset++] = (byte) (iValue & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 8) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 16) & 0xFF);
        this.fBytes[iOffset] = (byte) ((iValue >>> 24) & 0xFF);
    }

    public void setLong(int iOffset, long iValue) {
        this.fBytes[iOffset++] = (byte) (iValue & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 8) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 16) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 24) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >> 32) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 40) & 0xFF);
        this.fBytes[iOffset++] = (byte) ((iValue >>> 48) & 0xFF);
        this.fBytes[iOffset] = (byte) ((iValue >>> 56) & 0xFF);
    }

    /**
     * Only the low 16 bits are stored, so 0x12345 writes 45 23.
     */
    public void setWord(int iOffset, int iValue) {
        this.fBytes[iOffset++] = (byte) (iValue & 0xFF);
        this.fBytes[iOffset] = (byte) ((iValue >>> 8) & 0xFF);
    }

    public void setByte(int iOffset, int iValue) {
        this.fBytes[iOffset] = (byte) (iValue & 0xFF);
    }

    public void setFloat(int iOffset, float iValue) {
        // ByteBuffer.wrap views fBytes without copying, so the absolute putFloat writes straight
        // into this object's array in four bytes.
        ByteBuffer bb = ByteBuffer.wrap(fBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putFloat(iOffset, iValue);
    }

    public float getFloat(int iOffset) {
        float result;
        ByteBuffer bb = ByteBuffer.wrap(fBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        result = bb.getFloat(iOffset);
        return result;
    }

    /**
     * Reads eight bytes, little-endian, from the shared array.
     */
    public double getDouble(int iOffset) {
        double result;
        ByteBuffer bb = ByteBuffer.wrap(fBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        result = bb.getDouble(iOffset);
        return result;
    }

    public void setDouble(int iOffset, double iValue) {
        ByteBuffer bb = ByteBuffer.wrap(fBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putDouble(iOffset, iValue);
    }

    /**
     * The target array must already hold iOffset+iSize bytes; for an owned array, call Realloc
     * first.
     */
    public void setData(int iOffset, byte[] iValue, int iStart, int iSize) {
        System.arraycopy(iValue, iStart, fBytes, iOffset, iSize);
    }

    public void setData(int iOffset, byte[] iValue) {
        System.arraycopy(iValue, 0, fBytes, iOffset, iValue.length);
    }

    /**
     * Returns the array itself, so changes made through it show up here; its length is the
     * allocated size, not the amount written.
     */
    public byte[] getBytes() {
        return fBytes;
    }
}
