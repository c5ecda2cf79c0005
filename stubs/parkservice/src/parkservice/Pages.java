/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * the web pages the app opens. The bank's pay page (a stand-in: it shows the payment, which stays
 * unpaid until the billing stand-in confirms it), the article pages, the messages page and the price
 * page.
 */
package parkservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import parkservice.ParkService.Call;
import parkservice.Store.Park;
import parkservice.Store.Payment;
import parkservice.Store.User;

import static parkservice.Store.money;

final class Pages {

    private Pages() {
    }

    static String page(String key, Call c) {
        if (key.equals("/pay")) return pay(c);
        if (key.startsWith("/article/")) return article(c, key.substring("/article/".length()));
        if (key.equals("/index/message")) return messages(c);
        return cost(c);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static User user(Call c) {
        try {
            return c.user();
        } catch (ParkService.Refused e) {
            return null;
        }
    }

    private static String paymentBody(Payment p) {
        StringBuilder b = new StringBuilder();
        b.append("<p>支付单号：").append(esc(p.no)).append("</p>");
        b.append("<p>").append(p.recharge ? "余额充值" : "停车缴费：" + esc(String.join(",", p.billCodes))).append("</p>");
        b.append("<p>支付金额：").append(money(p.amount)).append("元</p>");
        if (p.give.signum() > 0) b.append("<p>赠送金额：").append(money(p.give)).append("元</p>");
        b.append("<p>状态：").append(p.paid ? "已支付" : "待支付，支付结果以银行通知为准").append("</p>");
        return b.toString();
    }

    /** type=order|recharge&billCode=<payment no>; type=bankcz&billCode=<bank offer item id>&token=
     *  (creates the recharge of that offer); type=show&token= (the balance and the bank offer). */
    private static String pay(Call c) {
        Store st = c.store;
        String type = c.s("type");
        if (type.equals("order") || type.equals("recharge")) {
            Payment p = st.payment(c.s("billCode"));
            if (p == null) return html("银行支付", "<p>支付单不存在</p>");
            return html("银行支付", paymentBody(p));
        }
        User u = user(c);
        if (u == null) return html("银行支付", "<p>请先登录</p>");
        JsonObject bank = st.seed("bank").getAsJsonObject();
        if (type.equals("bankcz")) {
            JsonObject item = null;
            for (JsonElement e : bank.getAsJsonArray("li")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.s("billCode"))) item = e.getAsJsonObject();
            }
            if (item == null) return html("银行支付", "<p>活动不存在</p>");
            Payment p = Orders.newPayment(st, u, "银行支付", "R", null);
            p.recharge = true;
            p.amount = new BigDecimal(item.get("price").getAsString());
            p.give = new BigDecimal(item.get("give_price").getAsString());
            return html(bank.get("bankname").getAsString() + "充值", "<p>" + esc(item.get("des").getAsString()) + "</p>" + paymentBody(p));
        }
        StringBuilder b = new StringBuilder();
        b.append("<p>账户余额：").append(money(u.money)).append("元</p>");
        for (JsonElement e : bank.getAsJsonArray("li")) {
            JsonObject item = e.getAsJsonObject();
            b.append("<p>").append(esc(item.get("des").getAsString())).append("</p>");
        }
        return html(bank.get("bankname").getAsString() + "会员", b.toString());
    }

    private static String article(Call c, String id) {
        for (JsonElement e : c.store.seed("articles").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("id").getAsString().equals(id)) continue;
            String body = "<p>" + esc(a.get("author").getAsString()) + " "
                    + Store.format(Content.articleTime(c.store, a), "yyyy-MM-dd") + "</p><p>"
                    + esc(a.get("content").getAsString()) + "</p>";
            return html(a.get("name").getAsString(), body);
        }
        return html("资讯", "<p>文章不存在</p>");
    }

    /** index/message?token=: the signed-in user's messages (the operator's notices). */
    private static String messages(Call c) {
        if (user(c) == null) return html("消息中心", "<p>请先登录</p>");
        StringBuilder b = new StringBuilder();
        for (JsonElement e : c.store.seed("notices").getAsJsonArray()) b.append("<p>").append(esc(e.getAsString())).append("</p>");
        return html("消息中心", b.toString());
    }

    /** costDescription.html?type=<park type>&page_id=<park id>: the park's price rule. */
    private static String cost(Call c) {
        Park p = c.store.park(c.i("page_id"));
        if (p == null) return html("收费标准", "<p>暂无收费标准</p>");
        return html("收费标准", "<p>" + esc(p.name) + "（" + (p.type == 1 ? "停车场" : "路边停车") + "）</p><p>"
                + esc(Store.payRule(p)) + "</p><p>付费后请在" + p.leaveMinutes + "分钟内离场。</p>");
    }
}
