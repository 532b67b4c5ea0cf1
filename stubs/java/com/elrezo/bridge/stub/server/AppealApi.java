// Stand-in for the app's backend server: appeals (/appeal/*): the paged tab list, a member's
// appeals, one appeal, opening a locked one, writing and deleting.
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.model.AppealGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppealApi {

    private AppealApi() {
    }

    static void routes(Map<String, BackendServer.Handler> routes) {
        routes.put("GET /appeal/list/summary", AppealApi::summary);
        routes.put("GET /appeal/list/user", AppealApi::listUser);
        routes.put("GET /appeal/view/", AppealApi::view);
        routes.put("POST /appeal/view/openLock", AppealApi::openLock);
        routes.put("PUT /appeal/add", AppealApi::add);
        routes.put("POST /appeal/delete/", AppealApi::delete);
    }

    private static Store.AppealRec find(Store s, String id) {
        Store.AppealRec appeal;
        try {
            appeal = s.appeals.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            appeal = null;
        }
        if (appeal == null) {
            throw new Call.Fail(404, "NoAppeal", "삭제되었거나 없는 어필입니다");
        }
        return appeal;
    }

    /**
     * Newest first, appealPageSize at a time, older than lastAppealId when given: mine and those
     * of the other gender.
     */
    static Object summary(Store s, Call c) {
        Store.Member me = c.me();
        long last = c.opt("lastAppealId") == null ? Long.MAX_VALUE : Long.parseLong(c.opt("lastAppealId"));
        List<Appeal> list = new ArrayList<>();
        for (Store.AppealRec appeal : s.appeals.headMap(last, false).descendingMap().values()) {
            Store.Member owner = s.members.get(appeal.owner);
            if (list.size() < s.cfg("appealPageSize") && Store.active(owner)
                    && (owner == me || !owner.gender().equals(me.gender()))) {
                list.add(s.gson.fromJson(s.appeal(appeal, s.locked(me, appeal)), Appeal.class));
            }
        }
        return list;
    }

    /**
     * A member's appeals under their profile, as the detail screen shows them (already open).
     */
    static Object listUser(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member m = c.member(c.param("userid"));
        JsonArray list = new JsonArray();
        for (Store.AppealRec appeal : s.appeals.descendingMap().values()) {
            if (appeal.owner.equals(m.id)) {
                list.add(s.appeal(appeal, false));
            }
        }
        JsonObject group = new JsonObject();
        group.add("profile", s.seenBy(me, m));
        group.add("appealList", list);
        return s.gson.fromJson(group, AppealGroup.class);
    }

    static Object view(Store s, Call c) {
        Store.Member me = c.me();
        Store.AppealRec appeal = find(s, c.rest);
        JsonObject group = new JsonObject();
        group.add("profile", s.seenBy(me, s.members.get(appeal.owner)));
        group.add("appeal", s.appeal(appeal, s.locked(me, appeal)));
        return s.gson.fromJson(group, AppealGroup.class);
    }

    /**
     * Opens the writer's profile of a locked appeal for openLockPoint (1).
     */
    static Object openLock(Store s, Call c) {
        Store.Member me = c.me();
        Store.AppealRec appeal = find(s, c.param("appealId"));
        if (s.locked(me, appeal)) {
            s.spend(me, s.cfg("openLockPoint"), "어필 프로필 열기");
            s.openedAppeals.add(me.id + ">" + appeal.id);
        }
        return s.result("OK", null);
    }

    /**
     * The JSON payload is an Appeal: a message, an uploaded image's address, or both.
     */
    static Object add(Store s, Call c) {
        Store.Member me = c.me();
        JsonObject payload = c.payload();
        String message = text(payload.get("message"));
        String imageUrl = text(payload.get("imageUrl"));
        if (message.isEmpty() && imageUrl.isEmpty()) {
            throw new Call.Fail(400, "EmptyAppeal", "어필 내용을 입력해주세요");
        }
        s.addAppeal(me.id, message, imageUrl.isEmpty() ? null : imageUrl);
        return s.result("OK", null);
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static Object delete(Store s, Call c) {
        Store.Member me = c.me();
        Store.AppealRec appeal = find(s, c.rest);
        if (!appeal.owner.equals(me.id)) {
            throw new Call.Fail(403, "NotOwner", "내 어필만 삭제할 수 있습니다");
        }
        s.appeals.remove(appeal.id);
        return s.result("OK", null);
    }
}
