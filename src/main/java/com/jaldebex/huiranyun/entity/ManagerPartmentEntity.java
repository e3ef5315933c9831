/*
 * Pairs one TypeEntity, held in sub, with a list of TypeEntity values, held in managements. Both
 * start as null, and the setters store the references they are given.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

public class ManagerPartmentEntity {
    private TypeEntity sub;
    private List<TypeEntity> managements;

    public TypeEntity getSub() {
        return sub;
    }

    public void setSub(TypeEntity sub) {
        this.sub = sub;
    }

    public List<TypeEntity> getManagements() {
        return managements;
    }

    public void setManagements(List<TypeEntity> managements) {
        this.managements = managements;
    }
}
