package com.obvalin.pangpan.frame.logkit;

import com.obvalin.pangpan.frame.logkit.inner.ITree;
import com.obvalin.pangpan.frame.logkit.inner.SoulsTree;
import com.obvalin.pangpan.frame.logkit.inner.Tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Static logging facade: every call goes to each planted tree.
 */
public final class PLog {

    private static final List<Tree> FOREST = new ArrayList<>();
    private static final SoulsTree TREE_OF_SOULS = new SoulsTree();

    private PLog() {
    }

    public static synchronized void plant(Tree tree) {
        FOREST.add(tree);
        // The array is rebuilt on each plant, and the logging calls walk this copy, not the list.
        TREE_OF_SOULS.setForestAsArray(FOREST.toArray(new Tree[0]));
    }

    /** The tag applies to the next call on this thread, on every planted tree. */
    public static ITree setTag(String tag) {
        // Only trees already planted get the tag; a tree planted later misses it.
        for (Tree tree : TREE_OF_SOULS.getForestAsArray()) {
            tree.setTag(tag);
        }
        return TREE_OF_SOULS;
    }

    public static void i(String message, Object... args) {
        TREE_OF_SOULS.i(message, args);
    }

    public static void i(Object object) {
        TREE_OF_SOULS.i(object);
    }
}
