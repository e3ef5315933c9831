// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the H5 (tenant) platform's sign-in API.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.AppCons;

/**
 * Tenants are the records of "tenants" ({label, value, rootPath}); new-system users those of
 * "h5Users" ({userName, password, tenantId, sys:[{id, name}], userId, ...}), one user name per
 * tenant. Answers are {code, msg, data}; the app sends a securityKey header, which is not checked.
 */
final class H5Platform {

    private H5Platform() {
    }

    static void register() {
        // {} -> data: [{label, value, rootPath}]
        Backend.on(AppCons.GET_TENANTLIST, req -> Reply.h5("成功", Records.list("tenants")));

        // {tenantId, appCode, userName, version} -> data: {sys:[{id, name}]}; none for an unknown
        // name (the app then tries the old platform's login)
        Backend.on(AppCons.H5_USER_API__GET_ACCESS_SYS, req -> {
            JSONObject user = user(req);
            JSONArray sys = user == null || user.getJSONArray("sys") == null
                    ? new JSONArray() : user.getJSONArray("sys");
            JSONObject data = new JSONObject(true);
            data.put("sys", sys);
            return Reply.h5("成功", data);
        });

        // {tenantId, appCode, version, userName, password, sysId}
        // or {tenantId, appCode, version, userName, sendType:"1", sendCode}
        // -> data: {token, rsToken}, and the user's fields at the top level
        Backend.on(AppCons.H5_LOGIN_API__LOGIN, req -> {
            JSONObject user = user(req);
            if ("1".equals(req.str("sendType"))) {
                if (user == null) return Reply.h5Error("用户不存在");
                String codeError = Records.useCode("h5", key(req), req.str("sendCode"));
                if (codeError != null) return Reply.h5Error(codeError);
            } else {
                if (user == null || !req.str("password").equals(user.getString("password"))) {
                    return Reply.h5Error("用户名或密码错误");
                }
                String sysId = req.str("sysId");
                if (!sysId.isEmpty() && !sysId.equals("-1") && !hasSystem(user, sysId)) {
                    return Reply.h5Error("无权访问该系统");
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("token", Records.issue("token", user));
            data.put("rsToken", Records.issue("rsToken", user));
            return Reply.h5("登录成功", data)
                    .withAll(Records.without(user, "password", "sys", "tenantId"));
        });

        // {rsToken} (from an earlier login) -> data: {token}, a fresh one
        Backend.on(AppCons.H5_LOGIN_API__AUTO_LOGIN, req -> {
            JSONObject user = Records.holder("rsToken", req.str("rsToken"));
            if (user == null) return Reply.h5Error("登录已失效,请重新登录");
            JSONObject data = new JSONObject(true);
            data.put("token", Records.issue("token", user));
            return Reply.h5("登录成功", data);
        });

        // {userName, tenantId} -> a code for that user (login by SMS, forgotten password)
        Backend.on(AppCons.GET_MSGCODE, req -> {
            if (req.str("userName").isEmpty()) return Reply.h5Error("用户名不能为空");
            if (user(req) == null) return Reply.h5Error("用户不存在");
            Records.sendCode("h5", key(req), req.str("userName"));
            return Reply.h5("短信已发送", null);
        });

        // {tenantId, userName, sendCode} -> the code is used up and the user may set a password
        Backend.on(AppCons.CHECK_MSGCODE, req -> {
            if (user(req) == null) return Reply.h5Error("用户不存在");
            String codeError = Records.useCode("h5", key(req), req.str("sendCode"));
            if (codeError != null) return Reply.h5Error(codeError);
            Records.mark("h5-code-checked|" + key(req));
            return Reply.h5("验证成功", null);
        });

        // {userName, newPassword, tenantId} -> only after check-code for that user
        Backend.on(AppCons.EDITE_PASSWORD, req -> {
            JSONObject user = user(req);
            if (user == null) return Reply.h5Error("用户不存在");
            if (req.str("newPassword").isEmpty()) return Reply.h5Error("密码不能为空");
            if (!Records.takeMark("h5-code-checked|" + key(req))) {
                return Reply.h5Error("请先验证短信验证码");
            }
            user.put("password", req.str("newPassword"));
            return Reply.h5("密码修改成功", null);
        });
    }

    /** The H5 user named by the request's userName and tenantId, or null. */
    private static JSONObject user(Req req) {
        String name = req.str("userName");
        String tenant = req.str("tenantId");
        return Records.find("h5Users", u -> name.equals(u.getString("userName"))
                && tenant.equals(u.getString("tenantId")));
    }

    private static String key(Req req) {
        return req.str("tenantId") + "|" + req.str("userName");
    }

    private static boolean hasSystem(JSONObject user, String sysId) {
        JSONArray sys = user.getJSONArray("sys");
        for (int i = 0; sys != null && i < sys.size(); i++) {
            if (sysId.equals(sys.getJSONObject(i).getString("id"))) return true;
        }
        return false;
    }
}
