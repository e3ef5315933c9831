/*
 * A dictionary entry whose id and name override Entity's getters, so code that holds only an
 * Entity still reads them. managements holds more TypeEntity items, so entries can nest to any
 * depth.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A dictionary item; a sub-company also carries its management stations.
 */
public class TypeEntity extends Entity implements Serializable {
    private String id;
    private String name;
    /**
     * managements is public as well as exposed through accessors. It stays null unless set, so
     * check it before iterating.
     */
    public List<TypeEntity> managements;

    public TypeEntity() {
    }

    public TypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TypeEntity> getManagements() {
        return managements;
    }

    public void setManagements(List<TypeEntity> managements) {
        this.managements = managements;
    }
}
