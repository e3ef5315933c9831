/*
 * Prints each entry to standard output as tag, tab, message; priority is ignored.
 */
package com.obvalin.pangpan.frame.logkit.inner;

public class ConsoleTree extends Tree {
    @Override protected void log(int priority, String tag, String message) {
        System.out.println(tag + "\t" + message);
    }
}
