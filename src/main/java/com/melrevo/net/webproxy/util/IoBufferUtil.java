/*
 * Converts between byte arrays and Beans through a growable IoBuffer: read copies the bytes in,
 * flips, and lets a new instance of the class parse them, giving null if that throws; write copies
 * out only the written bytes.
 */
package com.melrevo.net.webproxy.util;

import com.melrevo.net.webproxy.bean.Bean;
import com.melrevo.net.webproxy.buff.IoBuffer;

public class IoBufferUtil {

	public static Bean read(byte[] datas, Class<? extends Bean> clazz){
		IoBuffer buf = IoBuffer.allocate(100).setAutoExpand(true);
		buf.put(datas);
		buf.flip();
		try{
			Bean bean = clazz.newInstance();
			bean.read(buf);
			return bean;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public static byte[] write(Bean bean){
		IoBuffer buf = IoBuffer.allocate(100).setAutoExpand(true);
		bean.write(buf);
		buf.flip();
		byte[] datas = new byte[buf.limit()];
		buf.get(datas);
		return datas;
	}
}
