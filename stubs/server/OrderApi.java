// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import server.ReplacementServer.Fail;
import server.ReplacementServer.Req;
import server.Store.Address;
import server.Store.Coupon;
import server.Store.Line;
import server.Store.Member;
import server.Store.Order;
import server.Store.Refund;
import server.Store.Station;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.ReplacementServer.m;

/** Replacement backend: orders (create, confirm, pay, cancel, refund, review, buy again) and the payment services' side. */
class OrderApi {
    /** The request body of order/addestimate (OrderPingJiaActivity.GoodsParams). */
    static class GoodsParams { String orderNum, level, able; List<Estimate> estimateList; }

    static class Estimate { String goodsCode, goodsDevel, estimateId, goodsContent, goodsImage; }

    static void register(ReplacementServer s) {
        Store st = s.store;

        // ---- checkout ----
        s.api("/huihui/order/getOrder", r -> {
            Member mb = r.member();
            Station x = st.station(r.i("supplierId"));
            Address a = st.address(mb, r.i("addressId"));
            if (x == null) throw new Fail("仓库不存在");
            if (a == null) throw new Fail("请先添加地址");
            String[] ids = r.need("goodsId").split(","), counts = r.need("count").split(",");
            if (ids.length != counts.length) throw new Fail("商品数量不符");
            List<Line> lines = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                Store.Goods g = st.goodsAny(ids[i].trim());
                int n = Integer.parseInt(counts[i].trim());
                if (g == null || n <= 0) throw new Fail("商品不存在");
                lines.add(st.line(g, n));
            }
            return m("orderNum", st.newOrder(mb, x, a, lines, System.currentTimeMillis()).orderNum);
        });
        s.api("/huihui/order/selectOrder", r -> {
            Member mb = r.member();
            Order o = st.order(mb, r.need("orderNum"));
            Station x = st.station(o.supplierId);
            Address a = o.address;
            List<Object> goods = new ArrayList<>(), coupons = new ArrayList<>();
            for (Line l : o.goods) goods.add(m("imageUrl", r.url(l.imageUrl), "goodsCode", l.goodsCode, "goodsName", l.name,
                    "unitName", l.unitName, "salePrice", l.salePrice, "weight", l.weight, "count", l.count));
            for (Coupon c : mb.coupons) if (st.couponStatus(c) == 1 && c.minOrderPrice <= o.goodsSum()) coupons.add(MemberApi.coupon(st, c));
            return m("orders", m("id", o.orderNum, "orders", o.orderNum, "supplierId", o.supplierId, "supplierName", x.siteName,
                    "supplierImg", r.url(x.siteImg), "username", a.name, "phone", a.phone, "addressId", String.valueOf(a.id),
                    "addressRegion", a.addressRegion, "doorNumber", a.doorNumber, "street", a.street, "payType", String.valueOf(o.payType),
                    "sendPrice", o.sendPrice, "packPrice", o.packPrice, "weightPrice", o.weightPrice, "invoicePayable", o.invoicePayable,
                    "userContent", o.userContent, "expectedTime", o.expectedTime, "countSum", o.countSum(), "orderSource", "app",
                    "creatAt", Store.time(o.at), "memberId", mb.id),
                    "orderGood", goods, "count", o.pieces(), "couponList", coupons);
        });
        s.api("/huihui/order/timeShow", r -> {
            r.member();
            List<Object> today = new ArrayList<>(), tomorrow = new ArrayList<>();
            String now = Store.fmt(System.currentTimeMillis(), "HH:mm:ss");
            for (Store.Slot x : st.seed.slots) {
                Map<String, Object> slot = m("id", x.id, "startTime", x.startTime, "endTime", x.endTime);
                if (x.startTime.compareTo(now) > 0) today.add(slot);
                tomorrow.add(slot);
            }
            return m("today", today, "tomorrow", tomorrow);
        });
        s.api("/huihui/order/updateOrder", r -> {
            Member mb = r.member();
            Order o = st.order(mb, r.need("orderNum"));
            if (o.status != 1) throw new Fail("订单状态已变更");
            Address a = st.address(mb, r.i("addressId"));
            if (a == null) throw new Fail("地址不存在");
            o.expectedTime = r.need("expectedTime");
            o.address = a.copy();
            o.invoicePayable = r.s("invoicePayable") == null ? "0" : r.s("invoicePayable");
            o.userContent = r.s("userContent") == null ? "" : r.s("userContent");
            st.releaseCoupon(o);
            if (r.s("couponId") != null) {
                Coupon c = null;
                for (Coupon k : mb.coupons) if (k.couponId.equals(r.s("couponId"))) c = k;
                if (c == null || st.couponStatus(c) != 1 || c.minOrderPrice > o.goodsSum()) throw new Fail("优惠券不可用");
                c.usedBy = o.orderNum;
                o.couponId = c.couponId;
                o.discount = c.price;
            }
            Set<String> codes = new HashSet<>();
            for (Line l : o.goods) codes.add(l.goodsCode);
            st.cart.removeIf(c -> c.memberId == mb.id && c.supplierId == o.supplierId && codes.contains(c.goodsCode));
            return "ok";
        });

        // ---- payment ----
        s.api("/huihui/wxpay/unifiedOrder", r -> {
            Order o = unpaid(st, r);
            o.payType = 2;
            o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The app id, merchant id and signing key are fixed values here; WeChat Pay signs with
            // the merchant's own API key, and this sign follows the same form, an uppercase MD5
            // over the fields in name order with the key appended last.
            String appid = "wx0000000000stub", partner = "1900000000";
            return m("appid", appid, "partnerid", partner, "prepayid", o.prepayId, "noncestr", nonce, "timestamp", ts,
                    "sign", md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                            + "&prepayid=" + o.prepayId + "&timestamp=" + ts + "&key=stub"));
        });
        s.api("/huihui/alipay/pay", r -> {
            Order o = unpaid(st, r);
            o.payType = 1;
            // The order string is signed with a plain MD5 of itself and carries no sign_type or
            // biz_content, whereas Alipay app payment strings put the trade fields in biz_content
            // and carry an RSA signature made with the merchant's private key.
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.orderNum
                    + "&total_amount=" + o.countSum() + "&subject=" + URLEncoder.encode(r.s("body") == null ? o.orderNum : r.s("body"), "UTF-8")
                    + "&timestamp=" + URLEncoder.encode(Store.time(System.currentTimeMillis()), "UTF-8");
            return m("body", info + "&sign=" + md5(info));
        });
        s.api("/huihui/order/payComplete", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            st.markPaid(o);
            return m("expectTime", o.expectedTime != null ? o.expectedTime : Store.time(o.at));
        });
        // the notice the payment service sends its backend (given only by the payment stand-in, when set to paid)
        s.api("/stub/pay/notify", r -> {
            // No signature in the notice is checked here, while WeChat Pay and Alipay sign the
            // payment notices they send so the receiving backend can verify them.
            String orderNum = r.s("out_trade_no");
            if (orderNum == null && r.s("orderInfo") != null) for (String kv : r.s("orderInfo").split("&"))
                if (kv.startsWith("out_trade_no=")) orderNum = kv.substring(13);
            for (Order o : st.orders) {
                if (o.orderNum.equals(orderNum) || (o.prepayId != null && o.prepayId.equals(r.s("prepayId")))) {
                    st.markPaid(o);
                    return "ok";
                }
            }
            throw new Fail("订单不存在");
        });

        // ---- order list and detail ----
        s.api("/huihui/order/orderList", r -> {
            Member mb = r.member();
            String menu = r.need("menu");
            st.expire();
            List<Order> list = new ArrayList<>();
            for (Order o : st.orders) if (o.memberId == mb.id && !o.deleted && inMenu(menu, o.status)) list.add(o);
            list.sort((a, b) -> Long.compare(b.at, a.at));
            List<Object> out = new ArrayList<>();
            for (Order o : list) {
                Station x = st.station(o.supplierId);
                List<Object> lines = new ArrayList<>();
                for (Line l : o.goods) lines.add(m("imageUrl", r.url(l.imageUrl), "count", l.count, "countsum", o.countSum()));
                out.add(m("orderNum", o.orderNum, "creatAt", Store.time(o.at) + ".0", "supplierName", x.siteName, "supplierImg", r.url(x.siteImg),
                        "status", o.status, "payType", o.payType, "count", o.pieces(), "countsum", o.countSum(), "list", lines));
            }
            return out;
        });
        s.api("/huihui/order/getOrderDetail", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            Station x = st.station(o.supplierId);
            Store.Rider rider = o.rider < 0 ? null : st.seed.riders.get(o.rider);
            Address a = o.address;
            List<Object> goods = new ArrayList<>();
            for (Line l : o.goods) goods.add(m("goodsId", String.valueOf(l.goodsId), "goodsCode", l.goodsCode, "refundStatus", l.refundStatus,
                    "imageUrl", r.url(l.imageUrl), "goodsName", l.name, "salePrice", l.salePrice, "unitName", l.unitName,
                    "weight", l.weight, "count", l.count));
            return m("orderDetails", m("orderNum", o.orderNum, "status", o.status, "payType", o.payType, "creatAt", Store.time(o.at),
                    "addressName", a.name, "addressPhone", a.phone, "addressRegion", a.addressRegion, "doorNumber", a.doorNumber,
                    "street", a.street, "expectedTime", o.expectedTime, "invoicePayable", o.invoicePayable, "userContent", o.userContent,
                    "supplierName", x.siteName, "supplierImg", r.url(x.siteImg),
                    "deliveryName", rider == null ? null : rider.name, "deliveryPhone", rider == null ? null : rider.phone,
                    "count", o.pieces(), "weight", String.valueOf(o.weightKg()), "unitName", "kg",
                    "cancelReason", o.cancelReason, "completeReason", o.completeReason, "countSum", o.countSum(),
                    "sendPrice", o.sendPrice, "packPrice", o.packPrice, "weightPrice", o.weightPrice),
                    "orderDetailGoods", goods);
        });
        s.api("/huihui/order/delOrder", r -> { st.order(r.member(), r.need("orderNum")).deleted = true; return "ok"; });
        s.api("/huihui/order/cancelOrder", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            if (o.status == 1) {
                o.status = 8;
                o.cancelReason = r.s("cancelReason");
                st.releaseCoupon(o);
            }
            return "ok";
        });
        s.api("/huihui/order/againBuy", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            String dev = r.need("deviceNumber");
            for (Line l : o.goods) GoodsApi.addToCart(st, dev, o.supplierId, l.goodsCode, l.count);
            return "ok";
        });

        // ---- refunds ----
        s.api("/huihui/order/applyRefund", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            if (o.status < 2 || o.status > 4) throw new Fail("该订单不可申请退款");
            Refund f = refund(o, r.need("refundReason"));
            f.price = o.countSum();
            for (Line l : o.goods) l.refundStatus = 1;
            return "ok";
        });
        s.api("/huihui/order/moreRefund", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            if (o.status != 6 && o.status != 7 && o.status != 9) throw new Fail("该订单不可申请退款");
            List<String> codes = new ArrayList<>();
            double price = 0;
            for (String code : r.need("goodsCode").split(",")) {
                Line line = null;
                for (Line l : o.goods) if (l.goodsCode.equals(code.trim()) && l.refundStatus == 0) line = l;
                if (line == null) throw new Fail("商品不可退款");
                codes.add(line.goodsCode);
                price += line.salePrice * line.count;
            }
            for (Line l : o.goods) if (codes.contains(l.goodsCode)) l.refundStatus = 1;
            Refund f = refund(o, r.need("refundReason"));
            f.codes = codes;
            f.price = Store.round2(price);
            f.note = r.s("refundAble");
            f.images = r.s("refundImg");
            return "ok";
        });
        s.api("/huihui/alipay/refund", r -> payBack(st.order(r.member(), r.need("orderNum")), 1));
        s.api("/huihui/wxpay/refund", r -> payBack(st.order(r.member(), r.need("orderNo")), 2));
        s.api("/huihui/order/refundInfo", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            Refund f = o.refund;
            if (f == null) throw new Fail("暂无退款记录");
            List<Object> goods = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (Line l : o.goods) if (f.codes == null || f.codes.contains(l.goodsCode)) {
                codes.add(l.goodsCode);
                goods.add(m("count", l.count, "salePrice", l.salePrice, "orderNum", o.orderNum, "name", l.name,
                        "unitName", l.unitName, "weight", l.weight, "imageUrl", r.url(l.imageUrl)));
            }
            return m("orderInfo", m("orderNum", o.orderNum, "refundReason", f.reason, "refundStatus", f.refundStatus, "orderStatus", o.status,
                    "refundPrice", f.price, "goodsCode", String.join(",", codes), "creatAt", Store.time(f.at),
                    "ts", f.ts == null ? null : Store.time(f.ts), "completeTime", f.done == null ? null : Store.time(f.done)),
                    "aliRefundRecordInfo", goods);
        });

        // ---- reviews ----
        s.api("/huihui/order/estimateList", r -> {
            Order o = st.order(r.member(), r.need("orderNum"));
            List<String> driverTags = st.seed.driverTags.get(r.need("level")), goodsTags = st.seed.goodsTags.get(r.need("level"));
            if (driverTags == null) throw new Fail("参数错误 level");
            Store.Rider rider = o.rider < 0 ? null : st.seed.riders.get(o.rider);
            List<Object> goods = new ArrayList<>(), dAble = new ArrayList<>(), gAble = new ArrayList<>();
            for (Line l : o.goods) goods.add(m("goodsImage", r.url(l.imageUrl), "goodsName", l.name, "goodsCode", l.goodsCode));
            for (String t : driverTags) dAble.add(m("estimateName", t));
            for (String t : goodsTags) gAble.add(m("estimateName", t));
            return m("driverInfo", rider == null ? m() : m("headImg", r.url(rider.headImg), "deliveryName", rider.name,
                    "sendTime", Store.fmt(o.at + 60 * Store.MIN, "MM-dd HH:mm") + "送达"),
                    "goodsLists", goods, "driverAble", dAble, "goodsAble", gAble);
        });
        s.api("/huihui/order/addestimate", r -> {
            Member mb = r.member();
            GoodsParams p = ReplacementServer.GSON.fromJson(r.json, GoodsParams.class);
            if (p == null || p.orderNum == null) throw new Fail("缺少参数 orderNum");
            Order o = st.order(mb, p.orderNum);
            if (o.status != 6 && o.status != 7) throw new Fail("该订单不可评价");
            String name = mb.name != null ? mb.name : mb.phone.substring(0, 3) + "****" + mb.phone.substring(7);
            for (Estimate e : p.estimateList == null ? Arrays.<Estimate>asList() : p.estimateList) {
                Store.Review v = new Store.Review();
                v.code = e.goodsCode; v.memberId = mb.id; v.username = name; v.headImg = mb.headImg; v.content = e.goodsContent;
                v.able = e.estimateId; v.imageUrl = e.goodsImage; v.at = System.currentTimeMillis();
                v.level = e.goodsDevel == null ? 5 : (int) Double.parseDouble(e.goodsDevel);
                st.reviews.add(v);
            }
            o.riderLevel = p.level;
            o.riderAble = p.able;
            o.status = 9;
            return "ok";
        });
    }

    /** B.2.1: all, pay (待支付), receiving (待收货), estimate (待评价). */
    static boolean inMenu(String menu, int status) {
        switch (menu) {
            case "pay": return status == 1;
            case "receiving": return status >= 2 && status <= 5;
            case "estimate": return status == 6 || status == 7;
            default: return true;
        }
    }

    static Order unpaid(Store st, Req r) {
        Order o = st.order(r.member(), r.need("orderNum"));
        if (o.status != 1) throw new Fail(o.status == 8 ? "订单已取消" : "订单已支付");
        return o;
    }

    static Refund refund(Order o, String reason) {
        Refund f = new Refund();
        f.reason = reason;
        f.at = System.currentTimeMillis();
        f.refundStatus = 1;
        o.refund = f;
        o.status = 10;
        return f;
    }

    /** The payment service pays the refund back: 10 → 11. */
    static Object payBack(Order o, int payType) {
        if (o.status != 10 || o.refund == null) throw new Fail("暂无退款申请");
        if (o.payType != payType) throw new Fail("支付方式不符");
        o.refund.ts = o.refund.done = System.currentTimeMillis();
        o.refund.refundStatus = 2;
        o.status = 11;
        return "ok";
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }
}
