/*
 * A buffered byte sink. Writes accumulate in buffer() and reach the underlying Sink only through
 * emitCompleteSegments, emit or flush. Most write methods return this sink so calls can be
 * chained.
 */
package okio.copy;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A sink that keeps a buffer internally so that callers can do small writes
 * without a performance penalty.
 * 接收器保留一个内部缓冲区，以便调用者不损耗性能的写入小
 */
public interface BufferedSink extends Sink {
    //返回这个sink的buffer
    Buffer buffer();

    //写入缓冲区的数据到这个接收方
    BufferedSink write(ByteString byteString) throws IOException;
    BufferedSink write(byte[] source) throws IOException;
    /**
     * Writes the bytes from offset up to offset plus byteCount.
     */
    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;
    /**
     * Drains source until it is exhausted and returns the number of bytes taken.
     */
    long writeAll(Source source) throws IOException;
    BufferedSink write(Source source, long byteCount) throws IOException;

    //写入utf-8编码的string
    BufferedSink writeUtf8(String string) throws IOException;
    /**
     * beginIndex is inclusive and endIndex is exclusive.
     */
    BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;
    /**
     * Encodes one code point as one to four UTF-8 bytes.
     */
    BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

    //用charset编码字符串写入接收器
    BufferedSink writeString(String string, Charset charset) throws IOException;
    BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException;

    //写入单个数值
    BufferedSink writeByte(int b) throws IOException;
    BufferedSink writeShort(int s) throws IOException;
    /**
     * The Le variants write little-endian; the plain forms write big-endian.
     */
    BufferedSink writeShortLe(int s) throws IOException;
    BufferedSink writeInt(int i) throws IOException;
    BufferedSink writeIntLe(int i) throws IOException;
    BufferedSink writeLong(long v) throws IOException;
    BufferedSink writeLongLe(long v) throws IOException;
    /**
     * Writes the value as ASCII decimal digits, not binary.
     */
    BufferedSink writeDecimalLong(long v) throws IOException;
    BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

    //写入缓冲区所有完整段到这个接收器
    BufferedSink emitCompleteSegments() throws IOException;

    //写入缓冲区的所有字节到这个接收器
    BufferedSink emit() throws IOException;

    //刷新这个接收器，并且写入所有挂起数据到它最终目的
    @Override void flush() throws IOException;

    //返回一个写入此接收器的输出流
    OutputStream outputStream();
}
