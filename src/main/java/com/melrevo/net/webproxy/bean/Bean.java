/*
 * Base class for objects in the binary protocol. Subclasses implement write and read with the
 * protected helpers. They must read fields in exactly the order they wrote them, because nothing
 * in the stream marks where a field ends.
 */
package com.melrevo.net.webproxy.bean;

import com.melrevo.net.webproxy.buff.IoBuffer;

import java.nio.charset.Charset;

/**
 * 二进制协议对象：字段按固定顺序写入/读出，字符串为 int 长度（null 为 -1）加 UTF-8 字节
 */
public abstract class Bean {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public abstract boolean write(IoBuffer buf);

    public abstract boolean read(IoBuffer buf);

    protected void writeInt(IoBuffer buf, int value) {
        buf.putInt(value);
    }

    protected int readInt(IoBuffer buf) {
        return buf.getInt();
    }

    /**
     * Only the low 16 bits are kept; for example, 70000 is written as 4464.
     */
    protected void writeShort(IoBuffer buf, int value) {
        buf.putShort((short) value);
    }

    /**
     * The short is sign-extended, so a value written above 32767 reads back negative.
     */
    protected int readShort(IoBuffer buf) {
        return buf.getShort();
    }

    protected void writeByte(IoBuffer buf, byte value) {
        buf.put(value);
    }

    protected byte readByte(IoBuffer buf) {
        return buf.get();
    }

    protected void writeString(IoBuffer buf, String value) {
        if (value == null) {
            buf.putInt(-1);
            return;
        }
        // The length prefix counts bytes, not characters. For example, "é" is one character but
        // two UTF-8 bytes, so 2 is written followed by those two bytes.
        byte[] bytes = value.getBytes(UTF_8);
        buf.putInt(bytes.length);
        buf.put(bytes);
    }

    protected String readString(IoBuffer buf) {
        int len = buf.getInt();
        // Any negative length reads as null, matching the -1 written for null. An empty string has
        // length 0 and stays distinct from null.
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        buf.get(bytes);
        return new String(bytes, UTF_8);
    }

    protected void writeBean(IoBuffer buf, Bean bean) {
        // A nested bean has no length prefix of its own; its fields follow inline.
        bean.write(buf);
    }

    protected Bean readBean(IoBuffer buf, Class<? extends Bean> clazz) {
        try {
            // Needs a public no-argument constructor. On any failure it returns null, and bytes
            // already consumed are not rewound.
            Bean bean = clazz.newInstance();
            bean.read(buf);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
