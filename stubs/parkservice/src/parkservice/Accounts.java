/*
 * Part of the replacement of the app's back-end server (for runs and tests; not the real server):
 * accounts. SMS codes (the SMS gateway stand-in prints each code and keeps it), register, binding
 * a WeChat openid by phone, password login, token check, reset password, logout, profile,
 * uploads, device binding and the pay-password flag.
 */
package parkservice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parkservice.ParkService.Call;
import parkservice.Store.Sms;
import parkservice.Store.Upload;
import parkservice.Store.User;

import static parkservice.ParkService.refuse;
import static parkservice.Store.map;

final class Accounts {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long SMS_SECONDS = 600;
    private static final int UPLOAD_LIMIT = 10 * 1024 * 1024;

    private Accounts() {
    }

    static void register(ParkService s) {
        s.route("/api/sms/send", Accounts::sendSms);
        s.route("/api/user/register", Accounts::registerUser);
        s.route("/api/user/login", Accounts::login);
        s.route("/api/user/loginForWxApp", Accounts::weixinLogin);
        s.route("/api/token/check", c -> {
            c.user();
            long left = ParkService.TOKEN_SECONDS - (Store.now() - c.store.sessions.get(c.token).created);
            return map("token", c.token, "expires_in", left);
        });
        s.route("/api/index/index", Accounts::home);
        s.route("/api/user/profile", Accounts::profile);
        s.route("/api/user/logout", c -> {
            c.user();
            c.store.sessions.remove(c.token);
            return null;
        });
        s.route("/api/user/resetpwd", Accounts::resetPassword);
        s.route("/api/common/upload", Accounts::upload);
        s.route("/api/devs/add", c -> {
            User u = c.user();
            if (c.s("cid").isEmpty()) throw refuse("设备标识不能为空");
            u.deviceName = c.s("name");
            u.deviceType = c.s("type");
            u.cid = c.s("cid");
            return null;
        });
        s.route("/api/password/havepassword", c -> c.user().payHash == null ? "0" : "1");
    }

    static Map<String, Object> userInfo(Call c, User u, String token) {
        return map("token", token, "mobile", u.mobile, "username", u.username, "nickname", u.nickname,
                "avatar", c.abs(u.avatar), "money", Store.money(u.money));
    }

    private static String mobile(Call c, String name) {
        String mobile = c.s(name);
        if (!MOBILE.matcher(mobile).matches()) throw refuse("手机号格式不正确");
        return mobile;
    }

    private static void checkPasswordRule(String password) {
        if (password.length() < 6 || password.length() > 30) throw refuse("密码长度必须为6-30位");
    }

    /** Uses up the code sent to (mobile, event), or refuses. */
    private static void useCode(Store st, String mobile, String event, String code) {
        if (code.isEmpty()) throw refuse("请输入验证码");
        Sms sms = st.sms.get(mobile + "|" + event);
        if (sms == null || sms.used || Store.now() - sms.sent > SMS_SECONDS || !sms.code.equals(code)) {
            throw refuse("验证码不正确或已过期");
        }
        sms.used = true;
    }

    private static Object sendSms(Call c) {
        Store st = c.store;
        String mobile = mobile(c, "mobile");
        String event = c.s("event");
        if (event.isEmpty()) throw refuse("参数错误");
        if (event.equals("resetpwd") && st.userByMobile(mobile) == null) throw refuse("该手机号未注册");
        Sms sms = new Sms();
        sms.code = st.digits(6);
        sms.sent = Store.now();
        st.sms.put(mobile + "|" + event, sms);
        System.out.println("[parkservice sms] " + mobile + " " + event + " code " + sms.code);
        return null;
    }

    private static User newUser(Store st, String mobile) {
        User u = new User();
        u.id = st.id();
        u.mobile = mobile;
        u.username = mobile;
        u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        st.users.add(u);
        st.giveNewUserCoupons(u);
        return u;
    }

    private static User userByOpenid(Store st, String openid) {
        for (User u : st.users) if (!openid.isEmpty() && openid.equals(u.openid)) return u;
        return null;
    }

    private static Object registerUser(Call c) {
        Store st = c.store;
        String mobile = mobile(c, "mobile");
        String password = c.s("password");
        String openid = c.s("wxapp_openid");
        User existing = st.userByMobile(mobile);
        User owner = userByOpenid(st, openid);
        if (owner != null && owner != existing) throw refuse("该微信已绑定其他账号");
        if (!password.isEmpty()) {
            if (existing != null) throw refuse("手机号已被注册");
            checkPasswordRule(password);
        } else if (openid.isEmpty()) {
            throw refuse("请输入密码");
        }
        useCode(st, mobile, "register", c.s("code"));
        User u = existing != null ? existing : newUser(st, mobile);
        if (!password.isEmpty()) st.setPassword(u, password);
        if (!openid.isEmpty()) u.openid = openid;
        return map("userInfo", userInfo(c, u, st.issueToken(u)));
    }

    private static Object login(Call c) {
        Store st = c.store;
        String account = c.s("account");
        User u = null;
        for (User x : st.users) if (x.mobile.equals(account) || x.username.equals(account)) u = x;
        if (u == null || !Store.checkPassword(u, c.s("password"))) throw refuse("账号或密码错误");
        String openid = c.s("wxapp_openid");
        if (!openid.isEmpty()) {
            User owner = userByOpenid(st, openid);
            if (owner != null && owner != u) throw refuse("该微信已绑定其他账号");
            u.openid = openid;
        }
        return map("userInfo", userInfo(c, u, st.issueToken(u)));
    }

    /** The WeChat code stands for the WeChat account: it is taken as the openid. */
    private static Object weixinLogin(Call c) {
        String openid = c.s("code");
        if (openid.isEmpty()) throw refuse("微信授权失败");
        User u = userByOpenid(c.store, openid);
        if (u == null) return map("status", 0, "userinfo", null, "openid", openid);
        return map("status", 1, "userinfo", userInfo(c, u, c.store.issueToken(u)), "openid", openid);
    }

    private static Object home(Call c) {
        Store st = c.store;
        User u = c.user();
        java.math.BigDecimal paid = Store.ZERO, owed = Store.ZERO;
        int orders = 0;
        for (Store.Stay s : st.staysOf(u)) {
            orders++;
            if (s.paid) paid = paid.add(s.paidMoney);
            else if (Store.status(s).equals("待缴费")) owed = owed.add(st.due(s));
        }
        int unused = 0;
        for (Store.Coupon k : st.coupons) if (k.userId == u.id && Store.couponStatus(k).equals("未使用")) unused++;
        return map("info", userInfo(c, u, c.token), "moneyCount", Store.money(paid), "arrears", Store.money(owed),
                "orderCount", String.valueOf(orders), "couponCount", String.valueOf(unused));
    }

    private static Object profile(Call c) {
        Store st = c.store;
        User u = c.user();
        String username = c.s("username");
        if (!username.isEmpty() && !username.equals(u.username)) {
            for (User x : st.users) if (x != u && x.username.equals(username)) throw refuse("用户名已存在");
            u.username = username;
        }
        if (c.params.containsKey("avatar")) {
            String avatar = c.s("avatar");
            int scheme = avatar.indexOf("://");
            if (scheme >= 0) {
                int slash = avatar.indexOf('/', scheme + 3);
                avatar = slash < 0 ? "" : avatar.substring(slash);
            }
            u.avatar = avatar;
        }
        if (c.params.containsKey("nickname")) u.nickname = c.s("nickname");
        if (c.params.containsKey("bio")) u.bio = c.s("bio");
        return null;
    }

    private static Object resetPassword(Call c) {
        Store st = c.store;
        String mobile = mobile(c, "mobile");
        User u = st.userByMobile(mobile);
        if (u == null) throw refuse("该手机号未注册");
        String password = c.s("newpassword");
        checkPasswordRule(password);
        useCode(st, mobile, "resetpwd", c.s("captcha"));
        st.setPassword(u, password);
        return null;
    }

    private static Object upload(Call c) {
        Store st = c.store;
        c.user();
        if (c.body.length > UPLOAD_LIMIT) throw refuse("文件大小不能超过10M");
        String[] meta = new String[2];
        byte[] data = filePart(c.contentType, c.body, meta);
        if (data == null || data.length == 0) throw refuse("未上传文件");
        String ext = "";
        int dot = meta[0].lastIndexOf('.');
        if (dot >= 0) ext = meta[0].substring(dot + 1).toLowerCase();
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
        String path = "/uploads/" + Store.format(Store.now(), "yyyyMMdd") + "/" + st.randomHex(16) + "." + ext;
        Upload up = new Upload();
        up.bytes = data;
        up.contentType = meta[1].isEmpty() ? "application/octet-stream" : meta[1];
        st.uploads.put(path, up);
        return map("url", path);
    }

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    /** The bytes of the multipart part "file" (or the first part with a file name);
     *  meta gets its file name and content type. */
    static byte[] filePart(String contentType, byte[] body, String[] meta) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9);
        if (boundary.indexOf(';') >= 0) boundary = boundary.substring(0, boundary.indexOf(';'));
        boundary = boundary.trim().replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        byte[] found = null;
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            start = text.indexOf("\r\n", start);
            int headerEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
            if (headerEnd < 0) break;
            String headers = new String(body, start + 2, headerEnd - start - 2, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = text.indexOf("\r\n" + delim, dataStart);
            if (next < 0) break;
            Matcher name = PART_NAME.matcher(headers);
            Matcher file = FILE_NAME.matcher(headers);
            boolean isFile = file.find();
            if (isFile && (found == null || (name.find() && name.group(1).equals("file")))) {
                Matcher type = PART_TYPE.matcher(headers);
                meta[0] = file.group(1);
                meta[1] = type.find() ? type.group(1).trim() : "";
                found = Arrays.copyOfRange(body, dataStart, next);
            }
            pos = next + 2;
        }
        return found;
    }
}
