package okhttp3.copy;

import java.net.Socket;

/**
 * The sockets and streams of an HTTP, HTTPS, or HTTPS+HTTP/2 connection. May be used for multiple HTTP
 * request/response exchanges. Connections may be direct to the origin server or via a proxy.
 */
public interface Connection {
    //请求路由，此路由与目标主机的IP地址和TLS连接策略表征了发往源服务器或代理的连接
  Route route();

  //使用的socket, 输入输出操作都必须通过此类实现
  Socket socket();

  //用于交换密钥， 装备完成与服务器交流
  Handshake handshake();

  //http使用的协议群
  Protocol protocol();
}
