// Stand-in for the app's backend server: its whole state (members, sessions, likes, evaluations,
// cards, appeals, chat channels, points and their log, uploaded images), held in memory and
// loaded from stubs/resources/backend-seed.json. Chat channels are also written as the Firestore
// documents the chat screens read, through the Firestore stand-in of this process.
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.util.LogUtil;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Store {

    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Profile fields a member edits; everything else in a submitted User is the server's.
     */
    private static final String[] EDITABLE = {"name", "birthDate", "height", "school", "latitude", "longitude",
            "idealType", "hometown", "job", "bodyType", "religion", "bloodType", "mbtiType", "liquorType", "smokeType",
            "personalityList", "hobbyList", "charmTypeList", "favoriteTypeList", "dateTypeList"};

    /**
     * Dates go out as ISO 8601, which the app's plain Gson reads back.
     */
    final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create();
    final Random random = new Random();
    final String base;
    final JsonObject config;
    final JsonObject notice;
    final JsonObject products;
    final JsonObject codes;
    final JsonArray menus;
    private final Map<String, JsonObject> codeIndex = new HashMap<>();

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> authCodes = new HashMap<>();
    final Map<String, Like> likes = new LinkedHashMap<>();
    final Map<String, Eval> evals = new LinkedHashMap<>();
    final List<Card> cards = new ArrayList<>();
    final TreeMap<Long, AppealRec> appeals = new TreeMap<>();
    final Set<String> openedAppeals = new HashSet<>();
    final Map<String, Channel> channels = new HashMap<>();
    final List<PointRec> pointLogs = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> purchaseTokens = new HashSet<>();
    final List<String> pushes = new ArrayList<>();
    long nextAppealId = 1;
    int nextUserId = 3001;

    static final class Member {
        String id, email, passwd, phone, status = "A", reviewStatus, reviewMessage, bonusDay;
        int point;
        boolean reviewRewarded;
        JsonObject profile;

        String gender() {
            return profile.get("gender").getAsString();
        }
    }

    static final class Like {
        String from, to, comment, reply;
        boolean checked;
        Date time;
    }

    static final class Eval {
        String from, to;
        int value;
        Date time;
    }

    static final class Card {
        String owner, target, menu;
        boolean hidden;
        Date time;
    }

    static final class AppealRec {
        long id;
        String owner, message, imageUrl;
    }

    static final class Channel {
        String id, a, b;
        final Set<String> opened = new HashSet<>(), refunded = new HashSet<>(), left = new HashSet<>();

        String other(String userId) {
            return a.equals(userId) ? b : a;
        }
    }

    static final class PointRec {
        String userId, description;
        int point;
        Date time;
    }

    Store(String base) {
        this.base = base;
        JsonObject seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend-seed.json", e);
        }
        config = seed.getAsJsonObject("config");
        notice = seed.getAsJsonObject("notice");
        products = seed.getAsJsonObject("products");
        codes = seed.getAsJsonObject("codes");
        menus = seed.getAsJsonArray("menus");
        for (Map.Entry<String, JsonElement> list : codes.entrySet()) {
            for (JsonElement code : list.getValue().getAsJsonArray()) {
                codeIndex.put(code.getAsJsonObject().get("code").getAsString(), code.getAsJsonObject());
            }
        }

        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Member m = new Member();
            m.id = u.get("id").getAsString();
            m.email = u.get("email").getAsString();
            m.passwd = u.get("passwd").getAsString();
            m.phone = phone(u.get("phone").getAsString());
            m.profile = resolve(u.getAsJsonObject("profile")).getAsJsonObject();
            JsonArray images = new JsonArray();
            for (int i = 1; i <= u.get("photos").getAsInt(); i++) {
                images.add(image(base + "/images/profile/" + m.id + "_" + i + "_300x300.png", i));
            }
            m.profile.add("imageInfoList", images);
            members.put(m.id, m);
            credit(m, u.get("point").getAsInt(), "기본 지급 하트", new Date(now - 7 * DAY));
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonArray l = e.getAsJsonArray();
            Like like = like(l.get(0).getAsString(), l.get(1).getAsString(), l.get(2).getAsString(), new Date(now - 3 * DAY));
            like.reply = l.get(3).isJsonNull() ? null : l.get(3).getAsString();
            like.checked = l.get(4).getAsBoolean();
        }
        for (JsonElement e : seed.getAsJsonArray("evaluations")) {
            JsonArray v = e.getAsJsonArray();
            evaluate(v.get(0).getAsString(), v.get(1).getAsString(), v.get(2).getAsInt(), new Date(now - 2 * DAY));
        }
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            JsonArray c = e.getAsJsonArray();
            card(c.get(0).getAsString(), c.get(1).getAsString(), c.get(2).getAsString(), false, new Date(now - c.get(3).getAsInt() * DAY));
        }
        for (JsonElement e : seed.getAsJsonArray("appeals")) {
            JsonArray a = e.getAsJsonArray();
            AppealRec appeal = addAppeal(a.get(0).getAsString(), a.get(1).getAsString(), null);
            if (a.get(2).getAsBoolean()) {
                appeal.imageUrl = base + "/images/appeal/" + appeal.id + "_600x600.png";
            }
        }
        // Every mutual favor and every accepted like of the seed is a match with its channel.
        for (Eval eval : evals.values()) {
            if (eval.value >= 4 && evalValue(eval.to, eval.from) >= 4) {
                openChannel(eval.from, eval.to, eval.time);
            }
        }
        for (Like like : likes.values()) {
            if ("A".equals(like.reply)) {
                openChannel(like.from, like.to, like.time);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("unlocked")) {
            JsonArray u = e.getAsJsonArray();
            Channel channel = channel(u.get(0).getAsString(), u.get(1).getAsString());
            channel.opened.add(u.get(0).getAsString());
            channelDoc(u.get(0).getAsString(), channel.id).update("didOpenLock", true);
        }
    }

    /**
     * Code strings of the seed profile ("HOB_1") become the code objects of the code lists.
     */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonPrimitive() && codeIndex.containsKey(e.getAsString())) {
            return codeIndex.get(e.getAsString()).deepCopy();
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(resolve(item));
            }
            return out;
        } else if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), resolve(entry.getValue()));
            }
            return out;
        }
        return e;
    }

    static JsonObject image(String url, int ordering) {
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", url);
        image.addProperty("urlpath", url);
        image.addProperty("ordering", ordering);
        return image;
    }

    /**
     * Digits only, a leading country code 82 written as the domestic 0: "+82-10-1234-5678" and
     * "010 1234 5678" are both "01012345678".
     */
    static String phone(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        return digits.startsWith("82") ? "0" + digits.substring(2) : digits;
    }

    int cfg(String name) {
        return config.get(name).getAsInt();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean isToday(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    void log(String message) {
        LogUtil.d("BackendServer", message);
    }

    // ---- members

    Member byEmail(String email) {
        for (Member m : members.values()) {
            if (m.email.equalsIgnoreCase(email) && !"D".equals(m.status)) {
                return m;
            }
        }
        return null;
    }

    Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone) && !"D".equals(m.status)) {
                return m;
            }
        }
        return null;
    }

    static boolean active(Member m) {
        return !"D".equals(m.status) && !"S".equals(m.status);
    }

    /**
     * Members that may be introduced to me: the other gender, with a finished profile.
     */
    List<Member> candidates(Member me) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if ("A".equals(m.status) && !m.gender().equals(me.gender())) {
                list.add(m);
            }
        }
        return list;
    }

    // ---- users as the app reads them

    JsonObject profile(Member m) {
        JsonObject o = m.profile.deepCopy();
        o.addProperty("id", m.id);
        o.addProperty("status", m.status);
        JsonArray images = o.getAsJsonArray("imageInfoList");
        if (images != null && images.size() > 0) {
            o.addProperty("mainImageUrl", images.get(0).getAsJsonObject().get("urlpath").getAsString());
        }
        return o;
    }

    String mainImageUrl(Member m) {
        JsonElement url = profile(m).get("mainImageUrl");
        return url == null ? null : url.getAsString();
    }

    /**
     * My own user: profile plus points, review state, the login bonus just credited and the chat
     * sign-in token.
     */
    JsonObject mine(Member m, int loginPoint) {
        JsonObject o = profile(m);
        o.addProperty("point", m.point);
        o.addProperty("reviewStatus", m.reviewStatus);
        o.addProperty("reviewMessage", m.reviewMessage);
        o.addProperty("loginPoint", loginPoint);
        o.addProperty("maxFreePoint", cfg("maxFreePoint"));
        o.addProperty("firebaseToken", "bridge-" + m.id);
        return o;
    }

    /**
     * Another member as I see them: profile, distance and every flag between us.
     */
    JsonObject seenBy(Member me, Member m) {
        JsonObject o = profile(m);
        Like mine = likes.get(me.id + ">" + m.id);
        Like theirs = likes.get(m.id + ">" + me.id);
        boolean iFavor = evalValue(me.id, m.id) >= 4;
        boolean favorMe = evalValue(m.id, me.id) >= 4;
        o.addProperty("iLike", mine != null);
        o.addProperty("likeMe", theirs != null);
        o.addProperty("iFavor", iFavor);
        o.addProperty("favorMe", favorMe);
        o.addProperty("favorMatch", iFavor && favorMe);
        if (mine != null) {
            o.addProperty("likecheck", mine.checked);
        }
        if (theirs != null) {
            o.addProperty("likeMeMessage", theirs.comment);
        }
        // An accepted like either way wins; else the answer to my like, else my answer to theirs.
        String reply = mine != null ? mine.reply : null;
        if (theirs != null && (reply == null || "A".equals(theirs.reply))) {
            reply = theirs.reply;
        }
        o.addProperty("reply", reply);
        Double km = distanceKm(me, m);
        if (km != null) {
            o.addProperty("distance", Math.max(1, Math.round(km)) + "km");
        }
        return o;
    }

    JsonObject seenBy(Member me, Member m, Date regDttm, boolean hidden) {
        JsonObject o = seenBy(me, m);
        o.add("regDttm", gson.toJsonTree(regDttm));
        o.addProperty("hidden", hidden);
        return o;
    }

    Result result(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("description", description);
        return gson.fromJson(o, Result.class);
    }

    User user(JsonObject o) {
        return gson.fromJson(o, User.class);
    }

    Double distanceKm(Member a, Member b) {
        double lat1 = number(a, "latitude"), lon1 = number(a, "longitude");
        double lat2 = number(b, "latitude"), lon2 = number(b, "longitude");
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
            return null;
        }
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double number(Member m, String field) {
        JsonElement value = m.profile.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    /**
     * Copies the editable fields of a submitted User into the member's profile. Photos keep their
     * order; each one's address is its urlpath (the uploaded path) or else its imageUrl.
     */
    void apply(Member m, JsonObject user) {
        for (String field : EDITABLE) {
            if (user.has(field) && !user.get(field).isJsonNull()) {
                m.profile.add(field, user.get(field));
            }
        }
        if (user.has("imageInfoList") && user.get("imageInfoList").isJsonArray()) {
            JsonArray images = new JsonArray();
            for (JsonElement e : user.getAsJsonArray("imageInfoList")) {
                JsonObject image = e.getAsJsonObject();
                JsonElement url = image.has("urlpath") ? image.get("urlpath") : image.get("imageUrl");
                if (url != null && !url.isJsonNull()) {
                    images.add(image(url.getAsString(), images.size() + 1));
                }
            }
            m.profile.add("imageInfoList", images);
        }
    }

    // ---- points

    void spend(Member m, int point, String description) {
        if (m.point < point) {
            throw new Call.Fail(400, "NotEnoughPoint", "하트가 부족합니다");
        }
        m.point -= point;
        pointLog(m, -point, description, new Date());
    }

    void credit(Member m, int point, String description, Date time) {
        m.point += point;
        pointLog(m, point, description, time);
    }

    private void pointLog(Member m, int point, String description, Date time) {
        PointRec rec = new PointRec();
        rec.userId = m.id;
        rec.point = point;
        rec.description = description;
        rec.time = time;
        pointLogs.add(rec);
        log("point " + m.id + " " + (point > 0 ? "+" : "") + point + " (" + description + ") = " + m.point);
    }

    /**
     * The first sign-in or session check of a day credits loginPoint, but free points never lift
     * the balance past maxFreePoint. Returns what was credited.
     */
    int loginBonus(Member m) {
        if (today().equals(m.bonusDay)) {
            return 0;
        }
        m.bonusDay = today();
        int bonus = Math.min(cfg("loginPoint"), Math.max(0, cfg("maxFreePoint") - m.point));
        if (bonus > 0) {
            credit(m, bonus, "출석 보너스 하트", new Date());
        }
        return bonus;
    }

    // ---- likes, evaluations, cards

    Like like(String from, String to, String comment, Date time) {
        Like like = new Like();
        like.from = from;
        like.to = to;
        like.comment = comment;
        like.time = time;
        likes.put(from + ">" + to, like);
        return like;
    }

    void evaluate(String from, String to, int value, Date time) {
        Eval eval = new Eval();
        eval.from = from;
        eval.to = to;
        eval.value = value;
        eval.time = time;
        evals.put(from + ">" + to, eval);
    }

    int evalValue(String from, String to) {
        Eval eval = evals.get(from + ">" + to);
        return eval == null ? 0 : eval.value;
    }

    /**
     * Average stars received, 0 with none.
     */
    double average(Member m) {
        int sum = 0, count = 0;
        for (Eval eval : evals.values()) {
            if (eval.to.equals(m.id)) {
                sum += eval.value;
                count++;
            }
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    Card card(String owner, String target, String menu, boolean hidden, Date time) {
        Card card = new Card();
        card.owner = owner;
        card.target = target;
        card.menu = menu;
        card.hidden = hidden;
        card.time = time;
        cards.add(card);
        return card;
    }

    /**
     * My cards of one menu ("today" or a menu code), newest first.
     */
    List<Card> cardsOf(Member me, String menu, boolean todayOnly) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards) {
            if (card.owner.equals(me.id) && card.menu.equals(menu) && (!todayOnly || isToday(card.time))) {
                list.add(card);
            }
        }
        list.sort(Comparator.comparing((Card card) -> card.time).reversed());
        return list;
    }

    List<User> users(Member me, List<Card> cards) {
        List<User> list = new ArrayList<>();
        for (Card card : cards) {
            list.add(user(seenBy(me, members.get(card.target), card.time, card.hidden)));
        }
        return list;
    }

    // ---- appeals

    AppealRec addAppeal(String owner, String message, String imageUrl) {
        AppealRec appeal = new AppealRec();
        appeal.id = nextAppealId++;
        appeal.owner = owner;
        appeal.message = message;
        appeal.imageUrl = imageUrl;
        appeals.put(appeal.id, appeal);
        return appeal;
    }

    boolean locked(Member me, AppealRec appeal) {
        return !appeal.owner.equals(me.id) && !openedAppeals.contains(me.id + ">" + appeal.id);
    }

    JsonObject appeal(AppealRec appeal, boolean lock) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(appeal.id));
        o.addProperty("message", appeal.message);
        o.addProperty("imageUrl", appeal.imageUrl);
        o.addProperty("profileImageUrl", mainImageUrl(members.get(appeal.owner)));
        o.addProperty("lock", lock);
        return o;
    }

    // ---- chat channels

    static String channelId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    Channel channel(String a, String b) {
        return channels.get(channelId(a, b));
    }

    /**
     * A match: a locked channel for both, as ChatChannels/{user}/channels/{channelId}. A channel
     * someone left is started afresh.
     */
    void openChannel(String a, String b, Date time) {
        Channel channel = channel(a, b);
        if (channel != null && channel.left.isEmpty()) {
            return;
        }
        channel = new Channel();
        channel.id = channelId(a, b);
        channel.a = a;
        channel.b = b;
        channels.put(channel.id, channel);
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            Map<String, Object> doc = new HashMap<>();
            doc.put("channelId", channel.id);
            doc.put("chatUserId", pair[1]);
            doc.put("didOpenLock", false);
            doc.put("didUserLeave", false);
            doc.put("unReadCount", 0);
            doc.put("updateTimeStamp", time);
            channelDoc(pair[0], channel.id).set(doc);
        }
        log("channel " + channel.id + " opened");
    }

    DocumentReference channelDoc(String userId, String channelId) {
        return FirebaseFirestore.getInstance().collection("ChatChannels").document(userId)
                .collection("channels").document(channelId);
    }
}
