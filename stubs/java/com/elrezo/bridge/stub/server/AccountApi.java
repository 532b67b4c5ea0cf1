// Stand-in for the app's backend server: accounts and sessions (/account/*), the system notice,
// points (/point/*) and the review reward.
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.FindUser;
import com.elrezo.bridge.model.PointLog;
import com.elrezo.bridge.model.SystemCheck;
import com.elrezo.bridge.model.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private AccountApi() {
    }

    static void routes(Map<String, BackendServer.Handler> routes) {
        routes.put("POST /account/signin", AccountApi::signin);
        routes.put("GET /account/myinfo", AccountApi::myinfo);
        routes.put("POST /account/authphone", AccountApi::authphone);
        routes.put("PUT /account/signup", AccountApi::signup);
        routes.put("POST /account/findid", AccountApi::findid);
        routes.put("POST /account/resetpasswd", AccountApi::resetpasswd);
        routes.put("POST /account/changepasswd", AccountApi::changepasswd);
        routes.put("POST /account/signout", AccountApi::signout);
        routes.put("GET /account/userinfos", AccountApi::userinfos);
        routes.put("GET /system/check", (s, c) -> s.gson.fromJson(s.notice, SystemCheck.class));
        routes.put("GET /point/loglist", AccountApi::loglist);
        routes.put("PUT /point/payment/android", AccountApi::payment);
        routes.put("POST /review/reward", AccountApi::reviewReward);
    }

    private static void startSession(Store s, Call c, Store.Member m) {
        String token = UUID.randomUUID().toString();
        s.sessions.put(token, m.id);
        c.setCookie = "SESSION=" + token + "; Path=/; HttpOnly";
    }

    /**
     * A paused account comes back by signing in; a quit one is gone.
     */
    static Object signin(Store s, Call c) {
        Store.Member m = s.byEmail(c.param("email"));
        if (m == null || !m.passwd.equals(c.param("passwd"))) {
            throw new Call.Fail(400, "InvalidAccount", "이메일 또는 비밀번호가 일치하지 않습니다");
        }
        if ("S".equals(m.status)) {
            m.status = "A";
        }
        startSession(s, c, m);
        return s.user(s.mine(m, s.loginBonus(m)));
    }

    static Object myinfo(Store s, Call c) {
        Store.Member m = c.me();
        return s.user(s.mine(m, s.loginBonus(m)));
    }

    /**
     * "Texts" a six-digit code: the stand-in writes it to its log.
     */
    static Object authphone(Store s, Call c) {
        String phone = Store.phone(c.param("phoneNumber"));
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.authCodes.put(phone, code);
        s.log("authphone " + c.param("phoneNumber") + " code " + code);
        return s.result("OK", null);
    }

    static Object signup(Store s, Call c) {
        String phone = Store.phone(c.param("phoneNumber"));
        if (!c.param("authCode").equals(s.authCodes.get(phone))) {
            throw new Call.Fail(400, "InvalidAuthCode", "인증번호가 일치하지 않습니다");
        }
        if (s.byEmail(c.param("email")) != null) {
            throw new Call.Fail(400, "DuplicateEmail", "이미 가입된 이메일입니다");
        }
        if (s.byPhone(phone) != null) {
            throw new Call.Fail(400, "DuplicatePhone", "이미 가입된 휴대폰 번호입니다");
        }
        s.authCodes.remove(phone);
        Store.Member m = new Store.Member();
        m.id = String.valueOf(s.nextUserId++);
        m.email = c.param("email");
        m.passwd = c.param("passwd");
        m.phone = phone;
        m.status = "P";
        m.bonusDay = Store.today();
        m.profile = new JsonObject();
        m.profile.addProperty("gender", c.param("gender"));
        s.members.put(m.id, m);
        s.credit(m, s.cfg("signupPoint"), "가입 축하 하트", new Date());
        startSession(s, c, m);
        return s.user(s.mine(m, 0));
    }

    /**
     * The phone number the sign-in stand-in verified: its ID token is "phone:" + the number.
     */
    private static String verifiedPhone(Call c) {
        String token = c.param("firAccessToken");
        if (!token.startsWith("phone:")) {
            throw new Call.Fail(401, "InvalidToken", "휴대폰 인증에 실패하였습니다");
        }
        return Store.phone(token.substring("phone:".length()));
    }

    private static FindUser findUser(Store s, Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("email", m.email);
        return s.gson.fromJson(o, FindUser.class);
    }

    static Object findid(Store s, Call c) {
        Store.Member m = s.byPhone(verifiedPhone(c));
        if (m == null) {
            throw new Call.Fail(404, "NoAccount", "이 번호로 가입된 계정이 없습니다");
        }
        return findUser(s, m);
    }

    /**
     * The new password goes to the stand-in's log, as the real one would go out by mail.
     */
    static Object resetpasswd(Store s, Call c) {
        Store.Member m = s.byEmail(c.param("email"));
        if (m == null || !m.phone.equals(verifiedPhone(c))) {
            throw new Call.Fail(404, "NoAccount", "이메일과 휴대폰 번호가 일치하는 계정이 없습니다");
        }
        m.passwd = UUID.randomUUID().toString().substring(0, 8);
        s.log("resetpasswd " + m.email + " new password " + m.passwd);
        return findUser(s, m);
    }

    static Object changepasswd(Store s, Call c) {
        Store.Member m = c.me();
        if (!m.passwd.equals(c.param("currentPasswd"))) {
            throw new Call.Fail(400, "InvalidPassword", "현재 비밀번호가 일치하지 않습니다");
        }
        m.passwd = c.param("passwd");
        return s.result("OK", null);
    }

    /**
     * status "D" quits the account; otherwise it is paused with the reason given.
     */
    static Object signout(Store s, Call c) {
        Store.Member m = c.me();
        m.status = "D".equals(c.opt("status")) ? "D" : "S";
        s.sessions.values().removeIf(m.id::equals);
        s.log("signout " + m.id + " status " + m.status + " reason " + c.opt("reason"));
        return s.result("OK", null);
    }

    /**
     * userids: one id or several, comma separated.
     */
    static Object userinfos(Store s, Call c) {
        Store.Member me = c.me();
        List<User> users = new ArrayList<>();
        for (String id : c.param("userids").split(",")) {
            Store.Member m = s.members.get(id.trim());
            if (m != null) {
                users.add(s.user(s.seenBy(me, m)));
            }
        }
        return users;
    }

    static Object loglist(Store s, Call c) {
        Store.Member me = c.me();
        List<PointLog> logs = new ArrayList<>();
        for (int i = s.pointLogs.size() - 1; i >= 0; i--) {
            Store.PointRec rec = s.pointLogs.get(i);
            if (rec.userId.equals(me.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("description", rec.description);
                o.addProperty("point", rec.point);
                o.add("regDttm", s.gson.toJsonTree(rec.time));
                logs.add(s.gson.fromJson(o, PointLog.class));
            }
        }
        return logs;
    }

    /**
     * Checks a Play receipt (its signature is the SHA-256 digest the billing stand-in signs with,
     * each purchase counts once) and credits the hearts of its product.
     */
    static Object payment(Store s, Call c) throws Exception {
        Store.Member m = c.me();
        String originalJson = c.param("originalJson");
        // Google Play signs a receipt's JSON with RSA under the developer's key pair, and that
        // signature is checked with the app's public key. This stub instead requires the signature
        // to equal the Base64 SHA-256 digest of the receipt JSON.
        String digest = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8)));
        JsonObject receipt = JsonParser.parseString(originalJson).getAsJsonObject();
        String productId = receipt.get("productId").getAsString();
        if (!digest.equals(c.param("signature")) || receipt.get("purchaseState").getAsInt() != 0
                || !s.products.has(productId) || !s.purchaseTokens.add(receipt.get("purchaseToken").getAsString())) {
            throw new Call.Fail(400, "InvalidReceipt", "결제 정보를 확인할 수 없습니다");
        }
        s.credit(m, s.products.get(productId).getAsInt(), "하트 구매", new Date());
        return s.user(s.mine(m, 0));
    }

    /**
     * The store review is rewarded once per member.
     */
    static Object reviewReward(Store s, Call c) {
        Store.Member m = c.me();
        if (m.reviewRewarded) {
            return s.result("AlreadyRewarded", "이미 리뷰 보상을 받으셨습니다");
        }
        m.reviewRewarded = true;
        s.credit(m, s.cfg("reviewPoint"), "리뷰 작성 보상", new Date());
        return s.result("OK", "리뷰 보상으로 하트 " + s.cfg("reviewPoint") + "개를 드렸어요");
    }
}
