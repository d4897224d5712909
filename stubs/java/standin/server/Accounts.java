/*
 * Part of the stand-in for the app's server (see StandInServer): accounts. Register, log in (phone or
 * e-mail + password, SMS code, third-party uid + source, with params), image and SMS codes (made up
 * here and written to the log), passwords, linked accounts, profile, web-login cookies.
 * Scenes of the codes: 1 register, 2 change password, 3 reset password, 4 SMS login, 5 bind phone,
 * 6-8 event ticket, 9 reset by e-mail, 10 bind e-mail.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Accounts {

    static void register(final StandInServer server) {
        final JSONObject verify = server.seed.getJSONObject("verify");

        server.on("user/imgCode", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(imgCode(req, verify));
            }
        });

        server.on("user/imgCodeForPhone", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                checkImgCode(req, verify);
                return req.ok(imgCode(req, verify));
            }
        });

        server.on("user/sendSmsCode", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return sendSms(req, verify);
            }
        });

        server.on("user/sendSmsCodeWithTicket", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                // 6: the goods-view request, which has no ticket; 7 and 8: the wallet's account and withdrawal
                if (req.num("scene", 0) != 6 && req.num("scene", 0) != 7 && req.num("scene", 0) != 8) {
                    req.need("ticketId");
                }
                return sendSms(req, verify);
            }
        });

        // The app sends the typed phone as "phone" and the code as "verify"; "source" is the scene;
        // the image code and its key go along and must match when image codes are on.
        server.on("user/verifyPhoneCode", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String phone = req.need("phone");
                checkImgCode(req, verify);
                checkSms(req, phone, req.str("verify"));
                State.User owner = req.state.userByName(phone);
                State.User target = owner;
                if (target == null && req.has("memberId")) {
                    target = req.state.users.get(req.num("memberId", 0));
                }
                JSONObject data = new JSONObject(true);
                data.put("isBind", owner != null ? 1 : 0);
                data.put("memberId", target == null ? 0 : target.id);
                data.put("token", target == null ? "" : req.state.newToken(target));
                return req.ok(data);
            }
        });

        server.on("user/login", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user;
                if (req.has("uid")) {
                    // third-party account: known only once linked to a member
                    user = req.state.userByThirdParty(req.str("source"), req.str("uid"));
                    if (user == null) {
                        return req.fail("该账号尚未绑定手机", "This account is not linked to a phone yet");
                    }
                } else {
                    String name = req.need("phone");
                    user = req.state.userByName(name);
                    if (user == null) {
                        return req.fail("账号不存在", "No such account");
                    }
                    if (req.has("phoneCaptcha")) {
                        checkSms(req, name, req.str("phoneCaptcha"));
                    } else if (!user.password.equals(decodePassword(req.str("passWord")))) {
                        return req.fail("账号或密码错误", "Wrong account or password");
                    }
                }
                return loggedIn(req, user);
            }
        });

        // After verifyPhoneCode: memberId + token of the account, plus the third-party uid + source
        // to link, or source 5 with the phone to give an account that has none.
        server.on("user/loginWithParams", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.state.userByToken(req.str("memberId"), req.str("token"));
                if (user == null) {
                    return Req.fail(999, req.t("登录已过期，请重新登录", "Login expired, please log in again"));
                }
                String source = req.str("source");
                if (req.has("uid") && !"5".equals(source) && !"1".equals(source)) {
                    State.User other = req.state.userByThirdParty(source, req.str("uid"));
                    if (other != null && other != user) {
                        return req.fail("该第三方账号已绑定其他用户", "That account is linked to another member");
                    }
                    user.thirdParty.put(source, req.str("uid"));
                }
                if (req.has("phone") && user.phone() == null) {
                    State.User other = req.state.userByName(req.str("phone"));
                    if (other != null && other != user) {
                        return req.fail("该手机号已被使用", "That phone number is already in use");
                    }
                    user.profile.put("phone", req.str("phone"));
                    user.profile.put("username", req.str("phone"));
                }
                return loggedIn(req, user);
            }
        });

        // Claiming an event ticket by phone: logs in, making the account when the phone has none.
        server.on("user/loginWithSmsCode", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String phone = req.need("username");
                checkSms(req, phone, req.str("verify"));
                State.User user = req.state.userByName(phone);
                if (user == null) {
                    user = newMember(req, phone, "", "", 0);
                }
                JSONObject reply = loggedIn(req, user);
                reply.getJSONObject("data").put("isEnrollStatus", Events.holds(req.state, user, req.num("ticketId", 0)) ? 1 : 0);
                return reply;
            }
        });

        server.on("user/register", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String phone = req.need("phone");
                if (req.state.userByName(phone) != null) {
                    return req.fail("该手机号已注册", "This phone number is already registered");
                }
                if (verify.getIntValue("isOpenSms") == 1) {
                    checkSms(req, phone, req.str("phoneCaptcha"));
                }
                String password = req.str("passWord");
                if (password.length() < 5 || password.length() > 20) {
                    return req.fail("密码长度不对", "The password must have 5 to 20 characters");
                }
                String nickName = req.need("nickName");
                if (nickNameTaken(req, nickName, null)) {
                    return req.fail("昵称已被使用", "This nickname is taken");
                }
                State.User user = newMember(req, phone, password, nickName, req.num("kind", 0));
                String source = req.str("source");
                if (req.has("uid") && ("2".equals(source) || "3".equals(source) || "4".equals(source))) {
                    user.thirdParty.put(source, req.str("uid"));
                    if (req.has("headImgUrl")) {
                        user.profile.put("headImgUrl", req.str("headImgUrl"));
                    }
                }
                return loggedIn(req, user);
            }
        });

        server.on("user/resetPassword", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String name = req.need("userName");
                State.User user = req.state.userByName(name);
                if (user == null) {
                    return req.fail("账号不存在", "No such account");
                }
                checkSms(req, name, req.str("verify"));
                return setPassword(req, user, req.str("newPassword"));
            }
        });

        server.on("user/modifyPassword", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String name = req.has("userName") ? req.str("userName") : user.phone();
                if (req.state.userByName(name) != user) {
                    return req.fail("账号不符", "That is not your account");
                }
                checkSms(req, name, req.str("verify"));
                return setPassword(req, user, req.str("newPassword"));
            }
        });

        // type 1 links uid to the member under source, type 2 unlinks source.
        server.on("user/bindThird", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String source = req.need("source");
                if (req.num("type", 1) == 2) {
                    user.thirdParty.remove(source);
                    return req.ok(req.t("解绑成功", "Unlinked"), null);
                }
                String uid = req.need("uid");
                State.User other = req.state.userByThirdParty(source, uid);
                if (other != null && other != user) {
                    return req.fail("该第三方账号已绑定其他用户", "That account is linked to another member");
                }
                user.thirdParty.put(source, uid);
                return req.ok(req.t("绑定成功", "Linked"), null);
            }
        });

        server.on("user/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                return req.ok(userData(req, user, req.str("token")));
            }
        });

        server.on("user/checkNickName", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                if (nickNameTaken(req, req.need("nickName"), user)) {
                    return req.fail("昵称已被使用", "This nickname is taken");
                }
                return req.ok(null);
            }
        });

        server.on("user/update", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                if (req.has("nickName") && nickNameTaken(req, req.str("nickName"), user)) {
                    return req.fail("昵称已被使用", "This nickname is taken");
                }
                JSONObject p = user.profile;
                String[] plain = {"headImgUrl", "nickName", "describe", "video", "customDomain", "address",
                        "provinceCode", "cityCode", "areaCode", "introduce", "personalSpace", "weibo"};
                for (String key : plain) {
                    if (req.params.containsKey(key)) {
                        p.put(key, req.str(key));
                    }
                }
                if (req.params.containsKey("mail")) {
                    p.put("mail", req.str("mail"));
                }
                if (req.params.containsKey("unit")) {
                    p.put("unitName", req.str("unit"));
                }
                if (req.params.containsKey("sex")) {
                    p.put("sex", req.num("sex", 0));
                }
                if (req.params.containsKey("type")) {
                    p.put("type", req.num("type", 0));
                }
                if (req.params.containsKey("goodAt")) {
                    p.put("goodAtIds", req.str("goodAt"));
                    p.put("goodAtNames", Reference.categoryNames(req.server, req.str("goodAt")));
                }
                if (req.params.containsKey("showPic")) {
                    p.put("showPic", req.has("showPic") ? JSON.parseArray(req.str("showPic"), String.class) : null);
                }
                p.put("areaName", Reference.areaName(req.server, p.getString("provinceCode"), p.getString("cityCode"),
                        p.getString("areaCode")));
                return req.ok(req.t("资料已保存", "Profile saved"), userData(req, user, req.str("token")));
            }
        });

        server.on("user/h5CookieSync", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                req.needUser();
                JSONObject data = new JSONObject();
                data.put("cookie", cookie(req.str("token")));
                return req.ok(data);
            }
        });

        // Ends the session of that token. Never answers 999: the forced log-out calls it with the
        // token that is no longer valid.
        server.on("user/h5CookieLogout", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (req.user() != null) {
                    req.state.tokens.remove(req.str("token"));
                }
                return req.ok(null);
            }
        });

        // A member's QR card is public: the designer's card is asked for with the designer's id.
        server.on("user/qrcode", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.state.users.get(req.num("memberId", 0));
                if (user == null) {
                    return req.fail("用户不存在", "No such member");
                }
                JSONObject data = new JSONObject(true);
                data.put("qrLogoCodeUrl", qrCode(req, user));
                return req.ok(data);
            }
        });
    }

    /*================ codes ================*/

    private static JSONObject imgCode(Req req, JSONObject verify) {
        String key = req.state.hex(8);
        JSONObject data = new JSONObject(true);
        data.put("isOpen", verify.getIntValue("isOpen"));
        data.put("isOpenSms", verify.getIntValue("isOpenSms"));
        data.put("codeKey", key);
        data.put("codeUrl", "");
        if (verify.getIntValue("isOpen") == 1) {
            // The code is only written to the server log, and codeUrl just names a file path.
            // Nothing here draws the code into an image, as a real image-code service does, so a
            // tester reads the code from the log.
            String code = req.state.digits(4);
            req.state.imgCodes.put(key, code);
            data.put("codeUrl", req.server.baseUrl() + "/files/imgcode-" + key + ".png");
            StandInServer.log("image code for key " + key + " (scene " + req.str("scene") + "): " + code);
        }
        return data;
    }

    /** When image codes are on, imgCode must be the code made up for codeKey. */
    static void checkImgCode(Req req, JSONObject verify) {
        if (verify.getIntValue("isOpen") != 1) {
            return;
        }
        String expected = req.state.imgCodes.get(req.str("codeKey"));
        if (expected == null) {
            throw req.error("图形验证码已失效，请刷新", "The image code expired, tap it for a new one");
        }
        if (!expected.equalsIgnoreCase(req.str("imgCode"))) {
            throw req.error("图形验证码错误", "Wrong image code");
        }
    }

    private static JSONObject sendSms(Req req, JSONObject verify) {
        String name = req.need("username");
        int scene = req.num("scene", 0);
        State.User owner = req.state.userByName(name);
        if (scene == 1 && owner != null) {
            return req.fail("该手机号已注册", "This phone number is already registered");
        }
        if ((scene == 2 || scene == 3 || scene == 4 || scene == 9) && owner == null) {
            return req.fail("账号不存在", "No such account");
        }
        checkImgCode(req, verify);
        // The six-digit code goes only to smsCodes and the log. No text message is sent to the
        // phone or e-mail, so the code has to be read from the log.
        String code = req.state.digits(6);
        req.state.smsCodes.put(name.toLowerCase(), code);
        StandInServer.log("SMS code for " + name + ": " + code);
        JSONObject data = new JSONObject();
        data.put("isBind", owner != null ? 1 : 0);
        return req.ok(req.t("验证码已发送", "Code sent"), data);
    }

    static void checkSms(Req req, String name, String code) {
        String expected = req.state.smsCodes.get(name.toLowerCase());
        if (expected == null || !expected.equals(code)) {
            throw req.error("短信验证码错误", "Wrong SMS code");
        }
    }

    /*================ members ================*/

    /** The app sends the login password as URL-safe Base64 of its UTF-8 bytes. */
    static String decodePassword(String value) {
        try {
            return new String(Base64.getUrlDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static JSONObject setPassword(Req req, State.User user, String password) {
        if (password.length() < 5 || password.length() > 20 || password.contains(" ")) {
            return req.fail("密码长度不对", "The password must have 5 to 20 characters");
        }
        user.password = password;
        return req.ok(req.t("密码已修改", "Password changed"), null);
    }

    private static boolean nickNameTaken(Req req, String nickName, State.User self) {
        for (State.User user : req.state.users.values()) {
            if (user != self && nickName.equals(user.profile.getString("nickName"))) {
                return true;
            }
        }
        return false;
    }

    static State.User newMember(Req req, String phone, String password, String nickName, int kind) {
        State.User user = req.state.newUser();
        user.password = password;
        JSONObject p = user.profile;
        boolean mail = phone.contains("@");
        p.put(mail ? "mail" : "phone", phone);
        p.put("username", phone);
        p.put("nickName", nickName.isEmpty() ? "user" + user.id : nickName);
        p.put("headImgUrl", req.server.baseUrl() + "/files/head.png");
        p.put("kind", kind);
        p.put("type", 1);
        p.put("regtime", String.valueOf(System.currentTimeMillis() / 1000));
        StandInServer.log("new member " + user.id + " (" + phone + ")");
        return user;
    }

    /** Logs the member in: a new token, and the member's data as the reply. */
    static JSONObject loggedIn(Req req, State.User user) {
        String token = req.state.newToken(user);
        return req.ok(req.t("登录成功", "Logged in"), userData(req, user, token));
    }

    /** The member as UserInfo.DataBean, for the owner of the token. */
    static JSONObject userData(Req req, State.User user, String token) {
        JSONObject data = new JSONObject(true);
        data.putAll(user.profile);
        // a member who never chose good-at fields has none ("", not null: the app stores ",ids,")
        data.put("goodAtIds", user.profile.getString("goodAtIds") == null ? "" : user.profile.getString("goodAtIds"));
        data.put("memberId", user.id);
        data.put("username", user.phone() != null ? user.phone() : user.mail());
        data.put("bind", State.bindMarkers(user));
        // shown as "following %1 fans %2"
        data.put("followCount", req.state.followCount(user.id));
        data.put("favoriteCount", req.state.fansCount(user.id));
        data.put("token", token);
        data.put("cookie", cookie(token));
        data.put("memberQrCode", qrCode(req, user));
        data.put("homePage", req.server.baseUrl() + "/wap/designerHome.html?designerId=" + user.id);
        return data;
    }

    private static String cookie(String token) {
        return "standin_session=" + token;
    }

    private static String qrCode(Req req, State.User user) {
        return req.server.baseUrl() + "/files/qrcode-" + user.id + ".png";
    }
}
