// Stand-in for the app's backend server: chat (/fbchat/*). A channel is made by a match (Store);
// here it is checked, unlocked for points, left, cancelled with a refund, and its pushes recorded.
// Each change is also written to the members' ChatChannels documents in Firestore.
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.Result;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Map;

final class ChatApi {

    private ChatApi() {
    }

    static void routes(Map<String, BackendServer.Handler> routes) {
        routes.put("GET /fbchat/check", ChatApi::check);
        routes.put("POST /fbchat/push", ChatApi::push);
        routes.put("POST /fbchat/leave", ChatApi::leave);
        routes.put("POST /fbchat/cancel", ChatApi::cancel);
        routes.put("POST /fbchat/unlock", ChatApi::unlock);
    }

    /**
     * I paid to unlock the channel and it is still whole: leaving now refunds half.
     */
    private static boolean canRefund(Store.Channel channel, Store.Member me) {
        return channel != null && channel.left.isEmpty() && channel.opened.contains(me.id) && !channel.refunded.contains(me.id);
    }

    /**
     * "LEAVE" once the other side left the channel or quit, else "OK"; with canRefund.
     */
    static Object check(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member other = c.member(c.param("userid"));
        Store.Channel channel = s.channel(me.id, other.id);
        boolean left = channel != null && channel.left.contains(other.id) || "D".equals(other.status);
        JsonObject o = new JsonObject();
        o.addProperty("code", left ? "LEAVE" : "OK");
        o.addProperty("canRefund", canRefund(channel, me));
        return s.gson.fromJson(o, Result.class);
    }

    /**
     * The push the other side would get is recorded and logged.
     */
    static Object push(Store s, Call c) {
        Store.Member me = c.me();
        String push = me.id + " -> " + c.param("userid") + " " + c.opt("nickname") + ": " + c.opt("message");
        s.pushes.add(push);
        s.log("push " + push);
        return s.result("OK", null);
    }

    /**
     * My channel document goes; the other side's shows that I left.
     */
    static Object leave(Store s, Call c) {
        Store.Member me = c.me();
        Store.Channel channel = s.channel(me.id, c.param("userid"));
        if (channel != null) {
            channel.left.add(me.id);
            s.channelDoc(me.id, channel.id).delete();
            s.channelDoc(channel.other(me.id), channel.id).update("didUserLeave", true);
        }
        return s.result("OK", null);
    }

    static Object cancel(Store s, Call c) {
        Store.Member me = c.me();
        Store.Channel channel = s.channel(me.id, c.param("userid"));
        if (canRefund(channel, me)) {
            channel.refunded.add(me.id);
            s.credit(me, s.cfg("unlockPoint") / 2, "대화방 취소 환불", new Date());
        }
        return leave(s, c);
    }

    /**
     * Opens my side of the channel for unlockPoint (30); "NoDataToUnblock" when it is gone.
     */
    static Object unlock(Store s, Call c) {
        Store.Member me = c.me();
        Store.Member other = c.member(c.param("userid"));
        Store.Channel channel = s.channel(me.id, other.id);
        if (channel == null || !channel.left.isEmpty() || "D".equals(other.status)) {
            return s.result("NoDataToUnblock", "상대방이 대화방을 나가 대화를 시작할 수 없습니다");
        }
        if (!channel.opened.contains(me.id)) {
            s.spend(me, s.cfg("unlockPoint"), other.profile.get("name").getAsString() + "님과 대화방 열기");
            channel.opened.add(me.id);
            s.channelDoc(me.id, channel.id).update("didOpenLock", true);
        }
        return s.result("OK", null);
    }
}
