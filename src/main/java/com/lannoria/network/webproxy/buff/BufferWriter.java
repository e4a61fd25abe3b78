/*
 * Builds a big-endian byte array by writing through a DataOutputStream into an in-memory buffer.
 * Each write returns this, so calls can be chained, and toByteArray returns a copy of everything
 * written so far.
 */
package com.lannoria.network.webproxy.buff;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 通讯包写缓冲（大端序）
 */
public class BufferWriter {

	private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
	private final DataOutputStream mOut = new DataOutputStream(mBytes);

	public BufferWriter writeInt(int value) {
		try {
			mOut.writeInt(value);
		} catch (IOException e) {
			// The checked IOException is rethrown as BufferDataException, so the chained write
			// methods need no throws clause.
			throw new BufferDataException(e);
		}
		return this;
	}

	public BufferWriter writeBytes(byte[] data) {
		try {
			mOut.write(data);
		} catch (IOException e) {
			throw new BufferDataException(e);
		}
		return this;
	}

	public byte[] toByteArray() {
		return mBytes.toByteArray();
	}
}
