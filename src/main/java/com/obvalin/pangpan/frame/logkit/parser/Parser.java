package com.obvalin.pangpan.frame.logkit.parser;

/**
 * Turns objects of one class into log text.
 */
public interface Parser<T> {

    /**
     * The class T itself, for matching objects at run time.
     */
    Class<T> parseClassType();

    String parseString(T t);
}
