/*
 * Holds one framed packet: a 16-byte header of four ints (length, sequence, option flags, command
 * id) followed by an optional body. Bit 0 of option marks a gzip body. The compress methods set
 * that bit, and setDataOnDecoder clears it after inflating, so option must be set from the header
 * before the body is passed in. Each instance also takes a process-wide id from a shared counter
 * starting at 10000.
 */
package com.lannoria.network.webproxy.node;

import com.lannoria.network.webproxy.buff.BufferWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 通讯包结构
 */
public class NodeMessage implements Serializable {
	private static final long serialVersionUID = -7968764550870002183L;

	public static final int PACKAGE_HEAD_LEN = 16;

	private int len;
	private int seq;
	private int cmdId;
	private int option;
	private byte data[];
	private long svrReqID;
	private static AtomicLong svrAL = new AtomicLong(10000);

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte data[]) {
		this.data = data;
	}

	/**
	 * 包体压缩，置压缩位
	 */
	public void setDataAndCompress(byte[] data) {
		this.data = cmpress(data);
		option |= 1;
	}

	/**
	 * 数据压缩
	 */
	public void compressData() {
		this.data = cmpress(this.data);
		option |= 1;
	}

	/**
	 * 解析包，按压缩位解压数据
	 */
	public void setDataOnDecoder(byte[] data) {
		// Reads the flag that setOption stored from the header; if setOption has not been called
		// yet, the body is kept as it is, uncompressed.
		if ((option & 1) != 0) {
			this.data = uncompress(data);
			option &= ~1;
		} else {
			this.data = data;
		}
	}

	public int getCmdId() {
		return cmdId;
	}

	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public NodeMessage() {
		super();
		// getAndIncrement gives each message a distinct id even across threads: the first gets
		// 10000, the next 10001.
		svrReqID = svrAL.getAndIncrement();
	}

	public long getSvrReqID() {
		return svrReqID;
	}

	public BufferWriter writeBuffer(BufferWriter body) {
		// len covers header plus body, so a 20-byte body gives 36. The write order len, seq,
		// option, cmdId is the order a reader must follow.
		this.len = PACKAGE_HEAD_LEN + (data != null ? data.length : 0);
		body.writeInt(len);
		body.writeInt(seq);
		body.writeInt(option);
		body.writeInt(cmdId);
		if (data != null)
			body.writeBytes(data);
		return body;
	}

	/**
	 * 数据压缩
	 */
	public static byte[] cmpress(byte[] data) {
		byte[] output = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzipoutputstream = null;
		try {
			gzipoutputstream = new GZIPOutputStream(bos);
			gzipoutputstream.write(data);
			gzipoutputstream.finish();
			gzipoutputstream.flush();
			gzipoutputstream.close();
			// finish writes the gzip trailer before the bytes are taken; on IOException output
			// stays null and null is returned.
			output = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * 数据解压缩
	 */
	public static byte[] uncompress(byte[] data) {
		// Null or empty input is returned unchanged; a stream that fails to inflate returns null.
		if (data == null || data.length == 0)
			return data;
		byte[] output = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		GZIPInputStream gzipinputstream = null;
		try {
			gzipinputstream = new GZIPInputStream(bais);
			byte[] buf = new byte[256];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = gzipinputstream.read(buf)) >= 0) {
				baos.write(buf, 0, len);
			}
			output = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output;
	}
}
