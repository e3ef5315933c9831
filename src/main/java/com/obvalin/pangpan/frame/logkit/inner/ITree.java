/*
 * Logging calls every tree offers: six priority levels, each taking either a format string with
 * arguments or a plain object, plus json and xml output.
 */
package com.obvalin.pangpan.frame.logkit.inner;

public interface ITree {

    void v(String message, Object... args);

    void d(String message, Object... args);

    void i(String message, Object... args);

    void w(String message, Object... args);

    void e(String message, Object... args);

    void wtf(String message, Object... args);

    void v(Object object);

    void d(Object object);

    void i(Object object);

    void w(Object object);

    void e(Object object);

    void wtf(Object object);

    void json(String json);

    void xml(String xml);
}
