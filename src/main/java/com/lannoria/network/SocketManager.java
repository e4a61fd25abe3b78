/*
 * Carries the same kinds of requests as HttpManager over one long-lived TCP connection to a proxy,
 * matching each reply to its request by sequence number. request registers a Pending entry under a
 * new seq and writes the packet on a background thread. The reader thread started by connect
 * removes that entry when a packet with the same seq arrives and passes the body to
 * HttpManager.deliver. mPending, mSocket and mConnected are shared by caller threads, writer
 * threads and the reader; mPending is also the lock used when sockets are swapped. request writes
 * to the socket that connect has set.
 */
package com.lannoria.network;

import android.content.Context;

import com.lannoria.network.HttpManager.Loading;
import com.lannoria.network.NetworkManager.RequestListener;
import com.lannoria.network.webproxy.buff.BufferDataException;
import com.lannoria.network.webproxy.buff.BufferWriter;
import com.lannoria.network.webproxy.node.NodeMessage;
import com.melrevo.log.ZGLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCP长链：请求以NodeMessage包发往代理，包体为JSON {method, url, contentType, body}（gzip压缩）；
 * 应答包带回同一seq，cmdId为HTTP状态码，包体为应答JSON
 */
public class SocketManager {

	/**
	 * Command id set on every outgoing request packet; in replies the same field carries the HTTP
	 * status.
	 */
	public static final int CMD_HTTP = 1;

	private static final int CONNECT_TIMEOUT = 10000;

	/**
	 * Incremented once per request, so the first seq is 1; it is not reset when the connection is
	 * replaced.
	 */
	private final AtomicInteger mSeq = new AtomicInteger();
	/**
	 * Requests that have been sent but not yet answered, keyed by seq; a concurrent map is used
	 * because callers, writer threads and the reader all add or remove entries.
	 */
	private final Map<Integer, Pending> mPending = new ConcurrentHashMap<Integer, Pending>();
	private volatile Socket mSocket;
	private volatile boolean mConnected;

	static SocketManager create() {
		return new SocketManager();
	}

	/**
	 * 后台连接（先关掉已有的长链），连上后读应答直到断开
	 */
	void connect(final String host, final int port) {
		// Closing the old socket makes its reader leave its loop; mConnected stays false until the
		// new connection succeeds.
		synchronized (mPending) {
			if (mSocket != null) {
				mConnected = false;
				try {
					mSocket.close();
				} catch (IOException e) {
				}
			}
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
					synchronized (mPending) {
						// Publishing the socket under the lock lets a closing reader reliably tell
						// whether it still owns the current socket.
						mSocket = socket;
						mConnected = true;
					}
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (true) {
						// Blocks until a whole packet arrives; the loop ends only through an
						// exception, for example when the socket is closed.
						NodeMessage message = readMessage(in);
						// A reply whose seq is unknown, such as one for a request that already
						// failed, is read and dropped.
						Pending pending = mPending.remove(message.getSeq());
						if (pending != null) {
							String text = new String(message.getData(), "UTF-8");
							// A cmdId of 200 means success; any other value becomes an error such
							// as "HTTP 500", and the body does not reach onFinished.
							String error = message.getCmdId() == HttpURLConnection.HTTP_OK ? null : "HTTP " + message.getCmdId();
							HttpManager.deliver(pending.listener, text, error, pending.loading);
						}
					}
				} catch (IOException e) {
					ZGLog.e(NetworkManager.TAG, "socket " + host + ":" + port + ": " + e);
				} catch (BufferDataException e) {
					ZGLog.e(NetworkManager.TAG, "socket " + host + ":" + port + ": " + e);
				}
				try {
					socket.close();
				} catch (IOException e) {
				}
				// 已被新的长链替换时，状态与待答请求归新链
				synchronized (mPending) {
					// If the connect attempt itself failed, mSocket was never set to this socket,
					// so this returns early as well and leaves the pending requests untouched.
					if (mSocket != socket) {
						return;
					}
					mConnected = false;
				}
				// Every request still waiting on this link fails with "socket closed".
				for (Integer seq : mPending.keySet()) {
					Pending pending = mPending.remove(seq);
					HttpManager.deliver(pending.listener, null, "socket closed", pending.loading);
				}
			}
		}, NetworkManager.TAG);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * True only between a successful connect and the moment the reader thread exits.
	 */
	boolean isConnected() {
		return mConnected;
	}

	void send(String url, RequestListener listener) {
		request("GET", url, null, null, listener, null);
	}

	void send(String url, RequestListener listener, Context ctx, CharSequence msg) {
		request("GET", url, null, null, listener, Loading.show(ctx, msg));
	}

	void send(String url, Map<String, String> reqMap, RequestListener listener) {
		send(url, reqMap, listener, null, null);
	}

	void send(String url, Map<String, String> reqMap, RequestListener listener, Context ctx, CharSequence msg) {
		// Unlike HttpManager, the body travels as a string inside the JSON envelope, and the
		// content types carry no charset suffix.
		request("POST", url, "application/x-www-form-urlencoded", HttpManager.encode(reqMap), listener, Loading.show(ctx, msg));
	}

	void send(String url, String content, RequestListener listener) {
		request("POST", url, "application/x-www-form-urlencoded", content, listener, null);
	}

	void send(String url, String xml, RequestListener listener, Context ctx, CharSequence msg) {
		request("POST", url, "text/xml", xml, listener, Loading.show(ctx, msg));
	}

	void getJson(String url, RequestListener listener) {
		request("GET", url, null, null, listener, null);
	}

	void postJson(String url, String jsonParam, RequestListener listener) {
		request("POST", url, "application/json", jsonParam, listener, null);
	}

	/**
	 * 读一个包：16字节包头（len, seq, option, cmdId）加包体，按压缩位解压
	 */
	public static NodeMessage readMessage(DataInputStream in) throws IOException {
		// Header fields are read as big-endian ints; len includes the header, so the body length
		// is len minus the header length, and a len equal to the header size means an empty body.
		NodeMessage message = new NodeMessage();
		message.setLen(in.readInt());
		// A length smaller than the header is rejected before any allocation; the exception ends
		// the reader loop, which then fails the pending requests.
		if (message.getLen() < NodeMessage.PACKAGE_HEAD_LEN) {
			throw new BufferDataException("bad package length " + message.getLen());
		}
		message.setSeq(in.readInt());
		message.setOption(in.readInt());
		message.setCmdId(in.readInt());
		byte[] data = new byte[message.getLen() - NodeMessage.PACKAGE_HEAD_LEN];
		// readFully blocks until the whole body has arrived, or throws EOFException if the stream
		// ends first.
		in.readFully(data);
		message.setDataOnDecoder(data);
		return message;
	}

	private void request(final String method, final String url, final String contentType, final String body,
			final RequestListener listener, final Loading loading) {
		final NodeMessage message = new NodeMessage();
		// The seq is taken before the body is built, so if encoding fails that number is simply
		// skipped.
		message.setSeq(mSeq.incrementAndGet());
		message.setCmdId(CMD_HTTP);
		try {
			JSONObject json = new JSONObject();
			json.put("method", method);
			json.put("url", url);
			// putOpt skips null values, so a GET request carries only method and url.
			json.putOpt("contentType", contentType);
			json.putOpt("body", body);
			message.setDataAndCompress(json.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			HttpManager.deliver(listener, null, e.getMessage(), loading);
			return;
		} catch (IOException e) {
			HttpManager.deliver(listener, null, e.getMessage(), loading);
			return;
		}
		// The entry is registered before the writer thread starts, so even a very fast reply finds
		// it.
		mPending.put(message.getSeq(), new Pending(listener, loading));
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					OutputStream out = mSocket.getOutputStream();
					// Locks on the manager so that packets from concurrent writer threads do not
					// interleave on the stream.
					synchronized (SocketManager.this) {
						out.write(message.writeBuffer(new BufferWriter()).toByteArray());
						out.flush();
					}
				} catch (IOException e) {
					// remove ensures the failure is reported only if the reader has not already
					// answered or failed this request.
					Pending pending = mPending.remove(message.getSeq());
					if (pending != null) {
						HttpManager.deliver(listener, null, e.toString(), loading);
					}
				}
			}
		}, NetworkManager.TAG);
		thread.setDaemon(true);
		thread.start();
	}

	private static class Pending {
		final RequestListener listener;
		final Loading loading;

		Pending(RequestListener listener, Loading loading) {
			this.listener = listener;
			this.loading = loading;
		}
	}
}
