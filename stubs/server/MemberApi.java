// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import server.ReplacementServer.Fail;
import server.ReplacementServer.Req;
import server.Store.Address;
import server.Store.Coupon;
import server.Store.Invite;
import server.Store.Member;
import server.Store.Point;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.m;

/** Replacement backend: SMS login, passwords, WeChat sign-in, phone change, profile, addresses, coupons, points, invites. */
class MemberApi {

    static void register(ReplacementServer s) {
        Store st = s.store;

        // ---- codes (SMS gateway stand-in) and login ----
        s.api("/api/member/accountLogin", r -> { st.sendCode(r.s("phone")); return "ok"; });
        s.api("/api/member/sendMessage", r -> { st.sendCode(r.s("phone")); return "ok"; });
        s.api("/api/member/updatePhoneMessage", r -> { st.sendCode(r.s("newPhone")); return "ok"; });
        s.api("/api/member/fastLogin", r -> {
            String phone = r.need("phone");
            st.checkCode(phone, r.need("phoneCode"));
            Member mb = st.byPhone(phone);
            return loginInfo(st, mb != null ? mb : st.newMember(phone));
        });
        s.api("/api/member/unameLogin", r -> {
            Member mb = st.byPhone(r.need("phone"));
            if (mb == null || mb.password == null || !mb.password.equals(r.need("password"))) throw new Fail("手机号或密码错误");
            return loginInfo(st, mb);
        });
        s.api("/api/member/forget", r -> {
            String phone = r.need("phone");
            Member mb = st.byPhone(phone);
            if (mb == null) throw new Fail("该手机号未注册");
            st.checkCode(phone, r.need("phoneCode"));
            mb.password = r.need("password");
            return "ok";
        });
        s.api("/api/member/webCreatAuthorize", r -> {
            Member mb = st.byOpenid(openid(r));
            if (mb == null) return m("wechatStatus", 1);
            Map<String, Object> out = loginInfo(st, mb);
            out.put("wechatStatus", 0);
            return out;
        });
        s.api("/api/member/weChatCreat", r -> {
            String phone = r.need("phone"), openid = openid(r);
            st.checkCode(phone, r.need("phoneCode"));
            Member mb = st.byPhone(phone);
            if (mb == null) mb = st.newMember(phone);
            Member old = st.byOpenid(openid);
            if (old != null) old.openid = null;
            mb.openid = openid;
            if (mb.name == null) mb.name = r.s("name");
            if (mb.headImg == null) mb.headImg = r.s("iconurl");
            return loginInfo(st, mb);
        });

        // ---- phone change, passwords ----
        s.api("/huihui/member/updateMessage", r -> { st.sendCode(r.member().phone); return "ok"; });
        s.api("/huihui/member/checkPhone", r -> {
            Member mb = r.member();
            st.checkCode(mb.phone, r.need("phoneCode"));
            mb.oldPhoneChecked = true;
            return "ok";
        });
        s.api("/huihui/member/checkNewPhone", r -> {
            Member mb = r.member();
            String phone = r.need("newPhone");
            if (!mb.oldPhoneChecked) throw new Fail("请先验证原手机号");
            if (st.byPhone(phone) != null) throw new Fail("该手机号已被使用");
            st.checkCode(phone, r.need("newPhoneCode"));
            mb.phone = phone;
            mb.oldPhoneChecked = false;
            return "成功";
        });
        s.api("/huihui/member/setPassword", r -> { r.member().password = r.need("password"); return "ok"; });
        s.api("/huihui/member/updatePassword", r -> {
            Member mb = r.member();
            if (mb.password == null || !mb.password.equals(r.need("password"))) throw new Fail("原密码错误");
            mb.password = r.need("newPassword");
            return "ok";
        });

        // ---- profile ----
        s.api("/huihui/person/personCenter", r -> {
            Member mb = r.member();
            return m("id", String.valueOf(mb.id), "name", mb.name, "phone", mb.phone, "sex", mb.sex, "birthday", mb.birthday,
                    "headImg", r.url(mb.headImg), "wechatStatus", mb.openid == null ? 1 : 0, "alipayStatus", 1);
        });
        s.api("/huihui/person/updatePerson", r -> {
            Member mb = r.member();
            if (r.s("sex") != null) mb.sex = r.i("sex");
            if (r.s("birthday") != null) mb.birthday = r.s("birthday");
            if (r.s("name") != null) mb.name = r.s("name");
            if (r.s("headImg") != null) mb.headImg = r.s("headImg");
            return "ok";
        });

        // ---- addresses ----
        s.api("/huihui/address/addressInfo", r -> {
            Member mb = r.member();
            List<Address> list = new ArrayList<>(mb.addresses);
            list.sort(Comparator.comparingInt((Address a) -> -a.isDefault).thenComparingInt(a -> a.id));
            List<Object> out = new ArrayList<>();
            for (Address a : list) out.add(address(mb, a));
            return out;
        });
        s.api("/huihui/address/insertAddress", r -> {
            Member mb = r.member();
            Address a = new Address();
            a.id = st.id();
            fill(mb, a, r);
            mb.addresses.add(a);
            return "ok";
        });
        s.api("/huihui/address/updateaddress", r -> {
            Member mb = r.member();
            Address a = st.address(mb, r.i("addressId"));
            if (a == null) throw new Fail("地址不存在");
            fill(mb, a, r);
            return "ok";
        });
        s.api("/huihui/address/delAddress", r -> {
            Member mb = r.member();
            if (!mb.addresses.remove(st.address(mb, r.i("addressId")))) throw new Fail("地址不存在");
            return "ok";
        });

        // ---- coupons, points, invites ----
        s.api("/huihui/coupon/couponList", r -> {
            Member mb = r.member();
            int status = r.i("status");
            List<Object> out = new ArrayList<>();
            for (Coupon c : mb.coupons) if (st.couponStatus(c) == status) out.add(coupon(st, c));
            return out;
        });
        s.api("/huihui/integral/integralList", r -> {
            Member mb = r.member();
            int status = r.i("status");
            List<Point> list = new ArrayList<>(mb.points);
            list.sort((a, b) -> Long.compare(b.at, a.at));
            List<Object> out = new ArrayList<>();
            for (Point p : list) if (p.status == status) out.add(m("creatTime", Store.fmt(p.at, "yyyy-MM-dd HH:mm"), "status", p.status, "score", String.valueOf(p.score)));
            return m("integralList", out, "count", mb.balance());
        });
        s.api("/huihui/invite/inviteLog", r -> {
            Member mb = r.member();
            Store.Gift g = st.seed.gift;
            List<Object> invited = new ArrayList<>(), succeeded = new ArrayList<>();
            for (Invite i : mb.invites) (i.status == 1 ? succeeded : invited).add(m("creatAt", Store.time(i.at), "name", i.name,
                    "phone", i.phone, "headImg", r.url(i.headImg), "status", i.status));
            return m("inviteInfo", m("ruleUrl", r.base() + "/stub/page/invite-rule", "title", g.title,
                    "shareUrl", r.base() + "/stub/page/invite?inviter=" + mb.id, "content", g.content, "type", g.type,
                    "uiUrl", r.url(g.image), "minOrderPrice", g.minOrderPrice, "price", g.price, "image", r.url(g.image)),
                    "qrcode", r.base() + "/stub/img/qr_invite_" + mb.id + ".png", "inviteLog", invited, "inviteLogs", succeeded);
        });
    }

    /** The WeChat identity in the auth map the app forwards (openid, else unionid or uid). */
    static String openid(Req r) {
        String id = r.s("openid") != null ? r.s("openid") : r.s("unionid") != null ? r.s("unionid") : r.s("uid");
        if (id == null || id.isEmpty()) throw new Fail("微信授权失败");
        return id;
    }

    static Map<String, Object> loginInfo(Store st, Member mb) {
        return m("id", mb.id, "phone", mb.phone, "status", mb.status(), "token", st.token(mb));
    }

    static Map<String, Object> address(Member mb, Address a) {
        return m("id", a.id, "name", a.name, "sex", a.sex, "phone", a.phone, "addressRegion", a.addressRegion, "street", a.street,
                "doorNumber", a.doorNumber, "addressCode", a.addressCode, "type", a.type, "isDefault", a.isDefault,
                "latitude", a.latitude == null ? "0" : a.latitude, "longitude", a.longitude == null ? "0" : a.longitude, "memberId", mb.id);
    }

    /** Takes the fields of insertAddress / updateaddress; the map fields only when sent. */
    static void fill(Member mb, Address a, Req r) {
        a.name = r.need("name");
        a.phone = r.need("phone");
        a.doorNumber = r.need("doorNumber");
        a.sex = r.s("sex") == null ? a.sex : r.i("sex");
        if (r.s("type") != null) a.type = r.s("type");
        a.isDefault = "1".equals(r.s("isDefault")) ? 1 : 0;
        if (r.s("addressRegion") != null) a.addressRegion = r.s("addressRegion");
        if (r.s("street") != null) a.street = r.s("street");
        if (r.s("addressCode") != null) a.addressCode = r.s("addressCode");
        if (r.s("longitude") != null) a.longitude = r.s("longitude");
        if (r.s("latitude") != null) a.latitude = r.s("latitude");
        if (a.isDefault == 1) for (Address o : mb.addresses) if (o != a) o.isDefault = 0;
    }

    static Map<String, Object> coupon(Store st, Coupon c) {
        return m("couponId", c.couponId, "price", c.price, "minOrderPrice", c.minOrderPrice, "type", c.type, "status", st.couponStatus(c),
                "creatAt", Store.time(c.creatAt), "startTime", Store.time(c.start), "endTime", Store.time(c.end));
    }
}
