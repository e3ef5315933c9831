package com.jaldebex.huiranyun.entity;

/**
 * Keeps the name as given; null is allowed.
 */
public class TagEntity extends BaseEntity {
    public TagEntity(String name) {
        this.name = name;
    }

    public String name;
}
