/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * what a user keeps. Cars, coupons, the balance log and recharges, invoice titles and invoices,
 * feedback.
 */
package parkservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import parkservice.ParkService.Call;
import parkservice.Store.Car;
import parkservice.Store.Coupon;
import parkservice.Store.Feedback;
import parkservice.Store.Invoice;
import parkservice.Store.MoneyLog;
import parkservice.Store.Payment;
import parkservice.Store.Stay;
import parkservice.Store.Title;
import parkservice.Store.User;

import static parkservice.ParkService.refuse;
import static parkservice.Store.map;
import static parkservice.Store.money;

final class Mine {

    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private Mine() {
    }

    static void register(ParkService s) {
        s.route("/api/cars/li", Mine::cars);
        s.route("/api/cars/add", c -> {
            User u = c.user();
            Car car = new Car();
            car.id = c.store.id();
            car.userId = u.id;
            fillCar(c, u, car);
            c.store.cars.add(car);
            return null;
        });
        s.route("/api/cars/edit", c -> {
            User u = c.user();
            fillCar(c, u, ownCar(c, u));
            return null;
        });
        s.route("/api/cars/del", c -> {
            User u = c.user();
            Car car = ownCar(c, u);
            for (Stay x : c.store.stays) {
                if (x.plate.equals(car.code) && !x.paid) throw refuse("该车辆有未完成的订单，暂不能删除");
            }
            c.store.cars.remove(car);
            return null;
        });
        s.route("/api/cars/changePay", c -> {
            Car car = ownCar(c, c.user());
            String pay = c.s("pay");
            if (!pay.equals("0") && !pay.equals("1")) throw refuse("参数错误");
            car.pay = pay;
            return null;
        });
        s.route("/api/coupon/li", Mine::coupons);
        s.route("/api/money/li", c -> {
            User u = c.user();
            List<MoneyLog> logs = new ArrayList<>();
            for (MoneyLog l : c.store.moneyLogs) if (l.userId == u.id) logs.add(0, l);
            List<Object> data = new ArrayList<>();
            for (MoneyLog l : Store.page(logs, c.i("page"))) {
                data.add(map("memo", l.memo, "createtime", String.valueOf(l.createtime), "money", l.money, "color", l.color));
            }
            return map("data", data);
        });
        s.route("/api/money/bulidOrder", Mine::recharge);
        s.route("/api/fapiao/li", c -> {
            User u = c.user();
            List<Title> found = new ArrayList<>();
            for (Title t : c.store.titles) {
                if (t.userId == u.id && (c.s("so").isEmpty() || t.title.contains(c.s("so")))) found.add(0, t);
            }
            List<Object> data = new ArrayList<>();
            for (Title t : Store.page(found, c.i("page"))) data.add(titleView(u, t));
            return data;
        });
        s.route("/api/fapiao/add", c -> {
            User u = c.user();
            Title t = new Title();
            t.id = c.store.id();
            t.userId = u.id;
            fillTitle(c, t);
            c.store.titles.add(t);
            return null;
        });
        s.route("/api/fapiao/edit", c -> {
            fillTitle(c, ownTitle(c, c.user(), c.i("id")));
            return null;
        });
        s.route("/api/fapiao/del", c -> {
            c.store.titles.remove(ownTitle(c, c.user(), c.i("id")));
            return null;
        });
        s.route("/api/fapiao/info", c -> {
            User u = c.user();
            return titleView(u, ownTitle(c, u, c.i("id")));
        });
        s.route("/api/fapiao/bulldFapiao", Mine::makeInvoice);
        s.route("/api/fapiao/getRecordList", Mine::invoices);
        s.route("/api/fapiao/fapiaoInfo", c -> invoiceView(ownInvoice(c, c.user(), c.i("id"))));
        s.route("/api/fapiao/sendEmail", c -> {
            User u = c.user();
            Invoice found = null;
            for (Invoice r : c.store.invoices) {
                if (r.userId == u.id && r.billCode.equals(c.s("billCode")) && r.status.equals("已开票")) found = r;
            }
            if (found == null) throw refuse("发票不存在");
            String email = c.s("email");
            if (!EMAIL.matcher(email).matches()) throw refuse("请填写正确的邮箱");
            found.sentTo.add(email);
            System.out.println("[parkservice mail] invoice " + found.fpDm + "/" + found.fpHm + " to " + email);
            return null;
        });
        s.route("/api/fapiao/reBulldFapiao", Mine::reissue);
        s.route("/api/feedback/sub", c -> {
            User u = c.user();
            if (c.s("type").isEmpty()) throw refuse("请选择反馈类型");
            if (c.s("text").isEmpty()) throw refuse("请填写反馈内容");
            Feedback f = new Feedback();
            f.id = c.store.feedbacks.size() + 1;
            f.userId = u.id;
            f.type = c.s("type");
            f.text = c.s("text");
            for (String i : c.s("images").split(",")) if (!i.trim().isEmpty()) f.images.add(i.trim());
            f.createtime = Store.now();
            c.store.feedbacks.add(f);
            return null;
        });
        s.route("/api/feedback/li", c -> {
            List<Object> list = new ArrayList<>();
            for (Feedback f : feedbacksOf(c)) {
                list.add(map("type", f.type, "text", f.text, "createtime", String.valueOf(f.createtime),
                        "retext", f.retext, "url", c.abs(f.url)));
            }
            return list;
        });
        s.route("/api/feedback/info", c -> {
            List<Object> list = new ArrayList<>();
            for (Feedback f : feedbacksOf(c)) {
                List<String> images = new ArrayList<>();
                for (String i : f.images) images.add(c.abs(i));
                list.add(map("time", String.valueOf(f.createtime), "type", f.type, "text", f.text,
                        "retext", f.retext, "images", images));
            }
            return list;
        });
    }

    // ---- cars ----

    private static Object cars(Call c) {
        User u = c.user();
        List<Car> found = new ArrayList<>();
        for (Car car : c.store.cars) {
            if (car.userId == u.id && (c.s("so").isEmpty() || car.code.contains(c.s("so").toUpperCase()))) found.add(car);
        }
        found.sort(Comparator.comparing((Car car) -> !car.status.equals("默认")).thenComparingInt(car -> car.id));
        List<Object> data = new ArrayList<>();
        for (Car car : Store.page(found, c.i("page"))) {
            data.add(map("id", car.id, "code", car.code, "type", car.type, "status", car.status, "pay", car.pay));
        }
        return data;
    }

    private static Car ownCar(Call c, User u) {
        for (Car car : c.store.cars) if (car.id == c.i("id") && car.userId == u.id) return car;
        throw refuse("车辆不存在");
    }

    /** Checks and sets plate, colour and default flag; a plate belongs to one user. */
    private static void fillCar(Call c, User u, Car car) {
        String code = c.s("code").toUpperCase();
        String type = c.s("type");
        if (!type.equals("蓝") && !type.equals("绿") && !type.equals("黄")) throw refuse("请选择车牌颜色");
        if (!PLATE.matcher(code).matches() || code.length() != (type.equals("绿") ? 8 : 7)) throw refuse("车牌号格式不正确");
        for (Car other : c.store.cars) {
            if (other != car && other.code.equals(code)) {
                throw refuse(other.userId == u.id ? "该车辆已添加" : "该车牌已被其他用户绑定");
            }
        }
        if (car.code != null && !car.code.equals(code)) {
            for (Stay x : c.store.stays) {
                if (x.plate.equals(car.code) && !x.paid) throw refuse("该车辆有未完成的订单，暂不能修改车牌");
            }
        }
        car.code = code;
        car.type = type;
        car.status = c.s("status").equals("默认") ? "默认" : "普通";
        if (car.status.equals("默认")) {
            for (Car other : c.store.cars) if (other != car && other.userId == u.id) other.status = "普通";
        }
    }

    // ---- coupons and recharges ----

    private static Object coupons(Call c) {
        User u = c.user();
        String status = c.s("status");
        List<Object> list = new ArrayList<>();
        for (Coupon k : c.store.coupons) {
            if (k.userId != u.id || !status.isEmpty() && !status.equals(Store.couponStatus(k))) continue;
            list.add(map("code", k.code, "status", Store.couponStatus(k), "coupon_index", map("name", k.name,
                    "price", k.price, "startprice", k.startprice,
                    "starttime", Store.format(k.start, "yyyy-MM-dd HH:mm:ss"),
                    "endtime", Store.format(k.end, "yyyy-MM-dd HH:mm:ss"))));
        }
        return list;
    }

    /** A recharge by a rule (id) or a custom amount (id ""), paid by WeChat, Alipay or the bank
     *  page; the balance grows when the payment is confirmed. */
    private static Object recharge(Call c) {
        Store st = c.store;
        User u = c.user();
        String paytype = c.s("paytype");
        String method = paytype.equals("wechatpay") ? "微信支付" : paytype.equals("alipay") ? "支付宝支付"
                : paytype.equals("jiaotong") ? "银行支付" : null;
        if (method == null) throw refuse("支付方式不正确");
        BigDecimal price, give = BigDecimal.ZERO;
        BigDecimal sent = Store.decimal(c.s("price"));
        if (!c.s("id").isEmpty()) {
            JsonObject rule = null;
            for (JsonElement e : st.seed("rechargeRules").getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.s("id"))) rule = e.getAsJsonObject();
            }
            if (rule == null) throw refuse("充值规则不存在");
            price = new BigDecimal(rule.get("price").getAsString());
            give = new BigDecimal(rule.get("give_price").getAsString());
            if (sent != null && sent.compareTo(price) != 0) throw refuse("充值金额与规则不符");
        } else {
            if (sent == null || sent.signum() <= 0 || sent.scale() > 2) throw refuse("请输入正确的充值金额");
            price = sent;
        }
        Payment p = Orders.newPayment(st, u, method, "R", null);
        p.recharge = true;
        p.amount = price;
        p.give = give;
        if (paytype.equals("wechatpay")) return map("payUrl", Orders.wechatFields(c, p));
        if (paytype.equals("alipay")) return map("payUrl", Orders.alipayString(c, p, "余额充值"));
        return map("payUrl", Orders.bankUrl(c, p));
    }

    // ---- invoice titles and invoices ----

    private static Map<String, Object> titleView(User u, Title t) {
        return map("id", t.id, "type", t.type, "title", t.title, "email", t.email, "code", t.code,
                "address", t.address, "bank", t.bank, "bankcode", t.bankcode, "text", t.text, "mobile", u.mobile);
    }

    private static Title ownTitle(Call c, User u, int id) {
        for (Title t : c.store.titles) if (t.id == id && t.userId == u.id) return t;
        throw refuse("发票抬头不存在");
    }

    private static void fillTitle(Call c, Title t) {
        String type = c.s("type");
        if (!type.equals("企业") && !type.equals("个人")) throw refuse("请选择抬头类型");
        if (c.s("title").isEmpty()) throw refuse("请填写发票抬头");
        if (!EMAIL.matcher(c.s("email")).matches()) throw refuse("请填写正确的邮箱");
        if (type.equals("企业") && c.s("code").isEmpty()) throw refuse("请填写纳税人识别号");
        t.type = type;
        t.title = c.s("title");
        t.email = c.s("email");
        t.code = type.equals("企业") ? c.s("code") : "";
        t.address = c.s("address");
        t.bank = c.s("bank");
        t.bankcode = c.s("bankcode");
        t.text = c.s("text");
    }

    private static Invoice ownInvoice(Call c, User u, int id) {
        for (Invoice r : c.store.invoices) if (r.id == id && r.userId == u.id) return r;
        throw refuse("发票不存在");
    }

    private static Map<String, Object> invoiceView(Invoice r) {
        return map("id", r.id, "title", r.title, "money", money(r.money), "createtime", String.valueOf(r.createtime),
                "status", r.status, "updatetime", String.valueOf(r.updatetime), "type", r.type, "mobile", r.mobile,
                "email", r.email, "code", r.code, "FP_DM", r.fpDm, "FP_HM", r.fpHm, "billCode", r.billCode);
    }

    /** Issues an invoice (the tax-invoice service's stand-in issues it at once). */
    private static Invoice issue(Store st, User u, Title t, String billCode, BigDecimal amount) {
        Invoice r = new Invoice();
        r.id = st.id();
        r.userId = u.id;
        r.billCode = billCode;
        r.title = t.title;
        r.type = t.type;
        r.email = t.email;
        r.mobile = u.mobile;
        r.code = t.code;
        r.money = amount;
        r.status = "已开票";
        r.createtime = r.updatetime = Store.now();
        r.fpDm = st.digits(12);
        r.fpHm = st.digits(8);
        st.invoices.add(r);
        return r;
    }

    private static Object makeInvoice(Call c) {
        Store st = c.store;
        User u = c.user();
        Title t = ownTitle(c, u, c.i("id"));
        List<Stay> list = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (String code : c.s("billCode").split(",")) {
            if (code.trim().isEmpty() || codes.contains(code.trim())) continue;
            Stay s = st.stay(code.trim());
            if (s == null || !st.sees(u, s)) throw refuse("订单不存在");
            if (!s.paid) throw refuse("订单未完成，不能开票");
            if (s.invoiced) throw refuse("订单已开票");
            list.add(s);
            codes.add(s.billCode);
        }
        if (list.isEmpty()) throw refuse("请选择订单");
        BigDecimal amount = Store.ZERO;
        for (Stay s : list) amount = amount.add(s.paidMoney);
        if (amount.signum() <= 0) throw refuse("开票金额必须大于0");
        issue(st, u, t, String.join(",", codes), amount);
        for (Stay s : list) s.invoiced = true;
        return null;
    }

    /** Invoice records of a status, sorted by time and then amount (each "asc" or "desc"), paged. */
    private static Object invoices(Call c) {
        User u = c.user();
        String status = c.s("status").isEmpty() ? "已开票" : c.s("status");
        List<Invoice> found = new ArrayList<>();
        for (Invoice r : c.store.invoices) if (r.userId == u.id && r.status.equals(status)) found.add(r);
        Comparator<Invoice> byTime = Comparator.comparingLong(r -> r.createtime);
        Comparator<Invoice> byMoney = Comparator.comparing(r -> r.money);
        if (c.s("time").equals("desc")) byTime = byTime.reversed();
        if (c.s("price").equals("desc")) byMoney = byMoney.reversed();
        found.sort(byTime.thenComparing(byMoney).thenComparingInt(r -> r.id));
        List<Object> data = new ArrayList<>();
        for (Invoice r : Store.page(found, c.i("page"))) data.add(invoiceView(r));
        return map("data", data);
    }

    /** Reissues an invoice with another title, once: the old one is cancelled (red-flushed). */
    private static Object reissue(Call c) {
        Store st = c.store;
        User u = c.user();
        int oldId;
        try {
            oldId = Integer.parseInt(c.s("old_record_id"));
        } catch (NumberFormatException e) {
            throw refuse("发票不存在");
        }
        Invoice old = ownInvoice(c, u, oldId);
        if (old.reissue || old.status.equals("已红冲")) throw refuse("每张发票仅能重开一次");
        if (!old.status.equals("已开票")) throw refuse("该发票暂不能重开");
        Title t = ownTitle(c, u, c.i("zhuti_id"));
        Invoice r = issue(st, u, t, old.billCode, old.money);
        r.reissue = true;
        old.status = "已红冲";
        old.updatetime = Store.now();
        return null;
    }

    // ---- feedback ----

    private static List<Feedback> feedbacksOf(Call c) {
        User u = c.user();
        List<Feedback> list = new ArrayList<>();
        for (Feedback f : c.store.feedbacks) if (f.userId == u.id) list.add(f);
        Collections.reverse(list);
        return list;
    }
}
