package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * <p>Description: 工单管理报文列表实体</p>
 */
public class InstructionsMessageEntity implements Serializable{
}
