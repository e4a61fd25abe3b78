package okhttp3.copy.internal.http;

import java.io.IOException;

import okhttp3.copy.Request;
import okhttp3.copy.Response;
import okhttp3.copy.ResponseBody;

import okio.copy.Sink;

public interface HttpCodec {
  /**
   * The timeout to use while discarding a stream of input data. Since this is used for connection
   * reuse, this timeout should be significantly less than the time it takes to establish a new
   * connection.
   */
  int DISCARD_STREAM_TIMEOUT_MILLIS = 100;

  Sink createRequestBody(Request request, long contentLength);

  /** 写入请求头 */
  void writeRequestHeaders(Request request) throws IOException;

  /** 刷新请求 */
  void flushRequest() throws IOException;

  /** request请求结束将要写请求入 socket. */
  void finishRequest() throws IOException;


  /** Returns the http response body. */
  ResponseBody openResponseBody(Response response) throws IOException;

  //读取response响应头
  Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;



  //释放这个流
  void cancel();
}
