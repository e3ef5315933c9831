// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the Me page's services (password change, company data, app version and its
// file, the user's notes).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Company contact data is the object "basicInfo", the newest app version the object "appVersion"
 * ({versionNo, versionName, versionUpdateContent, versionLink, updateType}), the users' notes the
 * records of "userNotes" ({id, userId, title, msg, createTime in epoch millis, targetType, targetId,
 * androidMsgId}).
 */
final class Mine {

    /** Where appVersion's versionLink points. */
    static final String APK_PATH = "/app/update.apk";

    private Mine() {
    }

    static void register() {
        // Authorization; {oldPassword, password, passwordMatching, captchaNumber} (the code sent to
        // the user's phone for a password change) -> the new password signs in from now on
        Backend.on("/normal/user/setpassword", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.noPermission();
            String password = req.str("password");
            if (!req.str("oldPassword").equals(user.getString("password"))) {
                return Reply.basicError("旧密码错误");
            }
            if (password.isEmpty()) return Reply.basicError("新密码不能为空");
            if (!password.equals(req.str("passwordMatching"))) {
                return Reply.basicError("两次输入的密码不一致");
            }
            String codeError = Records.useCode("captcha" + SignIn.CHANGE_PASSWORD,
                    user.getString("phoneNumber"), req.str("captchaNumber"));
            if (codeError != null) return Reply.basicError(codeError);
            user.put("password", password);
            return Reply.basic("密码修改成功,请重新登录");
        });

        // {} -> {companyName, companyAddress, linkman, linkmanEmail, linkmanPhone, serviceTime}
        Backend.on("/getbasicinfo", req -> Reply.basic("成功").withAll(Records.object("basicInfo")));

        // {} -> the newest version; its file at versionLink
        Backend.on("/getversion", req -> Reply.basic("成功").withAll(Records.object("appVersion")));
        // The body is a short UTF-8 text naming versionName, not an Android package, though it is
        // sent with the package's content type, so a downloaded update cannot be installed.
        Backend.on(APK_PATH, req -> Reply.content("application/vnd.android.package-archive",
                ("stand-in update " + Records.object("appVersion").getString("versionName"))
                        .getBytes(StandardCharsets.UTF_8)));

        // token; show=list, page, count, equal_id, equal_androidMsgId, like_title, like_msg,
        // greaterthanorequal_createTime, lessthan_createTime -> the signed-in user's notes, newest
        // first, one page of them and the total
        Backend.on("/user-service/user-notes", req -> {
            JSONObject user = req.signedInUser();
            if (user == null) return Reply.restError("无权限");
            JSONArray found = Records.of("userNotes", "userId", user.getString("userId"));
            found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"),
                    ((JSONObject) a).getLongValue("createTime")));
            return Reply.page(req, found);
        });
    }
}
