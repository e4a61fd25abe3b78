package okhttp3.copy.internal.cache;

import java.io.IOException;

import okhttp3.copy.Request;
import okhttp3.copy.Response;

/**
 * OkHttp's internal cache interface. Applications shouldn't implement this:
 * instead use {@link Cache}.
 * 内部缓存，应用不应实现这个：使用缓存类
 */
public interface InternalCache {
  Response get(Request request) throws IOException;

  CacheRequest put(Response response) throws IOException;

  void remove(Request request) throws IOException;

    // 用网络响应更新已缓存的response
  void update(Response cached, Response network);

    // 统计条件缓存命中
  void trackConditionalCacheHit();

    // 按缓存策略统计响应
  void trackResponse(CacheStrategy cacheStrategy);
}
