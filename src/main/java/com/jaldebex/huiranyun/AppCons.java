/*
 * Holds the app's global configuration and session state as static fields: service base addresses,
 * relative endpoint paths, builders for per-device REST paths, permission flags, contact fallbacks
 * and the current user. Saved values live in the "jaldebex" SPUtils file. getUser re-reads the
 * saved user JSON and replaces the static user on each call, and saveDict and getDictByName store
 * and parse dictionaries by name. The other static helpers map device type codes to labels, format
 * epoch millis by a type code, rebuild typed PressureBoxBaseResponse objects with fastjson,
 * hex-encode bytes and Base64-encode a file.
 */
package com.jaldebex.huiranyun;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.PressureBoxBaseResponse;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants, addresses and session state.
 */
public class AppCons {

    // ---- addresses ----
    /** Tenant list of the H5 platform; each tenant brings the rootPath of its own services. */
    public static String H5_BASE_URL = "http://portal.example:7101";
    /**
     * Base of the newer IoT platform services. Like the other non-final addresses it can be
     * reassigned at runtime. METERREADING_BASE_URL below is concatenated from H5_BASE_URL only
     * once, at class initialization, so a later change to H5_BASE_URL does not reach it unless it
     * is set again too.
     */
    public static String NEW_BASE_URL = "http://iot-platform.example:3101";
    /** Meter-reading service of the first tenant; set again at every login. */
    public static String METERREADING_BASE_URL = H5_BASE_URL + "/hzhrdevice-base-service";

    /**
     * Relative H5 platform paths that get appended to a base address. Each starts with a slash, so
     * it is joined to a base that has no slash at its end.
     */
    public static final String GET_TENANTLIST = "/h5-platform/tenant/list";
    public static final String GET_MSGCODE = "/h5-platform/login/send-code";
    public static final String CHECK_MSGCODE = "/h5-platform/login/check-code";
    public static final String EDITE_PASSWORD = "/h5-platform/user/edit-password";
    public static final String H5_USER_API__GET_ACCESS_SYS = "/h5-platform/user/access-sys";
    public static final String H5_LOGIN_API__LOGIN = "/h5-platform/login/login";
    public static final String H5_LOGIN_API__AUTO_LOGIN = "/h5-platform/login/auto-login";
    public static final String DICT_DTUXH = "/basic-service/datadict/manager/dtutype";
    public static final String COLLECT_DEVICE = "/cqgasiot-hrtbasic-service/manager/equipment/getcollectdevice";
    /** The newest app version (VersionBean), checked when the hub opens. */
    public static final String GET_VERSION = "http://api.example:3101/cqgasiot-hrtbasic-service/getversion";

    /**
     * The per-device builders return relative paths with no leading slash, made of a plural
     * resource name, the device id and a sub-resource. For example, GET_DTU_SSCB_LIST("12") gives
     * "dtus/12/collect-datas". The id is concatenated as it is, so a null id becomes the text
     * "null" in the path.
     */
    public static String GET_DTU_SSCB_LIST(String id) {
        return "dtus/" + id + "/collect-datas";
    }

    public static String GET_PULSE_SSCB_LIST(String id) {
        return "pulse-readers/" + id + "/collect-datas";
    }

    public static String GET_NB_SSCB_LIST(String id) {
        return "nb-meters/" + id + "/collect-datas";
    }

    public static String GET_GPRS_SSCB_LIST(String id) {
        return "gprs-iot-meters/" + id + "/collect-datas";
    }

    public static String GET_LORA_SSCB_LIST(String id) {
        return "lora-meters/" + id + "/collect-datas";
    }

    public static String GET_GAS_PRESSURE_MONITOR_SSCB_LIST(String id) {
        return "gas-pressure-monitors/" + id + "/collect-datas";
    }

    public static String GET_RTU_SSCB_LIST(String id) {
        return "rtus/" + id + "/collect-datas";
    }

    /**
     * The *_INSTRUCTION_LIST builders reuse the same resource names as the collect-data builders,
     * ending in "/commands" instead.
     */
    public static String GET_DTU_INSTRUCTION_LIST(String id) {
        return "dtus/" + id + "/commands";
    }

    public static String GET_PULSE_INSTRUCTION_LIST(String id) {
        return "pulse-readers/" + id + "/commands";
    }

    public static String GET_NB_INSTRUCTION_LIST(String id) {
        return "nb-meters/" + id + "/commands";
    }

    public static String GET_GPRS_INSTRUCTION_LIST(String id) {
        return "gprs-iot-meters/" + id + "/commands";
    }

    public static String GET_LORA_INSTRUCTION_LIST(String id) {
        return "lora-meters/" + id + "/commands";
    }

    public static String GET_RTU_INSTRUCTION_LIST(String id) {
        return "rtus/" + id + "/commands";
    }

    public static String GET_GAS_PRESSURE_MONITOR_ALARM_DATA(String id) {
        return "gas-pressure-monitors/" + id + "/alarm-datas";
    }

    /**
     * This gas-leak alarm path has no "v1/" prefix, while the alarm-data, bind and alias paths for
     * the same resource below do have it.
     */
    public static String GET_ALARM_INSTRUCTION_LISTZ(String id) {
        return "gas-leak-alarms/" + id + "/commands";
    }

    public static String GET_GAS_LEAK_ALARM_DATA(String id) {
        return "v1/gas-leak-alarms/" + id + "/alarm-datas";
    }

    public static String GET_PRESSURE_DEVICE_MONITOR_DATA(String id) {
        return "v1/regulator-devices/" + id + "/monitors";
    }

    /**
     * Two-level path. For example, deviceId "7" and monitorId "3" give
     * "v1/regulator-devices/7/monitors/3/collect-datas".
     */
    public static String GET_PRESSURE_DEVICE_COLLECT_DATA(String deviceId, String monitorId) {
        return "v1/regulator-devices/" + deviceId + "/monitors/" + monitorId + "/collect-datas";
    }

    public static String GET_PRESSURE_DEVICE_ALARM_DATA(String deviceId, String monitorId) {
        return "v1/regulator-devices/" + deviceId + "/monitors/" + monitorId + "/alarm-datas";
    }

    public static String GET_PRESSURE_BOX_DETAIL_INFO(String id) {
        return "v1/regulator-devices/" + id;
    }

    public static String GET_PRESSURE_BOX_CHECK_YEAR(String id) {
        return "v1/regulator-devices/" + id + "/check-years";
    }

    /**
     * For example, id "7" and yearId "2" give "v1/regulator-devices/7/check-years/2/run-checks".
     */
    public static String GET_PRESSURE_BOX_CHECK_DETAIL_BY_YEAR(String id, String yearId) {
        return "v1/regulator-devices/" + id + "/check-years/" + yearId + "/run-checks";
    }

    public static String BIND_ALARM_DEVICE(String id) {
        return "v1/gas-leak-alarms/" + id + "/bind";
    }

    public static String UPDATE_ALARM_ALIAS(String id) {
        return "v1/gas-leak-alarms/" + id + "/alias";
    }

    // ---- permission tree, web pages, shop and the H5 menu ----
    /** The signed-in user's permission tree (BaBaResponseEntity), under NEW_BASE_URL. */
    public static final String GET_USER_FUNCTIONS = "/basic-service/user/functions";
    /** The tenant's H5 menu page, under the tenant's rootPath. */
    public static final String H5_MENU_PAGE = "/h5-platform/app/menu";
    /** The shop's payment parameters of an order ({orderId, payType} -> {code, data}). */
    public static final String SHOP_ORDER_PAY = "http://mall.example:8080/shop/api/order/pay";
    /** The product server (product list and pages); a setting, the system property product.server. */
    public static String PRODUCT_SERVER = System.getProperty("product.server", "http://203.0.113.10:18080");

    // ---- company contact, shown when the server gives none ----
    public static String CONTACT_CONTACT = "";
    public static String CONTACT_EMAIL = "";
    public static String CONTACT_PHONE = "";
    public static String CONTACT_ADDR = "";
    public static String CONTACT_WORKTIME = "";
    public static String CONTACT_COMPANYNAME = "";

    // ---- permissions of the signed-in user ----
    public static boolean IS_ALLOW_SHOW_EDIT_JZQTZ = false;
    /**
     * Every flag starts false, so each guarded action stays hidden until code sets it after login.
     * Being static, the flags last across screens but not past a process restart.
     */
    public static boolean IS_ALLOW_JZQTZ_ZW = false;
    public static boolean IS_ALLOW_SHOW_EDIT_DTUTZ = false;
    public static boolean IS_ALLOW_DTUTZ_ZW = false;
    public static boolean IS_ALLOW_SHOW_CREATE_DTUTZ = false;
    public static boolean IS_ALLOW_SHOW_DTU_QLFX = false;
    public static boolean IS_ALLOW_SHOW_DTU_SSCBJL = false;
    public static boolean IS_ALLOW_SHOW_JZQ_QLFX = false;
    public static boolean IS_ALLOW_SHOW_JZQ_SSCBJL = false;
    public static boolean IS_ALLOW_SHOW_WLB_QLFX = false;
    public static boolean IS_ALLOW_SHOW_WLB_SSCBJL = false;
    public static boolean IS_ALLOW_SHOW_GPRS_OPEN = false;
    public static boolean IS_ALLOW_SHOW_GPRS_CLOSE = false;
    public static boolean ALLOW_MODIFY_METER_NAME = false;

    // ---- session ----
    /** "1" manager, "2" gas customer, "3" manufacturer. */
    public static String isManager = "";
    /** Signed in to a new system, whose menu is its H5 application. */
    public static boolean isH5Menu = false;
    /**
     * Session strings start empty rather than null, so string checks and concatenation on them
     * work before anything is set.
     */
    public static String h5Token = "";
    public static String LATLON = "";
    public static String LOCATION_NAME = "";
    public static String TARGET_URL = "";
    /**
     * Starts as an empty UserEntity, so reads before the first getUser call do not meet null.
     * getUser overwrites it.
     */
    public static UserEntity user = new UserEntity();

    /**
     * These are the dictionary names whose saved items getDictByName parses as
     * ManagerPartmentEntity. The list has a fixed size because it comes from Arrays.asList.
     */
    private static final List<String> SECTION_DICTS = Arrays.asList("gxbmDict", "implementDetpsDict");

    /** The signed-in user as last saved; an empty user before any login. */
    public static UserEntity getUser() {
        // Reads the file on every call instead of caching. A login that writes "user", as
        // getTokenReqeust in ALLAssociativetableActivity does, is therefore seen on the next call,
        // and the static user field is updated to match.
        String json = SPUtils.getInstance("jaldebex").getString("user");
        // A missing or empty entry yields null here, and the next line turns null into a new empty
        // UserEntity.
        UserEntity saved = EmptyUtils.isEmpty(json) ? null : JSON.parseObject(json, UserEntity.class);
        user = saved == null ? new UserEntity() : saved;
        return user;
    }

    public static void saveDict(String name, String jsonArray) {
        // Writing under an existing name overwrites the earlier dictionary. The value is expected
        // to be a JSON array, because getDictByName reads it with parseArray.
        SPUtils.getInstance("jaldebex").put(name, jsonArray);
    }

    /** The saved dictionary: ManagerPartmentEntity items for the section dictionaries, TypeEntity for the others. */
    public static List getDictByName(String name) {
        String json = SPUtils.getInstance("jaldebex").getString(name);
        // With no saved entry, the caller gets a new empty list instead of null.
        if (EmptyUtils.isEmpty(json)) {
            return new ArrayList();
        }
        // For example, "gxbmDict" parses into ManagerPartmentEntity items, and any other name
        // parses into TypeEntity. The raw List return leaves the cast to the caller.
        Class<?> itemClass = SECTION_DICTS.contains(name) ? ManagerPartmentEntity.class : TypeEntity.class;
        return JSON.parseArray(json, itemClass);
    }

    public static String getNameByType(String type) {
        // Null becomes "" because a Java switch on a null String throws NullPointerException. For
        // example, "4" gives "DTU", and an unknown code gives "".
        switch (type == null ? "" : type) {
            case "0":
                return "流量计";
            case "1":
                return "BK表";
            case "2":
                return "集中器";
            case "3":
                return "压力检测仪";
            case "4":
                return "DTU";
            case "5":
                return "脉冲直读器";
            case "6":
                return "调压设备";
            default:
                return "";
        }
    }

    public static String getDateToString(long millis) {
        // Always formats as yyyy-MM-dd, whatever the caller's period.
        return UsefulMethodUtils.INSTANCE.getDateToStringByFormat(millis, "yyyy-MM-dd");
    }

    /** Type "3" month, "4" year, "5" date and time, others the date. */
    public static String getDateToString(long millis, String type) {
        String pattern;
        // Same null guard as getNameByType. Only "3", "4" and "5" change the pattern. Any other
        // code, such as the week code "2" used in AnalysisByTimeActivity, falls to the full date.
        switch (type == null ? "" : type) {
            case "3":
                pattern = "yyyy-MM";
                break;
            case "4":
                pattern = "yyyy";
                break;
            case "5":
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            default:
                pattern = "yyyy-MM-dd";
        }
        return UsefulMethodUtils.INSTANCE.getDateToStringByFormat(millis, pattern);
    }

    /** Reads a device REST answer; the items of modelList and model are converted to cls. */
    public static <T> PressureBoxBaseResponse<T> getResponseEntity(String json, Class<T> cls) {
        // Null input gives a null result, so callers have to check for it.
        if (json == null) {
            return null;
        }
        // The JSON is parsed twice: once as a generic object to look up keys, and once into the
        // raw response class. The raw class carries no element type, so modelList and model are
        // parsed again below into cls.
        JSONObject object = JSON.parseObject(json);
        @SuppressWarnings("unchecked")
        PressureBoxBaseResponse<T> response = JSON.parseObject(json, PressureBoxBaseResponse.class);
        // modelList is replaced only when the key exists. model goes back to a JSON string and is
        // parsed again, because get returns the generic parsed value rather than a cls instance.
        if (object.containsKey("modelList")) {
            response.setModelList(JSON.parseArray(object.getString("modelList"), cls));
        }
        if (object.get("model") != null) {
            response.setModel(JSON.parseObject(JSON.toJSONString(object.get("model")), cls));
        }
        return response;
    }

    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints as "FF".
            // Each byte gives exactly two uppercase digits, and an empty array gives "".
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static String imageToBase64(String filePath) {
        try {
            File file = new File(filePath);
            // The buffer is sized to the whole file, with the length cast to int. The loop below
            // keeps reading until the buffer is full, because a single read may return fewer
            // bytes. NO_WRAP makes one line with no newline characters, and an IOException makes
            // the method return null.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            in.close();
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean baseinfoisempty() {
        // True only when all six contact fields are empty. A single non-empty field makes it
        // false.
        return EmptyUtils.isEmpty(CONTACT_CONTACT) && EmptyUtils.isEmpty(CONTACT_EMAIL)
                && EmptyUtils.isEmpty(CONTACT_PHONE) && EmptyUtils.isEmpty(CONTACT_ADDR)
                && EmptyUtils.isEmpty(CONTACT_WORKTIME) && EmptyUtils.isEmpty(CONTACT_COMPANYNAME);
    }
}
