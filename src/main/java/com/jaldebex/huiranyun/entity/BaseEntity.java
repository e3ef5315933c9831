package com.jaldebex.huiranyun.entity;

/**
 * 说明：json转换实体基类
 *
 */
public class BaseEntity {
}
