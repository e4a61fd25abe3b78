package okhttp3.copy;

import java.io.IOException;

/**
 * A callback to be invoked when a call has an HTTP response or when it fails to
 * execute for some reason such as a canceled call or a connectivity problem.
 */
public interface Callback {
  /**
   * Called when the HTTP response was successfully returned by the remote
   * server. The callback may proceed to read the response body with
   * {@link Response#body}. The response is still live until its response
   * body is closed with {@code response.body().close()}. The recipient of the callback
   * may even consume the response body on another thread.
   */
  void onResponse(Call call, Response response) throws IOException;

  /**
   * Called when the request could not be executed due to cancellation, a
   * connectivity problem or timeout. Because networks can fail during an
   * exchange, it is possible that the remote server accepted the request
   * before the failure.
   *
   * <p>When the user cancels a call, this callback is called with an
   * {@link java.io.IOException} which has the message "Canceled". Note that a
   * canceled call may have resulted in the server doing work.
   * 
   * 请求失败
   */
  void onFailure(Call call, IOException e);
}
