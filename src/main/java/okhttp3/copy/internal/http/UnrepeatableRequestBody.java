package okhttp3.copy.internal.http;

/**
 * A RequestBody that can be sent only one time.
 */
public interface UnrepeatableRequestBody {
}
