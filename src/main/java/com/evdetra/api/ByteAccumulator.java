/*
 * Grows a byte array by appending, with null standing for empty. Each append allocates a new array
 * of the combined length and copies both parts into it, so appending many single bytes costs
 * quadratic copying.
 */
package com.evdetra.api;

public class ByteAccumulator {
	private static byte[] ZERO_ARRAY;
	private byte[] data;

	static {
		ZERO_ARRAY = new byte[1];
		ZERO_ARRAY[0] = 0;
	}

	public ByteAccumulator() {
		ByteAccumulator.this.data = null;
	}

	private void appendRaw(byte[] src, int srcLen) {
		int oldLen = getLength();
		byte[] temp = new byte[oldLen + srcLen];
		if (oldLen > 0)
			System.arraycopy(ByteAccumulator.this.data, 0, temp, 0, oldLen);
		System.arraycopy(src, 0, temp, oldLen, srcLen);
		setData(temp);
	}

	public void appendByte(byte b) {
		appendRaw(new byte[] { b }, 1);
	}

	public void appendAll(byte[] src) {
		if ((src == null) || (src.length == 0))
			return;
		appendRaw(src, src.length);
	}

	public void appendLimited(byte[] src, int len) {
		if (src == null)
			return;
		// A length longer than the source is clamped, e.g. len 10 with a 4-byte source appends 4
		// bytes.
		int srcLen = len > src.length ? src.length : len;
		appendRaw(src, srcLen);
	}

	/**
	 * Returns the internal array itself, or null before the first append.
	 */
	public byte[] getData() {
		return ByteAccumulator.this.data;
	}

	public int getLength() {
		if (ByteAccumulator.this.data == null) {
			return 0;
		}
		return ByteAccumulator.this.data.length;
	}

	public void setData(byte[] data) {
		ByteAccumulator.this.data = data;
	}
}
