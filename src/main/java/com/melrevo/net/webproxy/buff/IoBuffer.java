/*
 * A growable byte buffer wraps a java.nio ByteBuffer. Callers fill it through the put methods,
 * flip it, and then read it back with the get methods. When auto-expand is on, each put first
 * calls ensureRemaining, which swaps in a larger buffer that holds the bytes written so far.
 * mBuffer is the one state all methods share.
 */
package com.melrevo.net.webproxy.buff;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 可自动扩容的字节缓冲区（大端序），供 Bean 编解码使用
 */
public class IoBuffer {
    private ByteBuffer mBuffer;
    private boolean mAutoExpand;

    private IoBuffer(int capacity) {
        mBuffer = ByteBuffer.allocate(capacity);
    }

    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(capacity);
    }

    public IoBuffer setAutoExpand(boolean autoExpand) {
        mAutoExpand = autoExpand;
        return this;
    }

    /**
     * The new capacity is the larger of double the old one and the size needed. For example,
     * capacity 16, position 14 and length 4 leave 2 bytes free, so it becomes max(32, 18) = 32.
     * The flip and put copy bytes 0 to position into the new buffer, so the write position carries
     * over. With auto-expand off, ByteBuffer throws BufferOverflowException instead.
     */
    private void ensureRemaining(int length) {
        if (mAutoExpand && mBuffer.remaining() < length) {
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(mBuffer.capacity() * 2, mBuffer.position() + length));
            mBuffer.flip();
            buffer.put(mBuffer);
            mBuffer = buffer;
        }
    }

    public IoBuffer put(byte[] src) {
        ensureRemaining(src.length);
        mBuffer.put(src);
        return this;
    }

    public IoBuffer put(byte b) {
        ensureRemaining(1);
        mBuffer.put(b);
        return this;
    }

    public IoBuffer putShort(short value) {
        ensureRemaining(2);
        mBuffer.putShort(value);
        return this;
    }

    public IoBuffer putInt(int value) {
        ensureRemaining(4);
        mBuffer.putInt(value);
        return this;
    }

    public IoBuffer get(byte[] dst) {
        mBuffer.get(dst);
        return this;
    }

    public byte get() {
        return mBuffer.get();
    }

    public short getShort() {
        return mBuffer.getShort();
    }

    public int getInt() {
        return mBuffer.getInt();
    }

    public IoBuffer flip() {
        mBuffer.flip();
        return this;
    }

    public int limit() {
        return mBuffer.limit();
    }

    /**
     * 已写入的字节（flip 之前调用）
     */
    public byte[] array() {
        // Copies the backing array up to the current position. Before flip, that position is the
        // count of bytes written.
        return Arrays.copyOf(mBuffer.array(), mBuffer.position());
    }
}
