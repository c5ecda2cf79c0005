/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * the in-memory state, the seed it starts from, and the rules shared by the areas (prices of
 * parking stays, order status, coupons, money).
 */
package parkservice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        int id;
        String mobile, username, nickname, avatar = "", bio = "", openid = "";
        String salt, hash;
        String paySalt, payHash;
        String deviceName = "", deviceType = "", cid = "";
        BigDecimal money = BigDecimal.ZERO.setScale(2);
    }

    static final class Session {
        String token;
        int userId;
        long created;
    }

    static final class Sms {
        String code;
        long sent;
        boolean used;
    }

    /** A car park of the seed. type 1 = car park (indoor), 2 = roadside. */
    static final class Park {
        int id, type, total, left, freeMinutes, leaveMinutes;
        String name, address, hourPrice, dayCap, img, mark;
        double lat, lng;
    }

    /** A parking stay; it is the order of the same billCode. */
    static final class Stay {
        // from the seed
        String plate;
        int park;
        long enterMinutesAgo;
        Long leaveMinutesAgo;
        String paidBy;
        List<String> bays, images;
        // kept while running
        String billCode;
        long enter, exit;
        boolean paid, built, invoiced;
        String payMethod = "";
        long payTime;
        BigDecimal paidTotal, paidMoney;
        String coupon = "";
        Set<Integer> payers = new HashSet<>();
    }

    static final class Lane {
        String code, plate;
        int park;
    }

    static final class Car {
        int id, userId;
        String code, type, status, pay = "0";
    }

    static final class CouponRule {
        String name, price, startprice;
        int startDays, endDays;
    }

    static final class Coupon {
        String code, name, price, startprice;
        int userId;
        long start, end;
        boolean used;
    }

    static final class MoneyLog {
        int userId;
        String memo, money, color;
        long createtime;
    }

    /** A payment through WeChat, Alipay or a bank page: for orders (billCodes) or a recharge. */
    static final class Payment {
        String no, method;
        int userId;
        BigDecimal amount, give = BigDecimal.ZERO;
        List<String> billCodes = new ArrayList<>();
        boolean recharge, paid;
        long createtime;
    }

    static final class Title {
        int id, userId;
        String type, title, email, code, address, bank, bankcode, text;
    }

    static final class Invoice {
        int id, userId;
        String billCode, title, type, email, mobile, code, fpDm, fpHm, status;
        BigDecimal money;
        long createtime, updatetime;
        boolean reissue;
        List<String> sentTo = new ArrayList<>();
    }

    static final class Feedback {
        int id, userId;
        String type, text, retext = "", url = "";
        List<String> images = new ArrayList<>();
        long createtime;
    }

    static final class Upload {
        byte[] bytes;
        String contentType;
    }

    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    static final int PAGE_SIZE = 10;

    final JsonObject seed;
    final long started = now();
    final SecureRandom random = new SecureRandom();
    /** Key of the signatures on payment fields (the payment providers' stand-in). */
    final String secret = randomHex(16);
    final List<Park> parks;
    final List<Stay> stays;
    final List<Lane> lanes;
    final List<CouponRule> newUserCoupons;
    final List<User> users = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Car> cars = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<MoneyLog> moneyLogs = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final List<Title> titles = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private int nextId = 1;
    private int nextNo = 1;

    Store(JsonObject seed) {
        this.seed = seed;
        Gson gson = new Gson();
        parks = gson.fromJson(seed.get("parks"), new TypeToken<List<Park>>() { }.getType());
        stays = gson.fromJson(seed.get("stays"), new TypeToken<List<Stay>>() { }.getType());
        lanes = gson.fromJson(seed.get("lanes"), new TypeToken<List<Lane>>() { }.getType());
        newUserCoupons = gson.fromJson(seed.get("newUserCoupons"), new TypeToken<List<CouponRule>>() { }.getType());
        long now = now();
        int n = 1;
        for (Stay s : stays) {
            if (s.bays == null) s.bays = new ArrayList<>();
            if (s.images == null) s.images = new ArrayList<>();
            if (s.payers == null) s.payers = new HashSet<>();
            if (s.coupon == null) s.coupon = "";
            if (s.payMethod == null) s.payMethod = "";
            s.enter = now - s.enterMinutesAgo * 60;
            s.exit = s.leaveMinutesAgo == null ? 0 : now - s.leaveMinutesAgo * 60;
            s.billCode = "P" + format(s.enter, "yyyyMMdd") + String.format("%04d", n++);
            if (s.paidBy != null && !s.paidBy.isEmpty()) {
                s.paid = true;
                s.payMethod = s.paidBy;
                s.payTime = s.exit;
                s.paidTotal = fee(park(s.park), s.exit - s.enter);
                s.paidMoney = s.paidTotal;
            }
        }
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A decimal from text, or null when it is not one. */
    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    int id() {
        return nextId++;
    }

    /** A numbered code, e.g. "R202501150007" for a recharge payment. */
    String no(String prefix) {
        return prefix + format(now(), "yyyyMMdd") + String.format("%04d", nextNo++);
    }

    JsonElement seed(String key) {
        return seed.get(key);
    }

    // ---- users ----

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.hash = sha256(u.salt + password);
    }

    static boolean checkPassword(User u, String password) {
        return u.hash != null && u.hash.equals(sha256(u.salt + password));
    }

    String issueToken(User u) {
        Session s = new Session();
        s.token = randomHex(16);
        s.userId = u.id;
        s.created = now();
        sessions.put(s.token, s);
        return s.token;
    }

    void addMoneyLog(User u, String memo, String signedMoney, String color) {
        MoneyLog l = new MoneyLog();
        l.userId = u.id;
        l.memo = memo;
        l.money = signedMoney;
        l.color = color;
        l.createtime = now();
        moneyLogs.add(l);
    }

    // ---- parks and stays ----

    Park park(int id) {
        for (Park p : parks) if (p.id == id) return p;
        return null;
    }

    /** The fee of a stay: free when it is within the free minutes, else the hourly price of
     *  every hour begun, at most the daily cap for each day. */
    static BigDecimal fee(Park park, long seconds) {
        long minutes = (Math.max(seconds, 0) + 59) / 60;
        if (minutes <= park.freeMinutes) return ZERO;
        BigDecimal hour = new BigDecimal(park.hourPrice);
        BigDecimal cap = new BigDecimal(park.dayCap);
        long days = minutes / 1440;
        BigDecimal rest = hour.multiply(BigDecimal.valueOf((minutes % 1440 + 59) / 60));
        if (cap.signum() > 0 && rest.compareTo(cap) > 0) rest = cap;
        return cap.multiply(BigDecimal.valueOf(days)).add(rest).setScale(2, RoundingMode.HALF_UP);
    }

    static String payRule(Park p) {
        return "首" + p.freeMinutes + "分钟免费，超过后每小时" + p.hourPrice + "元，每日封顶" + p.dayCap + "元";
    }

    Stay stay(String billCode) {
        for (Stay s : stays) if (s.billCode.equals(billCode)) return s;
        return null;
    }

    static String status(Stay s) {
        if (s.paid) return "已完成";
        if (s.exit > 0 || s.built) return "待缴费";
        return "正在停车";
    }

    static long end(Stay s) {
        return s.exit > 0 ? s.exit : now();
    }

    BigDecimal total(Stay s) {
        return s.paid ? s.paidTotal : fee(park(s.park), end(s) - s.enter);
    }

    /** The discount of the coupon bound to an unpaid order, while that coupon can still be used. */
    BigDecimal discount(Stay s) {
        if (s.paid) return s.paidTotal.subtract(s.paidMoney);
        Coupon c = coupon(s.coupon);
        if (c == null || !"未使用".equals(couponStatus(c)) || c.start > now()) return ZERO;
        BigDecimal price = new BigDecimal(c.price);
        BigDecimal total = total(s);
        return (price.compareTo(total) > 0 ? total : price).setScale(2, RoundingMode.HALF_UP);
    }

    BigDecimal due(Stay s) {
        return s.paid ? s.paidMoney : total(s).subtract(discount(s));
    }

    Set<String> plates(User u) {
        Set<String> set = new HashSet<>();
        for (Car c : cars) if (c.userId == u.id) set.add(c.code);
        return set;
    }

    /** A user sees the stays of the plates they own and the orders they took on to pay. */
    boolean sees(User u, Stay s) {
        return plates(u).contains(s.plate) || s.payers.contains(u.id);
    }

    List<Stay> staysOf(User u) {
        Set<String> plates = plates(u);
        List<Stay> list = new ArrayList<>();
        for (Stay s : stays) if (plates.contains(s.plate) || s.payers.contains(u.id)) list.add(s);
        list.sort((a, b) -> Long.compare(b.enter, a.enter));
        return list;
    }

    Stay ongoing(String plate, int parkType) {
        for (Stay s : stays) {
            if (s.plate.equals(plate) && s.exit == 0 && !s.paid
                    && (parkType == 0 || park(s.park).type == parkType)) return s;
        }
        return null;
    }

    /** Marks orders paid: the amounts are frozen, a stay still going ends now, coupons are used. */
    void settle(List<Stay> list, String method) {
        long now = now();
        for (Stay s : list) {
            BigDecimal total = total(s);
            BigDecimal due = due(s);
            Coupon c = coupon(s.coupon);
            if (c != null && discount(s).signum() > 0) c.used = true;
            else s.coupon = "";
            s.paidTotal = total;
            s.paidMoney = due;
            s.paid = true;
            s.payMethod = method;
            s.payTime = now;
            if (s.exit == 0) s.exit = now;
        }
    }

    // ---- coupons ----

    Coupon coupon(String code) {
        if (code == null || code.isEmpty()) return null;
        for (Coupon c : coupons) if (c.code.equals(code)) return c;
        return null;
    }

    static String couponStatus(Coupon c) {
        if (c.used) return "已使用";
        if (now() > c.end) return "已失效";
        return "未使用";
    }

    void giveNewUserCoupons(User u) {
        long today = now();
        for (CouponRule r : newUserCoupons) {
            Coupon c = new Coupon();
            c.code = "C" + digits(10);
            c.userId = u.id;
            c.name = r.name;
            c.price = r.price;
            c.startprice = r.startprice;
            c.start = today + r.startDays * 86400L;
            c.end = today + r.endDays * 86400L;
            coupons.add(c);
        }
    }

    // ---- payments ----

    Payment payment(String no) {
        for (Payment p : payments) if (p.no.equals(no)) return p;
        return null;
    }

    /** The billing notify: completes a payment once. For orders they become paid; for a
     *  recharge the price and the gift go to the balance. */
    boolean confirm(Payment p) {
        if (p == null || p.paid) return false;
        p.paid = true;
        User u = user(p.userId);
        if (p.recharge) {
            BigDecimal sum = p.amount.add(p.give);
            u.money = u.money.add(sum).setScale(2, RoundingMode.HALF_UP);
            String memo = p.give.signum() > 0
                    ? p.method + "充值" + money(p.amount) + "元，赠送" + money(p.give) + "元"
                    : p.method + "充值" + money(p.amount) + "元";
            addMoneyLog(u, memo, "+" + money(sum), "#45d08d");
        } else {
            List<Stay> list = new ArrayList<>();
            for (String code : p.billCodes) {
                Stay s = stay(code);
                if (s != null && !s.paid) list.add(s);
            }
            settle(list, p.method);
        }
        return true;
    }
}
