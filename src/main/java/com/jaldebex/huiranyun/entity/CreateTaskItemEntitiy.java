package com.jaldebex.huiranyun.entity;

/**
 * A collector row of the create-task list: its name, whether it is connected (selected) and
 * whether its meters can be synced.
 */
public class CreateTaskItemEntitiy {
    private String name;
    /**
     * Both flags start false: a new row is neither connected nor syncable until set.
     */
    private boolean selected;
    private boolean canSynced;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanSynced() {
        return canSynced;
    }

    public void setCanSynced(boolean canSynced) {
        this.canSynced = canSynced;
    }
}
