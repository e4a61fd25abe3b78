/*
 * Describes one proxied HTTP request and serializes it to an IoBuffer field by field: hostId,
 * host, uri, port and protocolId, then a presence byte and the params, a short header count and
 * each header, and a presence byte and the body. read consumes exactly that order, so a field
 * added to one method must be added at the same spot in the other.
 */
package com.melrevo.net.webproxy.bean;

import com.melrevo.net.webproxy.buff.IoBuffer;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest extends Bean {
	/**
	 * hostId 0 and port 80 are the defaults kept when a request names its host directly or gives
	 * no port.
	 */
	private int hostId = 0;
	private String host;
	private String uri;
	private int port = 80;
	private int protocolId;
	private HttpParams params;
	private List<KeyValue> headers;
	private HttpBody body;
	
	
	public int getHostId() {
		return hostId;
	}
	public void setHostId(int hostId) {
		this.hostId = hostId;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getProtocolId() {
		return protocolId;
	}
	public void setProtocolId(int protocolId) {
		this.protocolId = protocolId;
	}
	public HttpParams getParams() {
		return params;
	}
	public void setParams(HttpParams params) {
		this.params = params;
	}
	
	
	public List<KeyValue> getHeaders() {
		return headers;
	}
	public void setHeaders(List<KeyValue> headers) {
		this.headers = headers;
	}
	public HttpBody getBody() {
		return body;
	}
	public void setBody(HttpBody body) {
		this.body = body;
	}
	 
	
	

	@Override
	public boolean write(IoBuffer buf) {
		writeInt(buf, hostId);
		writeString(buf, host);
		writeString(buf, uri);
		writeInt(buf, port);
		writeInt(buf, protocolId);
		// A presence byte of 0 means the bean is absent and nothing follows; read only parses the
		// bean when the byte is exactly 1.
		byte state = (byte) (params==null ? 0:1);
		writeByte(buf, state);
		if(state != 0){
			writeBean(buf, params);
		}
		int len = headers==null ? 0 : headers.size();
		writeShort(buf, len);
		if(len > 0){
			for(KeyValue v : headers){
				writeBean(buf, v);
			}
		}
		state = (byte) (body != null ? 1 : 0);
		writeByte(buf, state);
		if(state != 0){
			writeBean(buf, body);
		}
		return true;
	}
	@Override
	public boolean read(IoBuffer buf) {
		hostId = readInt(buf);
		host = readString(buf);
		uri  = readString(buf);
		port = readInt(buf);
		protocolId = readInt(buf);
		byte state = readByte(buf);
		if(state == 1){
			params = (HttpParams) readBean(buf, HttpParams.class);
		}
		int len = readShort(buf);
		// Zero headers leave headers null rather than empty.
		if(len > 0){
			headers = new ArrayList<KeyValue>();
			for(int i = 0; i < len; i ++){
				headers.add((KeyValue) readBean(buf, KeyValue.class));
			}
		}
		state = readByte(buf);
		if(state == 1){
			body = (HttpBody) readBean(buf, HttpBody.class);
		}
		return true;
	}
	

}
