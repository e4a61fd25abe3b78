/*
 * Holds one string key and one string value and codes them into an IoBuffer with Bean's string
 * helpers. read must take the fields in the same order write puts them, key first and then value.
 */
package com.melrevo.net.webproxy.bean;

import com.melrevo.net.webproxy.buff.IoBuffer;

public class KeyValue extends Bean {
	private String key;
	private String value;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public boolean write(IoBuffer buf) {
		writeString(buf, key);
		writeString(buf, value);
		return true;
	}
	@Override
	public boolean read(IoBuffer buf) {
		key = readString(buf);
		value = readString(buf);
		return true;
	}
}
