// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter; the type selects the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
