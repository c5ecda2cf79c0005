/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * the content an operator enters, read from seed.json. Banners by type, notices, articles, car
 * parks, recharge rules, bank offer, share data, mini-program info, app version, service phones,
 * unread message count, store info, ETC promo, feedback types.
 */
package parkservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import parkservice.ParkService.Call;
import parkservice.Store.Park;

import static parkservice.Store.map;

final class Content {

    private Content() {
    }

    static void register(ParkService s) {
        s.route("/api/gg/li", c -> banners(c, c.s("type")));
        s.route("/api/gg/gundong", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : c.store.seed("notices").getAsJsonArray()) list.add(map("text", e.getAsString()));
            return list;
        });
        s.route("/api/notice/getMsgCount", c -> {
            c.user();
            return map("count", c.store.seed("unreadMessages").getAsInt());
        });
        s.route("/api/notice/getLoginCoupon", c -> {
            List<Map<String, Object>> ads = banners(c, "首页弹窗");
            return ads.isEmpty() ? null : ads.get(0);
        });
        s.route("/api/mini/index", c -> c.store.seed("miniProgram"));
        s.route("/api/updates/update", Content::update);
        s.route("/api/Store/info", c -> c.store.seed("store"));
        s.route("/api/share/getShareUrl", c -> {
            JsonObject share = c.store.seed("share").getAsJsonObject();
            return map("url", c.abs(share.get("url").getAsString()), "title", share.get("title").getAsString());
        });
        s.route("/api/Shinei/mobile", c -> c.store.seed("phones"));
        s.route("/api/etc/index", c -> {
            JsonObject etc = c.store.seed("etc").getAsJsonObject();
            return map("text", etc.get("text").getAsString(), "img", c.abs(etc.get("img").getAsString()),
                    "url", c.abs(etc.get("url").getAsString()));
        });
        s.route("/api/article/category", c -> c.store.seed("categories"));
        s.route("/api/article/li", Content::articles);
        s.route("/api/Article/lastNews", c -> {
            JsonObject newest = null;
            for (JsonElement e : c.store.seed("articles").getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (newest == null || a.get("daysAgo").getAsInt() < newest.get("daysAgo").getAsInt()) newest = a;
            }
            return map("id", newest == null ? 0 : newest.get("id").getAsInt());
        });
        s.route("/api/parking/li", Content::parks);
        s.route("/api/money/cz", c -> c.store.seed("rechargeRules"));
        s.route("/api/bank/info", c -> {
            JsonObject bank = c.store.seed("bank").getAsJsonObject().deepCopy();
            bank.addProperty("bankinfourl", c.abs(bank.get("bankinfourl").getAsString()));
            return bank;
        });
        s.route("/api/feedback/typeList", c -> c.store.seed("feedbackTypes"));
    }

    /** The banners of one type; paths of this server become full URLs. */
    static List<Map<String, Object>> banners(Call c, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : c.store.seed("banners").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("type").getAsString().equals(type)) continue;
            list.add(map("id", b.get("id").getAsInt(), "image", c.abs(b.get("image").getAsString()),
                    "clickeven", b.get("clickeven").getAsString(), "evendata", c.abs(b.get("evendata").getAsString()),
                    "shownumber", b.get("shownumber").getAsInt(), "s", b.get("s").getAsInt()));
        }
        return list;
    }

    private static Object update(Call c) {
        JsonObject v = c.store.seed("appVersion").getAsJsonObject();
        int level;
        try {
            level = Integer.parseInt(c.s("level"));
        } catch (NumberFormatException e) {
            throw ParkService.refuse("版本号不正确");
        }
        if (level >= v.get("versionCode").getAsInt()) return null;
        return map("force", level < v.get("minVersionCode").getAsInt(), "text", v.get("text").getAsString(),
                "apk", c.abs(v.get("apk").getAsString()));
    }

    static long articleTime(Store st, JsonObject a) {
        return st.started - a.get("daysAgo").getAsLong() * 86400;
    }

    /** state 1: the list of a category ("" = all) filtered by the search text, paged;
     *  state 2: the recommended articles shown in the banner. */
    private static Object articles(Call c) {
        String category = c.s("category_id");
        String so = c.s("so");
        boolean recommended = c.i("state") == 2;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store.seed("articles").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (recommended && !a.get("recommend").getAsBoolean()) continue;
            if (!recommended && !category.isEmpty() && !category.equals("0")
                    && !category.equals(a.get("category").getAsString())) continue;
            if (!so.isEmpty() && !a.get("name").getAsString().contains(so)
                    && !a.get("author").getAsString().contains(so)) continue;
            found.add(a);
        }
        found.sort((x, y) -> Integer.compare(x.get("daysAgo").getAsInt(), y.get("daysAgo").getAsInt()));
        List<Object> data = new ArrayList<>();
        for (JsonObject a : Store.page(found, c.i("page"))) {
            data.add(map("id", a.get("id").getAsInt(), "name", a.get("name").getAsString(),
                    "author", a.get("author").getAsString(), "author_image_url", c.abs(a.get("authorImage").getAsString()),
                    "cover_image_url", c.abs(a.get("cover").getAsString()),
                    "createtime", String.valueOf(articleTime(c.store, a)), "url", c.abs("/article/" + a.get("id").getAsInt())));
        }
        return map("data", data);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Car parks filtered by type (0 all, 1 car park, 2 roadside), distance (level 2 any, 6 500 m,
     *  5 1 km) and spaces left (state 1 all, 2 plenty, 3 normal, 4 tight), sorted by order (0 as
     *  entered, 1 nearest, 2 cheapest). */
    private static Object parks(Call c) {
        double lat, lng;
        try {
            lat = Double.parseDouble(c.s("lat"));
            lng = Double.parseDouble(c.s("log"));
        } catch (NumberFormatException e) {
            throw ParkService.refuse("定位信息不正确");
        }
        int type = c.i("type"), order = c.i("order"), level = c.i("level"), state = c.i("state");
        double radius = level == 6 ? 500 : level == 5 ? 1000 : Double.MAX_VALUE;
        List<Park> found = new ArrayList<>();
        for (Park p : c.store.parks) {
            if (type != 0 && p.type != type) continue;
            if (distance(lat, lng, p.lat, p.lng) > radius) continue;
            double free = p.total == 0 ? 0 : (double) p.left / p.total;
            if (state == 2 && free <= 0.5 || state == 3 && (free < 0.2 || free > 0.5) || state == 4 && free >= 0.2) continue;
            found.add(p);
        }
        if (order == 1 || order == 2) {
            found.sort((x, y) -> {
                if (order == 2) {
                    int byPrice = new java.math.BigDecimal(x.hourPrice).compareTo(new java.math.BigDecimal(y.hourPrice));
                    if (byPrice != 0) return byPrice;
                }
                return Double.compare(distance(lat, lng, x.lat, x.lng), distance(lat, lng, y.lat, y.lng));
            });
        }
        List<Object> out = new ArrayList<>();
        for (Park p : found) {
            out.add(map("parkLatitude", String.valueOf(p.lat), "parkLongitude", String.valueOf(p.lng),
                    "mark", c.abs(p.mark), "parkName", p.name, "parkingAddress", p.address, "img_url", c.abs(p.img),
                    "leftPlot", String.valueOf(p.left), "totalPlot", String.valueOf(p.total), "payRuleDesc", Store.payRule(p)));
        }
        return out;
    }
}
