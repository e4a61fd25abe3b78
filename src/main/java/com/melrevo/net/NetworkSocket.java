/*
 * Sends HTTP-style requests over one long-lived TCP socket. init and addReq both run on a single
 * sender thread, so connecting and writing never overlap and requests leave in call order. Each
 * connection gets a daemon reader thread that decodes reply packets. Requests wait in mWaitingReqs
 * under a rising seq until a reply with that seq arrives or the connection ends. Every outcome
 * reaches the listener on the main thread through deliver.
 */
package com.melrevo.net;

import android.os.Handler;
import android.os.Looper;

import com.lannoria.network.SocketManager;
import com.lannoria.network.webproxy.buff.BufferWriter;
import com.lannoria.network.webproxy.node.NodeMessage;
import com.melrevo.log.ZGLog;
import com.melrevo.net.webproxy.util.ProxyHttpUtil;
import com.melrevo.utils.CommonUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * wproxy长连接：请求按 ProxyHttpUtil 编码放入 NodeMessage 包发送；应答包按 seq 找回请求，
 * cmdId 为HTTP状态码，包体为服务器返回的JSON
 */
class NetworkSocket {
    public static final String TAG = "NETWORK_SOCKET";
    private static final int CMD_HTTP = 1;

    private static NetworkSocket sInstance;

    /**
     * A single thread serializes connect, send and close, and it is the only thread that writes
     * mOutput.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sequence numbers start at 1, because incrementAndGet starts from 0, and they tie each reply
     * to its request.
     */
    private final AtomicInteger mSeq = new AtomicInteger();
    /**
     * A concurrent map is used because the sender thread adds entries while the reader thread
     * removes them.
     */
    private final Map<Integer, HttpParam> mWaitingReqs = new ConcurrentHashMap<>();
    /**
     * volatile so that socketConnect on other threads sees the latest socket. It is set to null by
     * close, or when its reader ends.
     */
    private volatile Socket mSocket;
    private OutputStream mOutput;

    static synchronized NetworkSocket getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkSocket();
        }
        return sInstance;
    }

    void init(final String host, final int port) {
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                // Closing first drops any earlier socket. Its reader then fails on read and fails
                // whatever is still pending in the shared map.
                close();
                try {
                    final Socket socket = new Socket();
                    // Waits up to 10000 ms for the connection. A failure is only logged, and
                    // mSocket stays null.
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    // The stream is stored before the socket is published in mSocket.
                    mOutput = socket.getOutputStream();
                    mSocket = socket;
                    Thread reader = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            readLoop(socket);
                        }
                    }, TAG);
                    // Daemon, so the reader does not keep the process alive.
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    ZGLog.e(TAG, "connect " + host + ":" + port + " failed: " + e);
                }
            }
        });
    }

    boolean socketConnect() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    void addReq(final HttpParam httpParam) {
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = httpParam.getHeadersWithStrMap();
                // Encodes the URL, headers, form params and both body forms through ProxyHttpUtil.
                // A null header map is passed on as null rather than as an empty JSON object.
                byte[] data = ProxyHttpUtil.UrlToPB(httpParam.getFullUrlByUri(), headers == null ? null : new JSONObject(headers),
                        CommonUtils.convertObjMap2StrMap(httpParam.getBodyParams()), httpParam.getStrBody(), httpParam.getByteBody());
                NodeMessage message = new NodeMessage();
                message.setSeq(mSeq.incrementAndGet());
                message.setCmdId(CMD_HTTP);
                // Registered before writing, so a fast reply can always find its request.
                mWaitingReqs.put(message.getSeq(), httpParam);
                try {
                    message.setDataAndCompress(data);
                    // Any exception here takes the failure branch, including the null stream left
                    // when no connect has succeeded yet.
                    mOutput.write(message.writeBuffer(new BufferWriter()).toByteArray());
                    mOutput.flush();
                } catch (Exception e) {
                    // The request fails right away and the socket is closed, so later requests
                    // need a new init.
                    mWaitingReqs.remove(message.getSeq());
                    deliver(httpParam, null, "socket send failed: " + e);
                    close();
                }
            }
        });
    }

    private void readLoop(Socket socket) {
        try {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            while (true) {
                // Blocks until a full packet arrives. A closed or broken stream throws, which ends
                // the loop.
                NodeMessage message = SocketManager.readMessage(input);
                // A reply whose seq has no waiting entry, for example one already failed, is read
                // and dropped.
                HttpParam httpParam = mWaitingReqs.remove(message.getSeq());
                if (httpParam != null) {
                    try {
                        String text = new String(message.getData(), "UTF-8");
                        // cmdId carries the HTTP status. 200 yields the parsed JSON; any other
                        // status yields an error text such as "404|" followed by the body.
                        if (message.getCmdId() == HttpURLConnection.HTTP_OK) {
                            deliver(httpParam, new JSONObject(text), null);
                        } else {
                            deliver(httpParam, null, message.getCmdId() + "|" + text);
                        }
                    } catch (Exception e) {
                        // A body that is not JSON on a 200 reply fails only this request, and the
                        // loop goes on reading.
                        deliver(httpParam, null, "socket response parse error: " + e);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            ZGLog.d(TAG, "socket closed: " + e);
        }
        // 连接断开，未应答的请求全部失败
        if (socket == mSocket) {
            mSocket = null;
        }
        // Removing entries one by one with a null check ensures that each request is failed once,
        // even if another thread takes the same entry at that moment.
        for (Integer seq : mWaitingReqs.keySet()) {
            HttpParam httpParam = mWaitingReqs.remove(seq);
            if (httpParam != null) {
                deliver(httpParam, null, "socket closed");
            }
        }
    }

    /**
     * Requests without a listener are dropped without any callback. Otherwise the result is posted
     * to the main looper, and a non-null response means success, so error is used only when
     * response is null.
     */
    private void deliver(final HttpParam httpParam, final JSONObject response, final String error) {
        final INetworkListener listener = httpParam.getListener();
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onFinished(response);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Takes the field and clears it first, so a second close finds null and does nothing. Closing
     * the socket makes the reader's blocked read throw.
     */
    private void close() {
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
