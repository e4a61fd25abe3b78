/*
 * Carries a request body as key/value pairs, a string and raw bytes, and serializes all three in a
 * fixed order: a short pair count and each pair, then the string, then a short byte count and each
 * byte. read consumes the same order, so both methods must change together.
 */
package com.melrevo.net.webproxy.bean;

import com.melrevo.net.webproxy.buff.IoBuffer;

import java.util.ArrayList;
import java.util.List;

public class HttpBody extends Bean {
	private List<KeyValue> keyValues;
	private String sval;
	private byte[] bval;
	public List<KeyValue> getKys() {
		return keyValues;
	}
	public void setKys(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
	public String getSval() {
		return sval;
	}
	public void setSval(String sval) {
		this.sval = sval;
	}
	public byte[] getBval() {
		return bval;
	}
	public void setBval(byte[] bval) {
		this.bval = bval;
	}
	@Override
	public boolean write(IoBuffer buf) {
		
		int len = keyValues == null ? 0 : keyValues.size();
		writeShort(buf, len);
		if(len > 0){
			for (int i = 0; i < len; i++) {
				writeBean(buf, keyValues.get(i));
			}
		}
		writeString(buf, sval);
		len = bval == null ? 0 : bval.length;
		writeShort(buf, len);
		for(int i = 0; i < len; i ++){
			writeByte(buf, bval[i]);
		}
		return true;
	}
	@Override
	public boolean read(IoBuffer buf) {
		// A count of zero skips allocation, so an empty list or array read back stays null.
		int len = readShort(buf);
		if(len > 0){
			keyValues = new ArrayList<KeyValue>();
			for(int i = 0; i < len; i ++){
				keyValues.add((KeyValue) readBean(buf, KeyValue.class));
			}
		}
		sval = readString(buf);
		len = readShort(buf);
		if(len > 0){
			bval = new byte[len];
			for(int i = 0; i < len; i ++){
				bval[i] = readByte(buf);
			}
		}
		return true;
	}

}
