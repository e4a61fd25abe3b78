package okio.copy;

import java.io.Closeable;
import java.io.IOException;

/**
 * A source for reading a stream of bytes. Use this interface to read data
 * wherever it's located: from the network, storage, or a buffer in memory.
 * Sources may be layered to transform supplied data, such as to decompress,
 * decrypt, or remove protocol framing.
 */
public interface Source extends Closeable {

    /**
     * Removes bytes from this source and appends them to {@code sink}.
     * Returns the number of bytes read, or -1 if this source is exhausted.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /**
     * Returns the timeout for this source.
     */
    Timeout timeout();

    /**
     * Closes this source and releases the resources held by this source. It is an
     * error to read a closed source. It is safe to close a source more than once.
     * 关闭输入流
     */
    @Override public void close() throws IOException;
}
