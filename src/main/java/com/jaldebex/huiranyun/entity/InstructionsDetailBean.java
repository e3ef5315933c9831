/*
 * Holds the details of one issued instruction as plain text: device and command identifiers,
 * timing, protocol, request and response content and a status code. Most getters pass the value
 * through TextUtils.isEmpty and return "" for null or empty text, so a view can show any of them
 * without a null check. eqType, eqDes, batchNo and reqInfo skip that check and can return null.
 * getStatus returns the raw status code and maps it to no label.
 */
package com.jaldebex.huiranyun.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Fields hold the raw values; the "" fallbacks exist only in the getters, so serialization keeps
 * unset fields as null.
 */
public class InstructionsDetailBean extends BaseEntity implements Serializable{

    /**
     * 设备编号 eqNo: 指令编号 cmdNo: 指令名称 cmdName: 功能编码 functionId: 设备类型的代码 eqType: 设备类型的描述 eqDes: 批次号 batchNo: 指令的下发时间 cmdTime: 指令执行的时间 executeTime: 返回时间 returnTime: 耗时 consumeTime: 协议类型 protocolType: 请求报文 reqMessage:
     * 请求信息 reqInfo: 响应报文 resMessage: 响应信息 resInfo: 指令执行状态 status:0-等待执行;1-执行成功;2-执行失败;3-执行中
     */
    private String eqNo;
    private String cmdNo;
    private String cmdName;
    private String functionId;
    private String eqType;
    private String eqDes;
    private String batchNo;
    private String cmdTime;
    private String executeTime;
    private String returnTime;
    private String consumeTime;
    private String protocolType;
    private String reqMessage;
    private String reqInfo;
    private String resMessage;
    private String resInfo;
    private String status;

    public String getEqNo() {
        // TextUtils.isEmpty is true for null and for "", so both come back as ""; a value of
        // spaces, e.g. "  ", is returned unchanged.
        if (!TextUtils.isEmpty(eqNo)) {
            return eqNo;
        } else {
            return "";
        }
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getCmdNo() {
        // Same null-to-"" rule as the device number getter; the other checked getters below repeat
        // it.
        if (!TextUtils.isEmpty(cmdNo)) {
            return cmdNo;
        } else {
            return "";
        }
    }

    public void setCmdNo(String cmdNo) {
        this.cmdNo = cmdNo;
    }

    public String getCmdName() {
        if (!TextUtils.isEmpty(cmdName)) {
            return cmdName;
        } else {
            return "";
        }
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getFunctionId() {
        if (!TextUtils.isEmpty(functionId)) {
            return functionId;
        } else {
            return "";
        }
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getEqType() {
        // No empty check here, so an unset eqType is returned as null, unlike the checked getters
        // around it.
        return eqType;
    }

    public void setEqType(String eqType) {
        this.eqType = eqType;
    }

    public String getEqDes() {
        // Returned raw like eqType; null stays null.
        return eqDes;
    }

    public void setEqDes(String eqDes) {
        this.eqDes = eqDes;
    }

    public String getBatchNo() {
        // Batch number is also returned raw and may be null.
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCmdTime() {
        // The time fields are strings and are passed on unparsed; only null or empty is replaced.
        if (!TextUtils.isEmpty(cmdTime)) {
            return cmdTime;
        } else {
            return "";
        }
    }

    public void setCmdTime(String cmdTime) {
        this.cmdTime = cmdTime;
    }

    public String getExecuteTime() {
        if (!TextUtils.isEmpty(executeTime)) {
            return executeTime;
        } else {
            return "";
        }
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getReturnTime() {
        if (!TextUtils.isEmpty(returnTime)) {
            return returnTime;
        } else {
            return "";
        }
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getConsumeTime() {
        // Consume time is kept as its own text, not computed here from the execute and return
        // times.
        if (!TextUtils.isEmpty(consumeTime)) {
            return consumeTime;
        } else {
            return "";
        }
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getProtocolType() {
        // Protocol type is returned as stored text; no mapping from code to name is done here.
        if (!TextUtils.isEmpty(protocolType)) {
            return protocolType;
        } else {
            return "";
        }
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getReqMessage() {
        if (!TextUtils.isEmpty(reqMessage)) {
            return reqMessage;
        } else {
            return "";
        }
    }

    public void setReqMessage(String reqMessage) {
        this.reqMessage = reqMessage;
    }

    public String getReqInfo() {
        // reqInfo, unlike reqMessage and resInfo, has no fallback and can return null.
        return reqInfo;
    }

    public void setReqInfo(String reqInfo) {
        this.reqInfo = reqInfo;
    }

    public String getResMessage() {
        if (!TextUtils.isEmpty(resMessage)) {
            return resMessage;
        } else {
            return "";
        }
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public String getResInfo() {
        if (!TextUtils.isEmpty(resInfo)) {
            return resInfo;
        } else {
            return "";
        }
    }

    public void setResInfo(String resInfo) {
        this.resInfo = resInfo;
    }

    public String getStatus() {
        // Returns the raw status code as text, or "" when null or empty; no code is translated
        // into a label here.
        if (!TextUtils.isEmpty(status)) {
            return status;
        } else {
            return "";
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
