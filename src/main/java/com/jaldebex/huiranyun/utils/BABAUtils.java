/*
 * Maps permission codes to display names and answers queries about a user's granted codes. dictMap
 * holds names keyed by a section constant plus two digits per level, and treeList holds the
 * granted BaBaEntity codes. Every query walks treeList in order and looks names up in dictMap. The
 * instance is a lazy singleton, but treeList is static, so a new list given to getInstance(list)
 * or the constructor changes what the existing instance reports.
 */
package com.jaldebex.huiranyun.utils;

import com.jaldebex.huiranyun.entity.BaBaEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BABAUtils {

    /**
     * Section codes: two digits for main sections, one digit for bottom tabs, three for FRAME.
     */
    public static String CBGL = "15";     //抄表管理
    public static String CJGL = "11";       //采集管理
    public static String FRAME = "100";                  //燃气险
    public static String JKGL = "13";          //监控管理
    public static String SBGL = "10";           //设备管理
    public static String SC = "3";               //商城
    public static String SSDA = "12";              //实施档案
    public static String SSGL = "16";        //实施管理
    public static String SY = "0";               //首页
    public static String TYGGL = "14";     //调压柜管理
    public static String WD = "2";               //我的

    private static BABAUtils instance;
    /**
     * Shared by every instance and replaced by reference. Until a list is set, queries see this
     * empty list and return an empty list or false.
     */
    private static List<BaBaEntity> treeList = new ArrayList<>();
    /**
     * Filled once in the constructor and only read afterward; a code with no entry looks up as
     * null.
     */
    private HashMap<String, String> dictMap = new HashMap<>();

    /**
     * Stores list before delegating, so the list takes effect even if the singleton already
     * exists; the constructor is not run again.
     */
    public static BABAUtils getInstance(List<BaBaEntity> list) {
        treeList = list;
        return getInstance();
    }

    public static BABAUtils getInstance() {
        if (instance == null) {
            instance = new BABAUtils(treeList);
        }
        return instance;
    }

    /**
     * Fills dictMap, then replaces the static treeList, so a direct construction also changes what
     * the singleton reports.
     */
    public BABAUtils(List<BaBaEntity> list) {
        /**设备管理*/
        dictMap.put(SBGL, "设备管理");
        // Keys are concatenated: SBGL + "10" is "1010", a child of SBGL, and SBGL + "1010" is
        // "101010", a child of "1010".
        dictMap.put(SBGL + "10", "集中器管理");
        dictMap.put(SBGL + "1010", "集中器创建台账");
        dictMap.put(SBGL + "1011", "集中器修改台账");
        dictMap.put(SBGL + "1012", "集中器组网");

        dictMap.put(SBGL + "11", "DTU管理");
        dictMap.put(SBGL + "1110", "dtu创建台账");
        dictMap.put(SBGL + "1111", "dtu修改台账");
        dictMap.put(SBGL + "1112", "dtu组网");

        dictMap.put(SBGL + "12", "表具管理");
        dictMap.put(SBGL + "1210", "表具创建台账");
        dictMap.put(SBGL + "1211", "表具修改台账");
        dictMap.put(SBGL + "1212", "表具组网");

        dictMap.put(SBGL + "13", "燃气管网压力监测仪");
        dictMap.put(SBGL + "14", "远传报警器");

        /**采集管理*/
        dictMap.put(CJGL, "采集管理");
        // Names repeat under different parents, as "111010" and "111110" do, so a name alone does
        // not identify a code.
        dictMap.put(CJGL+"10","LORA无线远传表");
        dictMap.put(CJGL+"1010","气量分析");
        dictMap.put(CJGL+"1011","实时抄表记录");
        dictMap.put(CJGL+"11", "流量计");
        dictMap.put(CJGL+"1110","气量分析");
        dictMap.put(CJGL+"1111","实时抄表记录");
        dictMap.put(CJGL+"12", "GPRS物联网表");
        dictMap.put(CJGL+"1210","气量分析");
        dictMap.put(CJGL+"1211","实时抄表记录");
        dictMap.put(CJGL+"1212","打开阀门");
        dictMap.put(CJGL+"1213","关闭阀门");
        dictMap.put(CJGL+"13", "抄表计划");
        dictMap.put(CJGL+"14", "NB物联网表");
        dictMap.put(CJGL+"1410","气量分析");
        dictMap.put(CJGL+"1411","实时抄表记录");
        dictMap.put(CJGL+"15", "BK表");
        dictMap.put(CJGL+"1510","气量分析");
        dictMap.put(CJGL+"1511","实时抄表记录");
        dictMap.put(CJGL+"16", "燃气管网压力监测仪");
        dictMap.put(CJGL+"17", "远传报警器");
        dictMap.put(CJGL+"18", "燃气泄漏报警器");
        dictMap.put(CJGL+"19", "调压箱");
        dictMap.put(CJGL+"20", "调压柜");
        dictMap.put(CJGL+"21", "DTU");
        dictMap.put(CJGL+"22", "脉冲直读器");
        dictMap.put(CJGL+"23", "NB物联网表");
        dictMap.put(CJGL+"24", "GPRS物联网表");
        dictMap.put(CJGL+"25", "LORA无线远传表");
        dictMap.put(CJGL+"26", "RTU");

        /**实施档案*/
        dictMap.put(SSDA, "实施档案");

        /**监控管理*/
        dictMap.put(JKGL, "监控管理");

        /**调压柜管理*/
        dictMap.put(TYGGL,"调压柜管理");

        /**抄表管理*/
        dictMap.put(CBGL,"抄表管理");

        /**实施管理*/
        dictMap.put(SSGL, "实施管理");
        dictMap.put(SSGL,"实施管理");
        dictMap.put(SSGL+"10","DTU");
        dictMap.put(SSGL+"11", "脉冲直读器");
        dictMap.put(SSGL+"12", "压力监测仪");
        dictMap.put(SSGL+"13", "集中器");
        dictMap.put(SSGL+"14", "调压设备");

        /**我的*/
        dictMap.put(WD, "我的");
        // WD children use suffixes "01" to "10", giving three-character codes such as "201".
        dictMap.put(WD+"01", "我的订单");
        dictMap.put(WD+"02", "我的产品");
        dictMap.put(WD+"03", "退换/售后");
        dictMap.put(WD+"04", "我的工单");
        dictMap.put(WD+"05", "我的提成");
        dictMap.put(WD+"06", "绑定管理");
        dictMap.put(WD+"07", "修改密码");
        dictMap.put(WD+"08", "手机绑定");
        dictMap.put(WD+"09", "系统消息");
        dictMap.put(WD+"10", "关于慧燃云");

        /**首页*/
        dictMap.put(SY, "首页");
        /**商城*/
        dictMap.put(SC, "商城");
        /**燃气险*/
        dictMap.put(FRAME, "燃气险");
        // FRAME children have five characters, such as "10010". FRAME itself, at three characters,
        // is picked up by neither getFirstLevelBaBa nor getMenuLevelBaBa.
        dictMap.put(FRAME+"10", "关于");
        dictMap.put(FRAME+"11", "修改密码");
        dictMap.put(FRAME+"12", "系统通知");

        treeList = list;
    }

    /**
     * Keeps granted codes of exactly two characters, such as "10", in treeList order; an unknown
     * code adds null. Each code must be non-null.
     */
    public List<String> getFirstLevelBaBa() {
        List<String> firstBaBaList = new ArrayList<>();
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().length() == 2) {
                firstBaBaList.add(dictMap.get(treeList.get(i).getCode()));
            }
        }
        return firstBaBaList;
    }

    /**
     * Same scan, but for one-character codes such as "0", "2" and "3".
     */
    public List<String> getMenuLevelBaBa() {
        List<String> menuBaBaList = new ArrayList<>();
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().length() == 1) {
                menuBaBaList.add(dictMap.get(treeList.get(i).getCode()));
            }
        }
        return menuBaBaList;
    }

    //获取某一板块下的下一级的名称  如:主板块的设备管理
    public List<String> getNextLevelBaBaName(String code) {
        // Keeps codes exactly two characters longer than code that start with it: for "10", "1010"
        // matches but "101010" does not. The length test runs first, so substring stays in range.
        List<String> nextBaBaList = new ArrayList<>();
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().length() == (code.length() + 2)
                    && treeList.get(i).getCode().substring(0, code.length()).equals(code)) {
                nextBaBaList.add(dictMap.get(treeList.get(i).getCode()));
            }
        }
        return nextBaBaList;
    }

    public boolean isAllowFinancyService() {
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().equals(FRAME))
                return true;
        }

        return false;
    }

    /**
     * Exact match only, so a child code does not grant its parent; a null code returns false.
     */
    public boolean isPermissionOnByCode(String code){
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().equals(code))
                return true;
        }

        return false;
    }

    //获取某一板块下的下一级的code  如:主板块的设备管理
    public List<String> getNextLevelBaBaId(String code) {
        // Same filter as getNextLevelBaBaName, returning codes instead of names, so both lists
        // line up index for index while treeList is unchanged.
        List<String> nextBaBaList = new ArrayList<>();
        for (int i = 0; i < treeList.size(); i++) {
            if (treeList.get(i).getCode().length() == (code.length() + 2)
                    && treeList.get(i).getCode().substring(0, code.length()).equals(code)) {
                nextBaBaList.add(treeList.get(i).getCode());
            }
        }
        return nextBaBaList;
    }

}
