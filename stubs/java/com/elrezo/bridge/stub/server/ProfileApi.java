// Stand-in for the app's backend server: my profile (/profile/*): the code lists, editing and
// review, the grade, and the image upload (S3-style: upload fields first, then a multipart POST
// to the image host, whose files are kept in memory and served under /images/).
package com.elrezo.bridge.stub.server;

import com.elrezo.bridge.model.UserInfoCodeMap;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProfileApi {

    private ProfileApi() {
    }

    static void routes(Map<String, BackendServer.Handler> routes) {
        routes.put("GET /profile/codeInfo", (s, c) -> s.gson.fromJson(s.codes, UserInfoCodeMap.class));
        routes.put("GET /profile/edit", (s, c) -> s.user(s.mine(c.me(), 0)));
        routes.put("POST /profile/update/direct", ProfileApi::updateDirect);
        routes.put("POST /profile/update/review", ProfileApi::updateReview);
        routes.put("GET /profile/uploadImage/s3", ProfileApi::uploadInfo);
        routes.put("POST /", ProfileApi::upload);
        routes.put("GET /profile/myScoreInfo", ProfileApi::myScoreInfo);
    }

    /**
     * The JSON payload is my edited User.
     */
    static Object updateDirect(Store s, Call c) {
        Store.Member me = c.me();
        s.apply(me, c.payload());
        return s.user(s.mine(me, 0));
    }

    /**
     * The profile goes to review (review status "W"); a new member's profile is then complete.
     */
    static Object updateReview(Store s, Call c) {
        Store.Member me = c.me();
        s.apply(me, c.payload());
        me.reviewStatus = "W";
        me.reviewMessage = null;
        if ("P".equals(me.status)) {
            me.status = "A";
        }
        return s.user(s.mine(me, 0));
    }

    /**
     * The fields the upload must carry (its key) and where the image will be served.
     */
    static Object uploadInfo(Store s, Call c) {
        Store.Member me = c.me();
        String key = "upload/" + me.id + "/" + UUID.randomUUID() + ".jpg";
        s.uploads.put(key, null);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("Host", s.base.replaceFirst("^https?://", ""));
        info.put("key", key);
        info.put("Content-Type", "image/jpeg");
        info.put("success_action_status", "201");
        info.put("uploadImagePath", s.base + "/images/" + key);
        return info;
    }

    /**
     * The image host's multipart POST: only a key handed out by uploadInfo, once.
     */
    static Object upload(Store s, Call c) {
        String key = c.param("key");
        byte[] file = c.files.get("file");
        if (!s.uploads.containsKey(key) || s.uploads.get(key) != null || file == null || file.length == 0) {
            throw new Call.Fail(403, "AccessDenied", "업로드할 수 없는 이미지입니다");
        }
        s.uploads.put(key, file);
        // The image host answered here always returns 201 with only Location and Key, whatever the
        // form's success_action_status says; Amazon S3's POST upload instead answers by that field
        // (204 when it is absent), and its 201 XML also carries Bucket and ETag.
        c.status = 201;
        c.responseType = "application/xml";
        return "<PostResponse><Location>" + s.base + "/images/" + key + "</Location><Key>" + key + "</Key></PostResponse>";
    }

    /**
     * My grade from the stars I received: newbie below newbieCount ratings; else my score (average
     * x 20), my rank among members of my gender ("상위 N%"), its tier (1 best: 10, 30, 60, 100%) and
     * the tiers next to mine that I am introduced to.
     */
    static Object myScoreInfo(Store s, Call c) {
        Store.Member me = c.me();
        int[] stars = new int[6];
        for (Store.Eval eval : s.evals.values()) {
            if (eval.to.equals(me.id)) {
                stars[eval.value]++;
            }
        }
        JsonObject detail = new JsonObject();
        String[] names = {"one", "two", "three", "four", "five"};
        int count = 0;
        for (int i = 1; i <= 5; i++) {
            detail.addProperty(names[i - 1], stars[i]);
            count += stars[i];
        }
        JsonObject o = s.mine(me, 0);
        o.add("reviewCountDetail", detail);
        o.addProperty("newbie", count < s.cfg("newbieCount"));
        if (count >= s.cfg("newbieCount")) {
            double average = s.average(me);
            int rated = 0, above = 0;
            for (Store.Member m : s.members.values()) {
                if (m.gender().equals(me.gender()) && Store.active(m) && ratings(s, m) >= s.cfg("newbieCount")) {
                    rated++;
                    if (s.average(m) > average) {
                        above++;
                    }
                }
            }
            int percent = (int) Math.ceil(100.0 * (above + 1) / rated);
            int tier = percent <= 10 ? 1 : percent <= 30 ? 2 : percent <= 60 ? 3 : 4;
            List<Integer> matching = new ArrayList<>();
            for (int t = Math.max(1, tier - 1); t <= Math.min(4, tier + 1); t++) {
                matching.add(t);
            }
            o.addProperty("score", (int) Math.round(average * 20));
            o.addProperty("tier", tier);
            o.addProperty("tierPercent", percent + "%");
            o.addProperty("tierGraphPercent", (101 - percent) / 100f);
            o.add("matchingTier", s.gson.toJsonTree(matching));
            o.addProperty("matchingTierText", matching.get(0) + "~" + matching.get(matching.size() - 1)
                    + "구간의 이성을 소개받고 있어요");
        }
        return s.user(o);
    }

    private static int ratings(Store s, Store.Member m) {
        int count = 0;
        for (Store.Eval eval : s.evals.values()) {
            if (eval.to.equals(m.id)) {
                count++;
            }
        }
        return count;
    }
}
