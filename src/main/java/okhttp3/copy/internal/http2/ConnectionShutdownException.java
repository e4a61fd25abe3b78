package okhttp3.copy.internal.http2;

import java.io.IOException;

/**
 * Thrown when attempting an exchanges on a HTTP/2 connection that is already
 * shutdown.
 */
public final class ConnectionShutdownException extends IOException {
}
