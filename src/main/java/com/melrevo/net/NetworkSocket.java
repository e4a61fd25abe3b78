package com.melrevo.net;

import android.os.Handler;
import android.os.Looper;

import com.melrevo.log.ZGLog;
import com.melrevo.net.webproxy.util.ProxyHttpUtil;
import com.melrevo.utils.CommonUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * wproxy长连接：请求按 ProxyHttpUtil 编码，以 NodeMessage 的包结构（len、seq、option、cmdId、data）发送，
 * 应答包按 seq 找回请求，包体为服务器返回的JSON（option 压缩位置位时为 gzip）
 */
class NetworkSocket {
    public static final String TAG = "NETWORK_SOCKET";
    private static final int PACKAGE_HEAD_LEN = 16;
    private static final int CMD_HTTP = 1;

    private static NetworkSocket sInstance;

    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mSeq = new AtomicInteger();
    private final Map<Integer, HttpParam> mWaitingReqs = new ConcurrentHashMap<>();
    private volatile Socket mSocket;
    private DataOutputStream mOutput;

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
                close();
                try {
                    final Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    mOutput = new DataOutputStream(socket.getOutputStream());
                    mSocket = socket;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            readLoop(socket);
                        }
                    }, TAG).start();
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
                byte[] data = ProxyHttpUtil.UrlToPB(httpParam.getFullUrlByUri(), headers == null ? null : new JSONObject(headers),
                        CommonUtils.convertObjMap2StrMap(httpParam.getBodyParams()), httpParam.getStrBody(), httpParam.getByteBody());
                int seq = mSeq.incrementAndGet();
                mWaitingReqs.put(seq, httpParam);
                try {
                    mOutput.writeInt(PACKAGE_HEAD_LEN + data.length);
                    mOutput.writeInt(seq);
                    mOutput.writeInt(0);
                    mOutput.writeInt(CMD_HTTP);
                    mOutput.write(data);
                    mOutput.flush();
                } catch (Exception e) {
                    mWaitingReqs.remove(seq);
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
                int len = input.readInt();
                int seq = input.readInt();
                int option = input.readInt();
                input.readInt();
                byte[] data = new byte[len - PACKAGE_HEAD_LEN];
                input.readFully(data);
                if ((option & 1) != 0) {
                    data = ProxyHttpUtil.uncompress(data);
                }
                HttpParam httpParam = mWaitingReqs.remove(seq);
                if (httpParam != null) {
                    try {
                        deliver(httpParam, new JSONObject(new String(data, "UTF-8")), null);
                    } catch (Exception e) {
                        deliver(httpParam, null, "socket response parse error: " + e);
                    }
                }
            }
        } catch (IOException e) {
            ZGLog.d(TAG, "socket closed: " + e);
        }
        // 连接断开，未应答的请求全部失败
        if (socket == mSocket) {
            mSocket = null;
        }
        for (Integer seq : mWaitingReqs.keySet()) {
            HttpParam httpParam = mWaitingReqs.remove(seq);
            if (httpParam != null) {
                deliver(httpParam, null, "socket closed");
            }
        }
    }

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
