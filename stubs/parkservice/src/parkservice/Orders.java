/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * parking orders. A user's orders are the stays of the plates they own (and the orders they took
 * on to pay by plate or lane); the price comes from the stay's duration and its car park's rule.
 * Payments: balance and free orders complete at once; WeChat, Alipay and the bank page create a
 * payment that stays unpaid until the billing stand-in confirms it (ParkService.confirmPayment).
 */
package parkservice;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import parkservice.ParkService.Call;
import parkservice.Store.Coupon;
import parkservice.Store.Lane;
import parkservice.Store.Park;
import parkservice.Store.Payment;
import parkservice.Store.Stay;
import parkservice.Store.User;

import static parkservice.ParkService.refuse;
import static parkservice.Store.map;
import static parkservice.Store.money;

final class Orders {

    private static final String TEXT = "#333333", RED = "#f1404b", GREY = "#999999";

    private Orders() {
    }

    static void register(ParkService s) {
        s.route("/api/order/li", Orders::list);
        s.route("/api/order/info", Orders::detail);
        s.route("/api/order/getAllPrice", c -> money(sum(c.store, payable(c, c.user()))));
        s.route("/api/order/count", c -> {
            int n = 0;
            for (Stay x : c.store.staysOf(c.user())) if (Store.status(x).equals("待缴费")) n++;
            return n;
        });
        s.route("/api/order/payzero", c -> {
            List<Stay> list = payable(c, c.user());
            for (Stay x : list) if (c.store.due(x).signum() != 0) throw refuse("订单金额不为0，请选择其他支付方式");
            c.store.settle(list, "免费");
            return null;
        });
        s.route("/api/order/payForBalance", Orders::payByBalance);
        s.route("/api/order/appAlipay", c -> {
            User u = c.user();
            Payment p = newPayment(c.store, u, "支付宝支付", "ALI", online(c, u));
            return map("payUrl", alipayString(c, p, "停车缴费"));
        });
        s.route("/api/order/getWeChatMiniPay", c -> {
            User u = c.user();
            return wechatFields(c, newPayment(c.store, u, "微信支付", "WX", online(c, u)));
        });
        s.route("/api/order/getJiaotongPay", c -> {
            User u = c.user();
            return map("url", bankUrl(c, newPayment(c.store, u, "银行支付", "BK", online(c, u))));
        });
        s.route("/api/order/useCoupon", Orders::useCoupon);
        s.route("/api/order/delCoupon", c -> {
            Stay x = single(payable(c, c.user()));
            if (x.coupon.isEmpty()) throw refuse("该订单未使用优惠券");
            x.coupon = "";
            return null;
        });
        s.route("/api/index/order", c -> {
            for (Stay x : c.store.staysOf(c.user())) if (x.exit == 0 && !x.paid) return stayView(c.store, x);
            return null;
        });
        s.route("/api/Shinei/tempOrderList", c -> {
            List<Object> list = new ArrayList<>();
            for (Stay x : c.store.staysOf(c.user())) {
                if (x.exit == 0 && !x.paid && c.store.park(x.park).type == 1) list.add(stayView(c.store, x));
            }
            return list;
        });
        s.route("/api/Shinei/build", c -> {
            User u = c.user();
            String plate = c.s("code").toUpperCase();
            if (plate.isEmpty()) throw refuse("请输入车牌号");
            return build(c.store.ongoing(plate, 1), u, "未查询到该车辆的在场记录");
        });
        s.route("/api/Shinei/getLaneVehiclePaymentInfo", c -> {
            User u = c.user();
            Store st = c.store;
            Lane lane = null;
            for (Lane l : st.lanes) if (l.code.equalsIgnoreCase(c.s("code"))) lane = l;
            if (lane == null) throw refuse("车道不存在");
            Stay found = null;
            for (Stay x : st.stays) {
                if (x.plate.equals(lane.plate) && x.park == lane.park && x.exit == 0 && !x.paid) found = x;
            }
            return build(found, u, "该车道暂无待缴费车辆");
        });
    }

    // ---- views ----

    static String period(long seconds) {
        long m = Math.max(seconds, 0) / 60;
        StringBuilder b = new StringBuilder();
        if (m / 1440 > 0) b.append(m / 1440).append("天");
        if (m % 1440 / 60 > 0) b.append(m % 1440 / 60).append("小时");
        if (m % 60 > 0 || b.length() == 0) b.append(m % 60).append("分钟");
        return b.toString();
    }

    /** Whole days an unpaid order is past its exit. */
    static long exceed(Stay s) {
        return !s.paid && s.exit > 0 ? (Store.now() - s.exit) / 86400 : 0;
    }

    static Map<String, Object> row(Store st, Stay s) {
        BigDecimal due = st.due(s);
        long exceed = exceed(s);
        return map("billCode", s.billCode, "status", Store.status(s), "parkName", st.park(s.park).name,
                "plateNo", s.plate, "showParkPeriodTime", period(Store.end(s) - s.enter),
                "enterTime", String.valueOf(s.enter), "costTime", String.valueOf(Store.end(s)),
                "exceed", String.valueOf(exceed), "deductMoney", exceed > 3 ? money(due) : "0.00", "ico", "",
                "money", money(due), "platform_type", s.paid ? s.payMethod : "暂无", "coupon", s.coupon);
    }

    static Map<String, Object> stayView(Store st, Stay s) {
        Park p = st.park(s.park);
        return map("time", period(Store.now() - s.enter), "inTime", Store.format(s.enter, "yyyy-MM-dd HH:mm"),
                "price", money(st.due(s)), "addres", p.name, "plateNo", s.plate, "parkType", String.valueOf(p.type),
                "page_id", String.valueOf(p.id), "code", s.bays, "freeTime", String.valueOf(p.leaveMinutes));
    }

    private static long day(String text, boolean end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(text).getTime() / 1000 + (end ? 86400 : 0);
        } catch (ParseException e) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }

    /** The user's orders by park type (1/2, 0 all), status ("" all), invoice state, search text
     *  and entry dates (yyyy-MM-dd), newest first, in pages. */
    private static Object list(Call c) {
        Store st = c.store;
        User u = c.user();
        int type = c.i("type");
        String status = c.s("status"), fapiao = c.s("fapiao"), so = c.s("so");
        long from = day(c.s("starttime"), false), to = day(c.s("endtime"), true);
        List<Stay> found = new ArrayList<>();
        for (Stay s : st.staysOf(u)) {
            Park p = st.park(s.park);
            if (type != 0 && p.type != type) continue;
            if (!status.isEmpty() && !status.equals("全部") && !status.equals(Store.status(s))) continue;
            if (fapiao.equals("未开票") && s.invoiced || fapiao.equals("已开票") && !s.invoiced) continue;
            if (!so.isEmpty() && !s.plate.contains(so.toUpperCase()) && !s.billCode.contains(so) && !p.name.contains(so)) continue;
            if (s.enter < from || s.enter >= to) continue;
            found.add(s);
        }
        List<Object> data = new ArrayList<>();
        for (Stay s : Store.page(found, c.i("page"))) data.add(row(st, s));
        return map("data", data);
    }

    private static Map<String, Object> text(String title, String value, String color, String clickType) {
        return map("title", title, "value", value, "color", color, "clickType", clickType);
    }

    private static Object detail(Call c) {
        Store st = c.store;
        User u = c.user();
        Stay s = st.stay(c.s("billCode"));
        if (s == null || !st.sees(u, s)) throw refuse("订单不存在");
        Park p = st.park(s.park);
        String status = Store.status(s);
        BigDecimal total = st.total(s), discount = st.discount(s), due = st.due(s);
        List<Object> rows = new ArrayList<>();
        rows.add(text("订单编号", s.billCode, TEXT, ""));
        rows.add(text("停车场", p.name, TEXT, ""));
        rows.add(text("车牌号码", s.plate, TEXT, ""));
        rows.add(text("入场时间", Store.format(s.enter, "yyyy-MM-dd HH:mm:ss"), TEXT, ""));
        rows.add(text("出场时间", s.exit > 0 ? Store.format(s.exit, "yyyy-MM-dd HH:mm:ss") : "未出场", TEXT, ""));
        rows.add(text("停车时长", period(Store.end(s) - s.enter), TEXT, ""));
        rows.add(text("收费标准", Store.payRule(p), TEXT, ""));
        rows.add(text("停车费用", money(total) + "元", TEXT, ""));
        if (discount.signum() > 0) {
            rows.add(text("优惠券", money(discount), RED, "coupon"));
        } else if (s.paid) {
            rows.add(text("优惠券", "未使用", GREY, "coupon"));
        } else {
            int usable = 0;
            for (Coupon k : st.coupons) if (k.userId == u.id && usableFor(st, k, s, total)) usable++;
            rows.add(text("优惠券", usable > 0 ? usable + "张可用" : "暂无可用优惠券", GREY, "coupon"));
        }
        rows.add(text(s.paid ? "实付金额" : "应付金额", money(due) + "元", RED, ""));
        if (s.paid) {
            rows.add(text("支付方式", s.payMethod, TEXT, ""));
            rows.add(text("支付时间", Store.format(s.payTime, "yyyy-MM-dd HH:mm:ss"), TEXT, ""));
        }
        List<String> images = new ArrayList<>();
        for (String i : s.images) images.add(c.abs(i));
        return map("info", map("billCode", s.billCode, "status", status, "totalCost", money(total),
                "money", money(due), "coupon", s.coupon), "textList", rows, "imgList", images);
    }

    // ---- paying ----

    /** The orders named by billCode (comma list): the user's, and waiting for payment. */
    static List<Stay> payable(Call c, User u) {
        Store st = c.store;
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        for (String code : c.s("billCode").split(",")) if (!code.trim().isEmpty()) codes.add(code.trim());
        if (codes.isEmpty()) throw refuse("请选择订单");
        List<Stay> list = new ArrayList<>();
        for (String code : codes) {
            Stay s = st.stay(code);
            if (s == null || !st.sees(u, s)) throw refuse("订单不存在");
            String status = Store.status(s);
            if (status.equals("已完成")) throw refuse("订单已支付");
            if (status.equals("正在停车")) throw refuse("车辆尚未离场，暂不能缴费");
            list.add(s);
        }
        return list;
    }

    static Stay single(List<Stay> list) {
        if (list.size() != 1) throw refuse("优惠券只能用于单个订单");
        return list.get(0);
    }

    static BigDecimal sum(Store st, List<Stay> list) {
        BigDecimal total = Store.ZERO;
        for (Stay s : list) total = total.add(st.due(s));
        return total;
    }

    private static Object payByBalance(Call c) {
        Store st = c.store;
        User u = c.user();
        List<Stay> list = payable(c, u);
        BigDecimal total = sum(st, list);
        if (u.money.compareTo(total) < 0) throw refuse("余额不足");
        u.money = u.money.subtract(total);
        st.settle(list, "余额支付");
        if (total.signum() > 0) {
            st.addMoneyLog(u, list.size() > 1 ? "停车缴费（" + list.size() + "笔订单）" : "停车缴费", "-" + money(total), RED);
        }
        return null;
    }

    /** The orders of an online payment; their total must be above zero. */
    private static List<Stay> online(Call c, User u) {
        List<Stay> list = payable(c, u);
        if (sum(c.store, list).signum() <= 0) throw refuse("订单金额为0，无需在线支付");
        return list;
    }

    static Payment newPayment(Store st, User u, String method, String prefix, List<Stay> orders) {
        Payment p = new Payment();
        p.no = st.no(prefix);
        p.userId = u.id;
        p.method = method;
        p.createtime = Store.now();
        p.amount = Store.ZERO;
        if (orders != null) {
            for (Stay s : orders) p.billCodes.add(s.billCode);
            p.amount = sum(st, orders);
        }
        st.payments.add(p);
        return p;
    }

    /**
     * The sign this stub makes for WeChat differs from WeChat Pay's v2 APP signature. WeChat's is
     * MD5 or HMAC-SHA256 over the sorted key=value pairs, keyed with the merchant key. The stub
     * instead hashes that string, with key=secret appended, using plain SHA-256 and upper-cases
     * the hex, so real WeChat Pay would not accept it.
     */
    private static String sign(Store st, Map<String, String> fields) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return Store.sha256(b + "key=" + st.secret).toUpperCase();
    }

    /** The fields of a WeChat APP payment; the prepay id is the payment's number. */
    static Map<String, Object> wechatFields(Call c, Payment p) {
        JsonObject wx = c.store.seed("wechat").getAsJsonObject();
        Map<String, String> f = new TreeMap<>();
        f.put("appid", wx.get("appid").getAsString());
        f.put("partnerid", wx.get("partnerid").getAsString());
        f.put("prepayid", p.no);
        f.put("package", "Sign=WXPay");
        f.put("noncestr", c.store.randomHex(16));
        f.put("timestamp", String.valueOf(Store.now()));
        f.put("sign", sign(c.store, f));
        return new java.util.LinkedHashMap<String, Object>(f);
    }

    /** The Alipay order string; out_trade_no is the payment's number. */
    static String alipayString(Call c, Payment p, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", p.no);
        biz.addProperty("total_amount", money(p.amount));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> f = new TreeMap<>();
        f.put("app_id", c.store.seed("alipay").getAsJsonObject().get("appid").getAsString());
        f.put("biz_content", biz.toString());
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("sign_type", "RSA2");
        f.put("timestamp", Store.format(Store.now(), "yyyy-MM-dd HH:mm:ss"));
        f.put("version", "1.0");
        // The stub declares sign_type RSA2 but does not sign with RSA. Alipay's RSA2 is an
        // RSA-SHA256 signature made with the app's private key and base64-encoded. This stub signs
        // with the same SHA-256 hex digest over the fields plus the shared secret that it uses for
        // WeChat, so the order string would not pass Alipay's check.
        String sign = sign(c.store, f);
        StringBuilder b = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : f.entrySet()) {
                b.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            b.append("sign=").append(URLEncoder.encode(sign, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    /** The bank's pay page for a payment, served by this server. */
    static String bankUrl(Call c, Payment p) {
        return c.abs("/pay/?type=" + (p.recharge ? "recharge" : "order") + "&billCode=" + p.no);
    }

    // ---- coupons on orders ----

    static boolean usableFor(Store st, Coupon k, Stay s, BigDecimal total) {
        if (!Store.couponStatus(k).equals("未使用") || k.start > Store.now()) return false;
        if (new BigDecimal(k.startprice).compareTo(total) > 0) return false;
        for (Stay o : st.stays) if (o != s && !o.paid && k.code.equals(o.coupon)) return false;
        return true;
    }

    private static Object useCoupon(Call c) {
        Store st = c.store;
        User u = c.user();
        Stay s = single(payable(c, u));
        Coupon k = st.coupon(c.s("code"));
        if (k == null || k.userId != u.id) throw refuse("优惠券不存在");
        String status = Store.couponStatus(k);
        if (!status.equals("未使用")) throw refuse("优惠券" + status);
        if (k.start > Store.now()) throw refuse("优惠券尚未到使用时间");
        for (Stay o : st.stays) if (o != s && !o.paid && k.code.equals(o.coupon)) throw refuse("该优惠券已用于其他订单");
        if (new BigDecimal(k.startprice).compareTo(st.total(s)) > 0) {
            throw refuse("订单金额未满" + k.startprice + "元，不能使用该优惠券");
        }
        s.coupon = k.code;
        return null;
    }

    // ---- orders built for a stay still going ----

    /** Makes the stay payable now (its fee runs until it is paid) and returns its order number. */
    private static Object build(Stay s, User u, String none) {
        if (s == null) throw refuse(none);
        s.built = true;
        s.payers.add(u.id);
        return map("orderNumber", s.billCode);
    }
}
