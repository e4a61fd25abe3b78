package okio.copy;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes. Use this interface to write data wherever it's
 * needed: to the network, storage, or a buffer in memory. Sinks may be layered
 * to transform received data, such as to compress, encrypt, throttle, or add
 * protocol framing.
 */
public interface Sink extends Closeable, Flushable {//4 Method
    /**
     * @param source：数据来源
     * @param byteCount：transfer的字节数
     * Removes {@code byteCount} bytes from {@code source} and appends them to
     * this sink. Implementations should consume as many bytes as possible per
     * call, but may consume fewer.
     */
    void write(Buffer source, long byteCount) throws IOException;

    /**
     * Pushes all buffered bytes to their final destination.
     */
    @Override void flush() throws IOException;//Flushable

    /**
     * @return the {@link Timeout} for this sink.
     */
    Timeout timeout();//this sink

    /**
     * Pushes all buffered bytes to their final destination and releases the
     * resources held by this sink. It is an error to write a closed sink. It is
     * safe to close a sink more than once.
     */
    @Override void close() throws IOException;//Closeable
}
