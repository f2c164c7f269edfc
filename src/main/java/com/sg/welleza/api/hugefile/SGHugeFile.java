package com.sg.welleza.api.hugefile;

/**
 * One chunk of a file read by SGWholeCompressManager; the last chunk is flagged.
 */
public class SGHugeFile {
	private final byte[] data;
	private final boolean last;

	public SGHugeFile(byte[] data, boolean last) {
		this.data = data;
		this.last = last;
	}

	public byte[] getData() { return data; }
	public boolean isLast() { return last; }
}
