/*
 * Acts as one tree that forwards every public logging call, in array order, to each tree in
 * forestAsArray. It has no output of its own: log throws AssertionError, since entries are written
 * by the member trees. Until setForestAsArray is called the array is empty and every call does
 * nothing.
 */
package com.obvalin.pangpan.frame.logkit.inner;

public class SoulsTree extends Tree {

    /**
     * Volatile and replaced whole rather than edited, so each loop reads one array reference and
     * finishes over it even if a new array is set meanwhile.
     */
    private volatile Tree[] forestAsArray = new Tree[0];

    @Override public void wtf(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.wtf(t, args);
        }
    }

    @Override public void wtf(Object object) {
        for (Tree tree : forestAsArray) {
            tree.wtf(object);
        }
    }

    @Override public void e(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.e(t, args);
        }
    }

    @Override public void e(Object object) {
        for (Tree tree : forestAsArray) {
            tree.e(object);
        }
    }

    @Override public void w(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.w(t, args);
        }
    }

    @Override public void w(Object object) {
        for (Tree tree : forestAsArray) {
            tree.w(object);
        }
    }

    @Override public void d(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.d(t, args);
        }
    }

    @Override public void d(Object object) {
        for (Tree tree : forestAsArray) {
            tree.d(object);
        }
    }

    @Override public void i(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.i(t, args);
        }
    }

    @Override public void i(Object object) {
        for (Tree tree : forestAsArray) {
            tree.i(object);
        }
    }

    @Override public void v(String t, Object... args) {
        for (Tree tree : forestAsArray) {
            tree.v(t, args);
        }
    }

    @Override public void v(Object object) {
        for (Tree tree : forestAsArray) {
            tree.v(object);
        }
    }

    @Override public void json(String json) {
        for (Tree tree : forestAsArray) {
            tree.json(json);
        }
    }

    @Override public void xml(String xml) {
        for (Tree tree : forestAsArray) {
            tree.xml(xml);
        }
    }

    @Override protected void log(int priority, String tag, String message) {
        throw new AssertionError("Missing override for log method.");
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Tree[] getForestAsArray() {
        return forestAsArray;
    }

    /**
     * Stores the given array as is; later writes to its elements change where entries go.
     */
    public void setForestAsArray(Tree[] forestAsArray) {
        this.forestAsArray = forestAsArray;
    }
}
