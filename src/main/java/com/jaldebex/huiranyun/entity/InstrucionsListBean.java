package com.jaldebex.huiranyun.entity;

/**
 * One row of an instruction receipt list (InstructionsCallBackBean.result); no field of it is read
 * yet.
 */
public class InstrucionsListBean {
}
