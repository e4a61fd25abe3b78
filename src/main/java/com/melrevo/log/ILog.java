/*
 * Logging contract with one method per level, each in a plain form and a Throwable form, plus
 * openDebug to switch on debug output; AndroidLog implements it.
 */
package com.melrevo.log;

public interface ILog {
    void openDebug();

    void d(String tag, String message);

    void d(String tag, String message, Throwable throwable);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void i(String tag, String message);

    void i(String tag, String message, Throwable throwable);

    void v(String tag, String message);

    void v(String tag, String message, Throwable throwable);

    void w(String tag, String message);

    void w(String tag, String message, Throwable throwable);

    /**
     * AndroidLog maps this level to info output.
     */
    void z(String tag, String message);

    void z(String tag, String message, Throwable throwable);
}
