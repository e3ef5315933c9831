/*
 * Holds one instruction record with its message fields and a set of numeric sensor readings, and
 * turns each stored value into the text a screen shows. Readings are set as long but read back as
 * String: a stored 0 becomes "-" for each reading except collect time, which becomes "0". Coded
 * fields such as starter and type come back as fixed Chinese labels, and several other text fields
 * fall back to "-" or "0" when EmptyUtils.isEmpty reports them empty. getValueByStr selects a
 * reading by its Chinese label through these same getters and replaces the "-" placeholder with
 * "0", so its result is never "-" or null.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * Java serialization writes the raw fields, the long readings included, so the "-" and "0"
 * substitutions made by the getters do not appear in serialized data, except for startTime, whose
 * getter stores its fallback.
 */
public class InstructionNewEntity extends BaseEntity implements Serializable{

    /**
     采集时间：collectTime 浓度： concentration 环境温度: envTemperature 进口压力： inPressure 出口压力孔1： outPressure1 出口压力孔2：outPressure2
     出口压力孔3：outPressure3 出口压力孔4：outPressure4 出口标况瞬时流量孔1：outStaFlowRate1 出口标况瞬时流量孔2: outStaFlowRate2
     出口标况瞬时流量孔3: outStaFlowRate3 出口标况瞬时流量孔4: outStaFlowRate4 出口标况累计流量孔1: outStaTotalFlow1 出口标况累计流量孔2: outStaTotalFlow2
     出口标况累计流量孔3: outStaTotalFlow3 出口标况累计流量孔4: outStaTotalFlow4 出口温度孔1: outTemperature1 出口温度孔2: outTemperature2
     出口温度孔3: outTemperature3 出口温度孔4: outTemperature4 压力
     */
    private String      currentTm;
    /**
     * id and messageId are returned exactly as stored, so either reads as null until set.
     */
    private String      id;
    private String      functionCode;
    private String      functionName;
    /**
     * Holds a code rather than text; getStarter turns "1" and "2" into labels and anything else
     * into "-".
     */
    private String      starter;
    /**
     * Same coding scheme as starter, with "1" and "2" read back as request and response labels.
     */
    private String      type;
    private String      startTime; //开始时间
    private String      messageId;
    private String      message;
    private String      messageObj;
    /**
     * Zero is read back as "0" rather than "-", so the collect time always shows as a number.
     */
    private long         collectTime; //采集时间
    /**
     * Every reading from here through pressure defaults to 0, and its getter treats 0 as no
     * reading and returns "-".
     */
    private long          concentration; //浓度
    private long          envTemperature; //环境温度
    private long          inPressure; //进口压力
    private long          outPressure1; //出口压力孔1
    private long          outPressure2; //出口压力孔2
    private long          outPressure3; //出口压力孔3
    private long          outPressure4; //出口压力孔4
    private long          outStaFlowRate1; //出口标况瞬时流量孔1
    private long          outStaFlowRate2; //出口标况瞬时流量孔2
    private long          outStaFlowRate3; //出口标况瞬时流量孔3
    private long          outStaFlowRate4; //出口标况瞬时流量孔4
    private long          outStaTotalFlow1; //出口标况累计流量孔1
    private long          outStaTotalFlow2; //出口标况累计流量孔2
    private long          outStaTotalFlow3; //出口标况累计流量孔3
    private long          outStaTotalFlow4; //出口标况累计流量孔4
    private long          outTemperature1; //出口温度孔1
    private long          outTemperature2; //出口温度孔2
    private long          outTemperature3; //出口温度孔3
    private long          outTemperature4; //出口温度孔4
    private long         pressure; //压力
    private String      alarmTypeDes;//报警的内容
    /**
     * Unlike concentration, this is a String and its getter returns it untouched, so an unset
     * value reads as null.
     */
    private String      concentrationOfCh4;//甲烷浓度

    //时间
    public String getCollectTime() {
        // The "0" returned here is the same text the concatenation below would give, so this
        // getter yields the plain decimal form of every value, e.g. 125 gives "125".
        if (collectTime==0){
            return "0";
        }
        return collectTime+"";
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    //浓度
    public String getConcentration() {
        // Zero, whether set or left at the default, shows as "-"; a negative reading keeps its
        // sign, e.g. -5 gives "-5", which is not the placeholder.
        if (concentration==0){
            return "-";
        }
        return concentration+"";
    }

    public void setConcentration(long concentration) {
        this.concentration = concentration;
    }

    //环境温度
    public String getEnvTemperature() {
        // Follows the same zero-to-"-" rule as the concentration getter; each reading getter below
        // repeats it for its own field.
        if (envTemperature==0){
            return "-";
        }
        return envTemperature+"";
    }

    public void setEnvTemperature(long envTemperature) {
        this.envTemperature = envTemperature;
    }

    //进口压力
    public String getInPressure() {
        if (inPressure==0){
            return "-";
        }
        return inPressure+"";
    }

    public void setInPressure(long inPressure) {
        this.inPressure = inPressure;
    }

    //出口压力孔1
    public String getOutPressure1() {
        // The four outlet holes each keep their own field and getter; nothing here combines them.
        if (outPressure1==0){
            return "-";
        }
        return outPressure1+"";
    }

    public void setOutPressure1(long outPressure1) {
        this.outPressure1 = outPressure1;
    }

    //出口压力孔2
    public String getOutPressure2() {
        if (outPressure2==0){
            return "-";
        }
        return outPressure2+"";
    }

    public void setOutPressure2(long outPressure2) {
        this.outPressure2 = outPressure2;
    }

    //出口压力孔3
    public String getOutPressure3() {
        if (outPressure3==0){
            return "-";
        }
        return outPressure3+"";
    }

    public void setOutPressure3(long outPressure3) {
        this.outPressure3 = outPressure3;
    }

    //出口压力孔4
    public String getOutPressure4() {
        if (outPressure4==0){
            return "-";
        }
        return outPressure4+"";
    }

    public void setOutPressure4(long outPressure4) {
        this.outPressure4 = outPressure4;
    }

    //出口标况瞬时流量孔1
    public String getOutStaFlowRate1() {
        if (outStaFlowRate1==0){
            return "-";
        }
        return outStaFlowRate1+"";
    }

    public void setOutStaFlowRate1(long outStaFlowRate1) {
        this.outStaFlowRate1 = outStaFlowRate1;
    }

    //出口标况瞬时流量孔2
    public String getOutStaFlowRate2() {
        if (outStaFlowRate2==0){
            return "-";
        }
        return outStaFlowRate2+"";
    }

    public void setOutStaFlowRate2(long outStaFlowRate2) {
        this.outStaFlowRate2 = outStaFlowRate2;
    }

    //出口标况瞬时流量孔3
    public String getOutStaFlowRate3() {
        if (outStaFlowRate3==0){
            return "-";
        }
        return outStaFlowRate3+"";
    }

    public void setOutStaFlowRate3(long outStaFlowRate3) {
        this.outStaFlowRate3 = outStaFlowRate3;
    }

    //出口标况瞬时流量孔4
    public String getOutStaFlowRate4() {
        if (outStaFlowRate4==0){
            return "-";
        }
        return outStaFlowRate4+"";
    }

    public void setOutStaFlowRate4(long outStaFlowRate4) {
        this.outStaFlowRate4 = outStaFlowRate4;
    }

    //出口标况累计流量孔1
    public String getOutStaTotalFlow1() {
        if (outStaTotalFlow1==0){
            return "-";
        }
        return outStaTotalFlow1+"";
    }

    public void setOutStaTotalFlow1(long outStaTotalFlow1) {
        this.outStaTotalFlow1 = outStaTotalFlow1;
    }

    //出口标况累计流量孔2
    public String getOutStaTotalFlow2() {
        if (outStaTotalFlow2==0){
            return "-";
        }
        return outStaTotalFlow2+"";
    }

    public void setOutStaTotalFlow2(long outStaTotalFlow2) {
        this.outStaTotalFlow2 = outStaTotalFlow2;
    }

    //出口标况累计流量孔3
    public String getOutStaTotalFlow3() {
        if (outStaTotalFlow3==0){
            return "-";
        }
        return outStaTotalFlow3+"";
    }

    public void setOutStaTotalFlow3(long outStaTotalFlow3) {
        this.outStaTotalFlow3 = outStaTotalFlow3;
    }

    //出口标况累计流量孔4
    public String getOutStaTotalFlow4() {
        if (outStaTotalFlow4==0){
            return "-";
        }
        return outStaTotalFlow4+"";
    }

    public void setOutStaTotalFlow4(long outStaTotalFlow4) {
        this.outStaTotalFlow4 = outStaTotalFlow4;
    }

    //出口温度孔1
    public String getOutTemperature1() {
        if (outTemperature1==0){
            return "-";
        }
        return outTemperature1+"";
    }

    public void setOutTemperature1(long outTemperature1) {
        this.outTemperature1 = outTemperature1;
    }

    //出口温度孔2
    public String getOutTemperature2() {
        if (outTemperature2==0){
            return "-";
        }
        return outTemperature2+"";
    }

    public void setOutTemperature2(long outTemperature2) {
        this.outTemperature2 = outTemperature2;
    }

    //出口温度孔3
    public String getOutTemperature3() {
        if (outTemperature3==0){
            return "-";
        }
        return outTemperature3+"";
    }

    public void setOutTemperature3(long outTemperature3) {
        this.outTemperature3 = outTemperature3;
    }

    //出口温度孔4
    public String getOutTemperature4() {
        if (outTemperature4==0){
            return "-";
        }
        return outTemperature4+"";
    }

    public void setOutTemperature4(long outTemperature4) {
        this.outTemperature4 = outTemperature4;
    }

    //压力
    public String getPressure() {
        // pressure is separate from inPressure and the four outlet pressures, and has its own
        // label in the lookup below.
        if (pressure==0){
            return "-";
        }
        return pressure+"";
    }

    public void setPressure(long pressure) {
        this.pressure = pressure;
    }

    public String getAlarmTypeDes() {
        // Text that EmptyUtils.isEmpty reports empty shows as "-"; any other alarm text is
        // returned as stored.
        if (EmptyUtils.isEmpty(alarmTypeDes)){
            return "-";
        }
        return alarmTypeDes;
    }

    public void setAlarmTypeDes(String alarmTypeDes) {
        this.alarmTypeDes = alarmTypeDes;
    }

    public String getConcentrationOfCh4() {
        // Returned without any fallback, so an unset value comes back as null.
        return concentrationOfCh4;
    }

    public void setConcentrationOfCh4(String concentrationOfCh4) {
        this.concentrationOfCh4 = concentrationOfCh4;
    }

    public String getCurrentTm() {
        // Falls back to "0" rather than "-", matching the collect time getter.
        if (EmptyUtils.isEmpty(currentTm)){
            return "0";
        }
        return currentTm;
    }

    public void setCurrentTm(String currentTm) {
        this.currentTm = currentTm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getFunctionCode() {
        // An empty function code shows as "-"; the function name getter below has no such
        // fallback.
        if (EmptyUtils.isEmpty(functionCode)){
            return "-";
        }
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getStarter() {
        if (EmptyUtils.isEmpty(starter)){
            return "-";
        }
        // Only exact codes match: "1" gives 服务器 (server) and "2" gives 设备 (device).
        if ("1".equals(starter)){
            return "服务器";
        }
        if ("2".equals(starter)){
            return "设备";
        }
        // Any other non-empty code, e.g. "3", also yields "-", so an unknown code reads the same
        // as a missing one.
        return "-";
    }

    public void setStarter(String starter) {
        this.starter = starter;
    }

    public String getType() {
        if (EmptyUtils.isEmpty(type)){
            return "-";
        }
        // "1" gives 请求 (request) and "2" gives 响应 (response); codes are compared exactly, so " 1"
        // with a space does not match and gives "-".
        if ("1".equals(type)){
            return "请求";
        }
        if ("2".equals(type)){
            return "响应";
        }
        return "-";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartTime() {
        if (EmptyUtils.isEmpty(startTime)){
            // Unlike the other getters, this writes "0" into the field itself, so after the first
            // read an empty start time is stored as "0" and later serialization sees it.
            startTime = "0";
        }
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        // Empty message text shows as "-"; the message object getter below uses the same rule.
        if (EmptyUtils.isEmpty(message)){
            return "-";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageObj() {
        if (EmptyUtils.isEmpty(messageObj)){
            return "-";
        }
        return messageObj;
    }

    public void setMessageObj(String messageObj) {
        this.messageObj = messageObj;
    }

    /**
     * Maps a Chinese column label to the display text of one reading by exact string comparison.
     * For example, "出口压力2" with outPressure2 at 0 goes through getOutPressure2, which gives "-",
     * and the check at the end turns that into "0"; with outPressure2 at 12 the result is "12". A
     * null or unlisted label also gives "0".
     */
    public String getValueByStr(String param){
        String value;
        // 时间 is the only label whose getter never returns "-", so its zero case needs no
        // conversion.
        if ("时间".equals(param)){
            value=getCollectTime();
        }else if ("浓度".equals(param)){
            value=getConcentration();
        }else if ("环境温度".equals(param)){
            value=getEnvTemperature();
        }else if ("进口压力".equals(param)){
            value=getInPressure();
        }else if ("出口压力1".equals(param)){
            value=getOutPressure1();
        }else if ("出口压力2".equals(param)){
            value=getOutPressure2();
        }else if ("出口压力3".equals(param)){
            value=getOutPressure3();
        }else if ("出口压力4".equals(param)){
            value=getOutPressure4();
        }else if ("出口标况瞬时1".equals(param)){
            // Labels with 瞬时 and a hole number select the instantaneous flow fields; those with 累积
            // further down select the total flow fields.
            value=getOutStaFlowRate1();
        }else if ("出口标况瞬时2".equals(param)){
            value=getOutStaFlowRate2();
        }else if ("出口标况瞬时3".equals(param)){
            value=getOutStaFlowRate3();
        }else if ("出口标况瞬时4".equals(param)){
            value=getOutStaFlowRate4();
        }else if ("出口标况累积1".equals(param)){
            value=getOutStaTotalFlow1();
        }else if ("出口标况累积2".equals(param)){
            value=getOutStaTotalFlow2();
        }else if ("出口标况累积3".equals(param)){
            value=getOutStaTotalFlow3();
        }else if ("出口标况累积4".equals(param)){
            value=getOutStaTotalFlow4();
        }else if ("出口温度1".equals(param)){
            value=getOutTemperature1();
        }else if ("出口温度2".equals(param)){
            value=getOutTemperature2();
        }else if ("出口温度3".equals(param)){
            value=getOutTemperature3();
        }else if ("出口温度4".equals(param)){
            value=getOutTemperature4();
        }else if ("压力".equals(param)){
            // 压力 alone selects pressure, not inPressure, which has its own label 进口压力.
            value=getPressure();
        }else {
            // Unlisted labels, null included, fall through to "0" instead of throwing.
            value="0";
        }
        // Only the exact placeholder is replaced, so a negative reading such as "-7" passes
        // through unchanged and the result is never "-".
        if ("-".equals(value)){
            value="0";
        }
        return value;
    }
}
