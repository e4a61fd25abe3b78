package okhttp3.copy.internal.cache;

import java.io.IOException;

import okio.copy.Sink;

public interface CacheRequest {
  /**
   * Returns a stream to which the response body must be written. This stream
   * may be the same object as is returned by {@link Response#body}. If the
   * cache entry is being corrupted to due streaming errors, {@link Response#body}
   * implementations should skip the cache on close.
   */
  Sink body() throws IOException;

  /**
   * Aborts attempting to cache the response. This is typically called on the
   * network reader thread when an I/O exception interrupts a cache write.
   */
  void abort();
}
