/*
 * Supplies a fixed user-agent string; the private constructor prevents instances.
 */
package okhttp3.copy.internal;

public final class Version {
  public static String userAgent() {
    return "okhttp/3.6.0";
  }

  private Version() {
  }
}
