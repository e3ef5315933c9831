package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * <p>Description: 报文列表查询请求实体</p>
 */
public class InstructionsMessageRequestBean implements Serializable{
}
