/*
 * Every logging method, whether message with arguments or single object, funnels into prepare,
 * which builds the text, takes the pending tag and passes both to log with the Android priority.
 * Subclasses decide only where a line goes. json and xml are logged at debug level as given,
 * without reformatting.
 */
package com.obvalin.pangpan.frame.logkit.inner;

import android.util.Log;

/**
 * Formats each call and hands it to log(priority, tag, message). A tag set with setTag is used by
 * the next call on the same thread only.
 */
public abstract class Tree implements ITree {

    private static final String DEFAULT_TAG = "PLog";
    /**
     * One value per thread for each tree, so a tag set on one thread never labels another thread's
     * messages.
     */
    private final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    public ITree setTag(String tag) {
        explicitTag.set(tag);
        return this;
    }

    private String takeTag() {
        String tag = explicitTag.get();
        // Cleared when read, so setTag("Net").i("a") then i("b") logs "a" under "Net" and "b"
        // under "PLog".
        explicitTag.remove();
        return tag == null ? DEFAULT_TAG : tag;
    }

    private void prepare(int priority, String message, Object... args) {
        // A null message logs "null"; formatting happens only with arguments, so i("%d items", 3)
        // gives "3 items", while a message with '%' and no arguments, like every Object variant,
        // is logged unchanged.
        String text = message == null ? "null" : (args == null || args.length == 0 ? message : String.format(message, args));
        log(priority, takeTag(), text);
    }

    protected abstract void log(int priority, String tag, String message);

    @Override public void v(String message, Object... args) { prepare(Log.VERBOSE, message, args); }

    @Override public void d(String message, Object... args) { prepare(Log.DEBUG, message, args); }

    @Override public void i(String message, Object... args) { prepare(Log.INFO, message, args); }

    @Override public void w(String message, Object... args) { prepare(Log.WARN, message, args); }

    @Override public void e(String message, Object... args) { prepare(Log.ERROR, message, args); }

    @Override public void wtf(String message, Object... args) { prepare(Log.ASSERT, message, args); }

    @Override public void v(Object object) { prepare(Log.VERBOSE, String.valueOf(object)); }

    @Override public void d(Object object) { prepare(Log.DEBUG, String.valueOf(object)); }

    @Override public void i(Object object) { prepare(Log.INFO, String.valueOf(object)); }

    @Override public void w(Object object) { prepare(Log.WARN, String.valueOf(object)); }

    @Override public void e(Object object) { prepare(Log.ERROR, String.valueOf(object)); }

    @Override public void wtf(Object object) { prepare(Log.ASSERT, String.valueOf(object)); }

    @Override public void json(String json) { prepare(Log.DEBUG, json); }

    @Override public void xml(String xml) { prepare(Log.DEBUG, xml); }
}
