/*
 * Plain holder pairing an int position with a byte value; the no-argument constructor leaves both
 * zero.
 */
package com.evdetra.api;

public class IndexedByte {
	int index;
	byte value;

	public IndexedByte() {
	}

	public IndexedByte(int index, byte value) {
		this.index = index;
		this.value = value;
	}

	public int getIndex() {
		return this.index;
	}

	public byte getValue() {
		return this.value;
	}
}
