// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: sign-in on the "basic" platform API (old login, register, captcha, user types).
package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Old-platform users are the records of "users" (phoneNumber, password, loginType "1" manager /
 * "2" gas customer / "3" manufacturer, userId, userName, area, companyType...). Answers are flat:
 * {status, message, ...fields}. Every path here is served under each service prefix.
 */
final class SignIn {

    /** sms/captcha typeId: 1 register (new phone), 2 change password (known phone), 3 bind phone. */
    static final String REGISTER = "1";
    static final String CHANGE_PASSWORD = "2";

    private SignIn() {
    }

    static void register() {
        // {phoneNumber, password} -> the user's fields and a fresh token
        Backend.on("/login", req -> {
            JSONObject user = Records.find("users", "phoneNumber", req.str("phoneNumber"));
            if (user == null || !req.str("password").equals(user.getString("password"))) {
                return Reply.basicError("用户名或密码错误");
            }
            return Reply.basic("登录成功")
                    .withAll(Records.without(user, "password"))
                    .with("token", Records.issue("token", user));
        });

        // {phoneNumber, typeId} -> a code for that phone and purpose
        Backend.on("/sms/captcha", req -> {
            String phone = req.str("phoneNumber");
            String typeId = req.str("typeId");
            if (phone.isEmpty()) return Reply.basicError("手机号不能为空");
            if (typeId.isEmpty()) return Reply.basicError("短信类型不能为空");
            if (CHANGE_PASSWORD.equals(typeId)
                    && Records.find("users", "phoneNumber", phone) == null) {
                return Reply.basicError("该手机号未注册");
            }
            Records.sendCode("captcha" + typeId, phone, phone);
            return Reply.basic("短信已发送");
        });

        // {phoneNumber, password, passwordMatching, captchaNumber} -> a new gas customer
        Backend.on("/register", req -> {
            String phone = req.str("phoneNumber");
            String password = req.str("password");
            if (phone.isEmpty()) return Reply.basicError("手机号不能为空");
            if (password.isEmpty()) return Reply.basicError("密码不能为空");
            if (!password.equals(req.str("passwordMatching"))) {
                return Reply.basicError("两次输入的密码不一致");
            }
            if (Records.find("users", "phoneNumber", phone) != null) {
                return Reply.basicError("该手机号已注册");
            }
            String codeError = Records.useCode("captcha" + REGISTER, phone, req.str("captchaNumber"));
            if (codeError != null) return Reply.basicError(codeError);
            JSONObject user = new JSONObject(true);
            user.put("userId", Records.nextId("users", "userId"));
            user.put("userName", phone);
            user.put("phoneNumber", phone);
            user.put("password", password);
            user.put("loginType", "2");
            user.put("companyType", "");
            user.put("area", "");
            user.put("userType", userType("2"));
            Records.list("users").add(user);
            return Reply.basic("注册成功");
        });

        // {} -> {result:[{id, name}]}
        Backend.on("/datadict/normal/usertype", req ->
                Reply.basic("成功").with("result", Records.dictionary("usertype")));
    }

    /** The user type {id, name} of the "usertype" dictionary with this id, or null. */
    private static JSONObject userType(String id) {
        for (int i = 0; i < Records.dictionary("usertype").size(); i++) {
            JSONObject type = Records.dictionary("usertype").getJSONObject(i);
            if (id.equals(type.getString("id"))) return type;
        }
        return null;
    }
}
