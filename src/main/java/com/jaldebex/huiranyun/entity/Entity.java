/*
 * Abstract BaseEntity subclass; every concrete subclass must supply getId and getName as strings.
 */
package com.jaldebex.huiranyun.entity;

public abstract class Entity extends BaseEntity{
	
	public Entity(){
		super();
	}
	public abstract String getId();
	
	public abstract String getName();
}
