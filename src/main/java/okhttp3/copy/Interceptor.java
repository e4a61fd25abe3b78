package okhttp3.copy;

import java.io.IOException;

/**
 * Observes, modifies, and potentially short-circuits requests going out and the corresponding
 * responses coming back in. Typically interceptors add, remove, or transform headers on the request
 * or response.
 * 观察、修改并可短路的请求和返回表现。添加，移除，修改或responses首部。
 */
public interface Interceptor{
  Response intercept(Chain chain) throws IOException;

  interface Chain{
    //请求
    Request request();

    //进行请求，获取返回值
    Response proceed(Request request) throws IOException;

    //返回执行请求的连接
    Connection connection();
  }
}
