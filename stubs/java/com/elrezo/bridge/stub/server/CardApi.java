// Stand-in for the app's backend server: cards (/card/*): today's cards, the special menus, the
// lists of the evaluate and card list tabs, a profile view, like, evaluate and the replies.
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.CardList;
import com.elrezo.bridge.model.NewsSectionType;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.model.UpdateInfo;
import com.elrezo.bridge.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CardApi {

    private CardApi() {
    }

    static void routes(Map<String, BackendServer.Handler> routes) {
        routes.put("GET /card/list/notification", CardApi::notification);
        routes.put("GET /card/list/today", CardApi::today);
        routes.put("GET /card/recommendMenu", CardApi::recommendMenu);
        routes.put("GET /card/list/special/", CardApi::special);
        routes.put("POST /card/list/special/", CardApi::moreSpecial);
        routes.put("POST /card/list/openSpecial", CardApi::openSpecial);
        routes.put("GET /card/list/evaluate", CardApi::evaluateList);
        routes.put("GET /card/list/news", CardApi::news);
        routes.put("GET /card/list/history", CardApi::history);
        routes.put("GET /card/view", CardApi::view);
        routes.put("POST /card/like", CardApi::like);
        routes.put("POST /card/evaluate", CardApi::evaluate);
        routes.put("POST /card/reply", CardApi::reply);
        routes.put("POST /card/replyfavor", CardApi::replyFavor);
    }

    /**
     * Members still to be rated by me, at most evaluateCount.
     */
    private static List<Store.Member> toEvaluate(Store s, Store.Member me) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : s.candidates(me)) {
            if (!s.evals.containsKey(me.id + ">" + m.id) && list.size() < s.cfg("evaluateCount")) {
                list.add(m);
            }
        }
        return list;
    }

    static Object notification(Store s, Call c) {
        Store.Member me = c.me();
        int likeMe = 0;
        for (Store.Like like : s.likes.values()) {
            if (like.to.equals(me.id) && like.reply == null && Store.active(s.members.get(like.from))) {
                likeMe++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("evaluateCount", toEvaluate(s, me).size());
        o.addProperty("likeMeCount", likeMe);
        return s.gson.fromJson(o, UpdateInfo.class);
    }

    // ---- today's cards and the special menus

    private static JsonObject menu(Store s, String code) {
        for (JsonElement menu : s.menus) {
            if (menu.getAsJsonObject().get("code").getAsString().equals(code)) {
                return menu.getAsJsonObject();
            }
        }
        throw new Call.Fail(404, "NoMenu", "없는 추천 메뉴입니다");
    }

    /**
     * Candidates not yet given to me in this menu ("today" or a menu code) that fit its rule.
     */
    private static List<Store.Member> fresh(Store s, Store.Member me, String menu) {
        Set<String> given = new HashSet<>();
        for (Store.Card card : s.cardsOf(me, menu, false)) {
            given.add(card.target);
        }
        String rule = "today".equals(menu) ? "today" : menu(s, menu).get("rule").getAsString();
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member m : s.candidates(me)) {
            if (!given.contains(m.id) && fits(s, me, m, rule)) {
                list.add(m);
            }
        }
        return list;
    }

    private static boolean fits(Store s, Store.Member me, Store.Member m, String rule) {
        if ("hobby".equals(rule)) {
            Set<String> mine = codes(me.profile.get("hobbyList"));
            mine.retainAll(codes(m.profile.get("hobbyList")));
            return !mine.isEmpty();
        } else if ("near".equals(rule)) {
            Double km = s.distanceKm(me, m);
            return km != null && km <= 10;
        } else if ("star".equals(rule)) {
            return s.average(m) >= 3.5;
        }
        return true;
    }

    private static Set<String> codes(JsonElement list) {
        Set<String> codes = new HashSet<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement code : list.getAsJsonArray()) {
                codes.add(code.getAsJsonObject().get("code").getAsString());
            }
        }
        return codes;
    }

    private static List<Store.Card> issue(Store s, Store.Member me, String menu, int count, boolean hidden) {
        List<Store.Card> issued = new ArrayList<>();
        for (Store.Member m : fresh(s, me, menu)) {
            if (issued.size() < count) {
                issued.add(s.card(me.id, m.id, menu, hidden, new Date()));
            }
        }
        return issued;
    }

    /**
     * The day's cards, given on the first request of the day.
     */
    static Object today(Store s, Call c) {
        Store.Member me = c.me();
        if (s.cardsOf(me, "today", true).isEmpty()) {
            issue(s, me, "today", s.cfg("todayCardCount"), false);
        }
        return s.users(me, s.cardsOf(me, "today", true));
    }

    /**
     * hasNew while the day's free batch of the menu is still to be given.
     */
    static Object recommendMenu(Store s, Call c) {
        Store.Member me = c.me();
        List<TodayRecommendMenu> list = new ArrayList<>();
        for (JsonElement e : s.menus) {
            JsonObject menu = e.getAsJsonObject();
            String code = menu.get("code").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("apiUrl", s.base + "/card/list/special/" + code);
            for (String field : new String[]{"title", "description", "symbol", "symbolColor", "point"}) {
                o.add(field, menu.get(field));
            }
            o.addProperty("hasNew", s.cardsOf(me, code, true).isEmpty() && !fresh(s, me, code).isEmpty());
            list.add(s.gson.fromJson(o, TodayRecommendMenu.class));
        }
        return list;
    }

    /**
     * Every card of the menu, newest first; the day's free batch is given first (hidden in a
     * menu of hidden cards).
     */
    static Object special(Store s, Call c) {
        Store.Member me = c.me();
        JsonObject menu = menu(s, c.rest);
        if (s.cardsOf(me, c.rest, true).isEmpty()) {
            issue(s, me, c.rest, s.cfg("specialCardCount"), menu.get("hidden").getAsBoolean());
        }
        return s.users(me, s.cardsOf(me, c.rest, false));
    }

    /**
     * One more batch for the menu's point cost; nothing is charged when no one is left.
     */
    static Object moreSpecial(Store s, Call c) {
        Store.Member me = c.me();
        JsonObject menu = menu(s, c.rest);
        if (fresh(s, me, c.rest).isEmpty()) {
            return new ArrayList<User>();
        }
        s.spend(me, menu.get("point").getAsInt(), menu.get("title").getAsString() + " 더보기");
        return s.users(me, issue(s, me, c.rest, s.cfg("specialCardCount"), false));
    }

    /**
     * Opens a hidden card given to me: 3 points for a man, 1 for a woman.
     */
    static Object openSpecial(Store s, Call c) {
        Store.Member me = c.me();
        List<Store.Card> hidden = new ArrayList<>();
        for (Store.Card card : s.cards) {
            if (card.owner.equals(me.id) && card.target.equals(c.param("targetid")) && card.hidden) {
                hidden.add(card);
            }
        }
        if (hidden.isEmpty()) {
            throw new Call.Fail(404, "NoHiddenCard", "열 수 있는 히든 카드가 없습니다");
        }
        s.spend(me, s.cfg("M".equals(me.gender()) ? "hiddenPointM" : "hiddenPointF"), "히든 카드 열기");
        for (Store.Card card : hidden) {
            card.hidden = false;
        }
        return s.result("OK", null);
    }

    // ---- the evaluate and card list tabs

    static Object evaluateList(Store s, Call c) {
        Store.Member me = c.me();
        List<User> list = new ArrayList<>();
        for (Store.Member m : toEvaluate(s, me)) {
            list.add(s.user(s.seenBy(me, m)));
        }
        return list;
    }

    /**
     * The like and favor sections, newest first, each dated by its like or evaluation.
     */
    static Object news(Store s, Call c) {
        Store.Member me = c.me();
        JsonArray likeMe = new JsonArray(), iLike = new JsonArray();
        List<Store.Like> likes = new ArrayList<>(s.likes.values());
        for (int i = likes.size() - 1; i >= 0; i--) {
            Store.Like like = likes.get(i);
            if (like.to.equals(me.id) && Store.active(s.members.get(like.from))) {
                likeMe.add(s.seenBy(me, s.members.get(like.from), like.time, false));
            } else if (like.from.equals(me.id) && Store.active(s.members.get(like.to))) {
                iLike.add(s.seenBy(me, s.members.get(like.to), like.time, false));
            }
        }
        JsonArray favorMe = new JsonArray(), favorMatch = new JsonArray(), iFavor = new JsonArray();
        List<Store.Eval> evals = new ArrayList<>(s.evals.values());
        for (int i = evals.size() - 1; i >= 0; i--) {
            Store.Eval eval = evals.get(i);
            if (eval.value < 4) {
                continue;
            }
            boolean toMe = eval.to.equals(me.id);
            Store.Member other = s.members.get(toMe ? eval.from : eval.to);
            if ((!toMe && !eval.from.equals(me.id)) || !Store.active(other)) {
                continue;
            }
            boolean mutual = s.evalValue(other.id, me.id) >= 4 && s.evalValue(me.id, other.id) >= 4;
            if (mutual && toMe) {
                Date later = s.evals.get(me.id + ">" + other.id).time;
                favorMatch.add(s.seenBy(me, other, later.after(eval.time) ? later : eval.time, false));
            } else if (!mutual) {
                (toMe ? favorMe : iFavor).add(s.seenBy(me, other, eval.time, false));
            }
        }
        List<CardList> sections = new ArrayList<>();
        add(s, sections, NewsSectionType.LikeMe, likeMe);
        add(s, sections, NewsSectionType.ILike, iLike);
        add(s, sections, NewsSectionType.FavorMe, favorMe);
        add(s, sections, NewsSectionType.FavorMatch, favorMatch);
        add(s, sections, NewsSectionType.IFavor, iFavor);
        return sections;
    }

    private static void add(Store s, List<CardList> sections, NewsSectionType type, JsonArray users) {
        JsonObject section = new JsonObject();
        section.addProperty("newsSectionType", type.name());
        section.add("list", users);
        sections.add(s.gson.fromJson(section, CardList.class));
    }

    /**
     * Everyone given to me as a card before today, newest first, once each.
     */
    static Object history(Store s, Call c) {
        Store.Member me = c.me();
        List<Store.Card> past = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Store.Card card : s.cardsOf(me, "today", false)) {
            past.add(card);
        }
        for (JsonElement menu : s.menus) {
            past.addAll(s.cardsOf(me, menu.getAsJsonObject().get("code").getAsString(), false));
        }
        past.sort((a, b) -> b.time.compareTo(a.time));
        past.removeIf(card -> Store.isToday(card.time) || !seen.add(card.target) || !Store.active(s.members.get(card.target)));
        return s.users(me, past);
    }

    // ---- one profile and what I do with it

    /**
     * Viewing someone who liked me marks the like as seen (their likecheck).
     */
    static Object view(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        Store.Like theirs = s.likes.get(m.id + ">" + me.id);
        if (theirs != null) {
            theirs.checked = true;
        }
        return s.user(s.seenBy(me, m));
    }

    /**
     * 5 points, or 15 to like again after a refusal; the comment is the other side's
     * likeMeMessage.
     */
    static Object like(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        Store.Like mine = s.likes.get(me.id + ">" + m.id);
        if (mine != null && !"R".equals(mine.reply)) {
            throw new Call.Fail(400, "AlreadyLiked", "이미 좋아요를 보냈습니다");
        }
        s.spend(me, s.cfg(mine == null ? "likePoint" : "likeAgainPoint"), m.profile.get("name").getAsString() + "님에게 좋아요");
        s.likes.remove(me.id + ">" + m.id);
        s.like(me.id, m.id, c.opt("comment"), new Date());
        return s.user(s.seenBy(me, m));
    }

    /**
     * Stars 1 to 5; 4 and up is a favor, and a favor answering theirs is a match with a channel.
     */
    static Object evaluate(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        int value = Integer.parseInt(c.param("value"));
        if (value < 1 || value > 5) {
            throw new Call.Fail(400, "InvalidValue", "별점은 1점에서 5점까지입니다");
        }
        s.evaluate(me.id, m.id, value, new Date());
        if (value >= 4 && s.evalValue(m.id, me.id) >= 4) {
            s.openChannel(me.id, m.id, new Date());
            return s.result("OK", "서로 호감을 표현했어요! 대화방에서 만나보세요");
        }
        return s.result("OK", null);
    }

    /**
     * My answer to their like: "A" accepts (a match with a channel), "R" refuses.
     */
    static Object reply(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        Store.Like theirs = s.likes.get(m.id + ">" + me.id);
        String value = c.param("value");
        if (theirs == null || !("A".equals(value) || "R".equals(value))) {
            throw new Call.Fail(400, "NoLike", "답할 좋아요가 없습니다");
        }
        theirs.reply = value;
        theirs.checked = true;
        if ("A".equals(value)) {
            s.openChannel(me.id, m.id, new Date());
        }
        return s.user(s.seenBy(me, m));
    }

    /**
     * A favor answering theirs: a match with a channel.
     */
    static Object replyFavor(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        if (s.evalValue(m.id, me.id) < 4) {
            throw new Call.Fail(400, "NoFavor", "답할 호감이 없습니다");
        }
        if (s.evalValue(me.id, m.id) < 4) {
            s.evaluate(me.id, m.id, 4, new Date());
        }
        s.openChannel(me.id, m.id, new Date());
        return s.result("OK", null);
    }
}
