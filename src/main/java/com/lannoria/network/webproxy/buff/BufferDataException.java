/*
 * Unchecked exception for packet-body parsing errors; its four constructors mirror
 * RuntimeException's, so throwers need no throws clause.
 */
package com.lannoria.network.webproxy.buff;

/**
 * 通讯包体解析异常类
 */
public class BufferDataException extends RuntimeException {
	private static final long serialVersionUID = -4138189188602563502L;

	public BufferDataException() {
	}

	public BufferDataException(String message) {
		super(message);
	}

	public BufferDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public BufferDataException(Throwable cause) {
		super(cause);
	}
}
