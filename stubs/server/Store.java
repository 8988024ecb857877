// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State of the replacement backend (part of the stand-in for the app's own server): members, tokens,
 * carts, favourites and search history per device, addresses, orders, refunds, reviews, coupons, points,
 * SMS codes. Kept in memory, seeded from /server/seed.json (times in the seed are relative to start).
 */
class Store {
    static final long MIN = 60_000L, DAY = 24 * 60 * MIN, PAY_WINDOW = 30 * MIN;

    static class Station { int supplierId; String siteName, siteImg, address, tell, wechatQrcode; double latitude, longitude, radiusKm, sendPrice, packPrice; }
    static class Category { int id, parentId, order; String name, imageUrl, banner; }
    static class Tab { int id; String name; List<String> goods; }
    static class Topic { int id; String name; List<Tab> tabs; }
    static class Spec { String name, aname; }
    static class Goods {
        int id, saleNums, categoryId, status; String code, name, title, imageUrl, content, weight, unitName, num;
        double salePrice, formalPrice; List<String> images; List<Spec> specs;
    }
    static class Item { String image, name, goods; int categoryId; }
    static class Section { String page, postionName, remarks; List<Item> items; }
    static class Slot { int id; String startTime, endTime; }
    static class Problem { String problem, answer, type; }
    static class Help { String Type, icon; List<Problem> list; }
    static class Region { String regName; int regCode, level, parent; List<Region> children; }
    static class Place { String title, snippet, province, city, district, adCode; double lat, lng; }
    static class Rider { String name, phone, headImg; }
    static class Gift { String title, content, image, rule; int type, minOrderPrice, price; }
    static class Review { String code, username, headImg, content, able, imageUrl; long memberId, at; int level; Integer ageDays; }
    static class Address {
        int id, sex, isDefault; String name, phone, addressRegion, street, doorNumber, addressCode, type, latitude, longitude;
        Address copy() { return new Gson().fromJson(new Gson().toJson(this), Address.class); }
    }
    static class Coupon { String couponId, usedBy; int price, minOrderPrice, type; long creatAt, start, end; Integer startDays, endDays; }
    static class Point { int status, score; long at; Integer ageDays; }
    static class Invite { String name, phone, headImg; int status; long at; Integer ageDays; }
    static class Member {
        long id; String phone, password, token, name, birthday, headImg, openid; int sex;
        boolean oldPhoneChecked;
        List<Address> addresses = new ArrayList<>(); List<Coupon> coupons = new ArrayList<>();
        List<Point> points = new ArrayList<>(); List<Invite> invites = new ArrayList<>();
        List<SeedOrder> orders;
        int status() { return password == null ? 1 : 2; }
        int balance() { int b = 0; for (Point p : points) b += p.status == 1 ? p.score : -p.score; return b; }
    }
    static class CartRow { int id, supplierId, count; long memberId, at; String deviceNumber, goodsCode; }
    static class Line { int goodsId, count, refundStatus; String goodsCode, name, imageUrl, weight, unitName; double salePrice; }
    static class Refund { String reason, note, images; List<String> codes; double price; long at; Long ts, done; int refundStatus; }
    static class Order {
        String orderNum, couponId, expectedTime, invoicePayable = "0", userContent = "", cancelReason, completeReason, riderLevel, riderAble, prepayId;
        long memberId, at; int supplierId, status, payType, rider = -1; boolean deleted;
        List<Line> goods = new ArrayList<>(); Address address; double sendPrice, packPrice, weightPrice, discount; Refund refund;
        double goodsSum() { double s = 0; for (Line l : goods) s += l.salePrice * l.count; return round2(s); }
        double countSum() { return round2(goodsSum() + sendPrice + packPrice + weightPrice - discount); }
        int pieces() { int n = 0; for (Line l : goods) n += l.count; return n; }
        double weightKg() { double w = 0; for (Line l : goods) w += Double.parseDouble(l.weight) * l.count; return round2(w); }
    }
    static class SeedLine { String code; int count; }
    static class SeedRefund { String reason; Integer ageMin, reviewMin, doneMin; List<String> codes; }
    static class SeedOrder {
        String key, completeReason, cancelReason, coupon, riderLevel, riderAble; int status, supplierId, address, payType;
        Integer ageMin, ageDays, rider; List<SeedLine> goods; SeedRefund refund;
    }
    static class Seed {
        List<Station> stations; double freeWeightKg, weightPricePerKg; List<Category> categories; List<Topic> topics;
        List<Goods> goods; List<Section> home; List<String> hotKeywords; List<Slot> slots; List<Help> help;
        List<Region> regions; List<Place> places; List<Rider> riders; Map<String, List<String>> driverTags, goodsTags;
        Gift gift; List<Review> reviews; List<Member> members;
    }

    Seed seed;
    final List<Member> members = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<CartRow> cart = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    final Map<String, Long> deviceMember = new HashMap<>();
    final Map<String, LinkedHashMap<String, Integer>> collects = new HashMap<>();
    final Map<String, LinkedList<String>> recent = new HashMap<>();
    final Map<String, Integer> keywordCounts = new LinkedHashMap<>();
    final Map<String, String> pendingCodes = new HashMap<>(), issuedCodes = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1, nextId = 100;
    private long nextMemberId = 1001;

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            Store st = new Store();
            st.seed = new Gson().fromJson(in, Seed.class);
            st.init();
            return st;
        } catch (Exception e) {
            throw new IllegalStateException("seed /server/seed.json: " + e, e);
        }
    }

    private void init() {
        long now = System.currentTimeMillis();
        for (String k : seed.hotKeywords) keywordCounts.put(k, seed.hotKeywords.size() - keywordCounts.size());
        flatten(seed.regions, 1, 0);
        for (Review r : seed.reviews) { r.at = now - r.ageDays * DAY; reviews.add(r); }
        for (Member m : seed.members) {
            members.add(m);
            nextMemberId = Math.max(nextMemberId, m.id + 1);
            for (Coupon c : m.coupons) { c.start = now + c.startDays * DAY; c.end = now + c.endDays * DAY; c.creatAt = c.start; }
            for (Point p : m.points) p.at = now - p.ageDays * DAY;
            for (Invite i : m.invites) i.at = now - i.ageDays * DAY;
            for (SeedOrder so : m.orders) {
                long at = now - (so.ageMin != null ? so.ageMin * MIN : so.ageDays * DAY);
                List<Line> lines = new ArrayList<>();
                for (SeedLine sl : so.goods) lines.add(line(goods(sl.code), sl.count));
                Order o = newOrder(m, station(so.supplierId), address(m, so.address), lines, at);
                o.status = so.status; o.payType = so.payType; o.cancelReason = so.cancelReason; o.completeReason = so.completeReason;
                o.rider = so.rider == null ? -1 : so.rider; o.riderLevel = so.riderLevel; o.riderAble = so.riderAble;
                o.expectedTime = day(at + DAY) + " 10:00-11:00:00";
                for (Coupon c : m.coupons) if (c.couponId.equals(so.coupon)) { o.couponId = c.couponId; o.discount = c.price; c.usedBy = o.orderNum; }
                if (so.refund != null) {
                    Refund r = new Refund();
                    r.reason = so.refund.reason; r.codes = so.refund.codes; r.at = now - so.refund.ageMin * MIN;
                    if (so.refund.doneMin != null) { r.ts = now - so.refund.doneMin * MIN; r.done = r.ts; }
                    if (so.refund.reviewMin != null) r.ts = now - so.refund.reviewMin * MIN;
                    r.refundStatus = o.status == 11 ? 2 : o.status == 12 ? 3 : 1;
                    for (Line l : o.goods) if (r.codes == null || r.codes.contains(l.goodsCode)) { l.refundStatus = 1; r.price += l.salePrice * l.count; }
                    r.price = r.codes == null ? o.countSum() : round2(r.price);
                    o.refund = r;
                }
            }
            m.orders = null;
        }
    }

    private void flatten(List<Region> list, int level, int parent) {
        if (list == null) return;
        for (Region r : list) { r.level = level; r.parent = parent; regions.add(r); flatten(r.children, level + 1, r.regCode); }
    }

    // ---- look-ups ----
    Goods goods(String code) {
        for (Goods g : seed.goods) if (g.code.equals(code)) return g;
        return null;
    }

    /** A goods named by its id or by its code (the app sends either under "id"). */
    Goods goodsAny(String idOrCode) {
        if (idOrCode == null) return null;
        for (Goods g : seed.goods) if (String.valueOf(g.id).equals(idOrCode.replace(".0", ""))) return g;
        return goods(idOrCode);
    }

    Station station(int id) {
        for (Station s : seed.stations) if (s.supplierId == id) return s;
        return null;
    }

    Category category(int id) {
        for (Category c : seed.categories) if (c.id == id) return c;
        return null;
    }

    Member byToken(String token) {
        if (token == null) return null;
        for (Member m : members) if (token.equals(m.token)) return m;
        return null;
    }

    Member byPhone(String phone) {
        for (Member m : members) if (m.phone.equals(phone)) return m;
        return null;
    }

    Member byOpenid(String openid) {
        for (Member m : members) if (openid != null && openid.equals(m.openid)) return m;
        return null;
    }

    Member newMember(String phone) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.phone = phone;
        members.add(m);
        return m;
    }

    String token(Member m) {
        if (m.token == null) m.token = UUID.randomUUID().toString().replace("-", "");
        return m.token;
    }

    Address address(Member m, int id) {
        for (Address a : m.addresses) if (a.id == id) return a;
        return null;
    }

    /** A new id for cart rows, favourites and addresses (seeded ids stay below 100). */
    int id() { return nextId++; }

    Order order(Member m, String orderNum) {
        expire();
        for (Order o : orders) if (o.orderNum.equals(orderNum) && o.memberId == m.id) return o;
        throw new ReplacementServer.Fail("订单不存在");
    }

    // ---- SMS gateway stand-in ----
    void sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ReplacementServer.Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        issuedCodes.put(phone, code);
        // The code only goes to the console and into pendingCodes and issuedCodes; no text message
        // is delivered to the phone, whereas an SMS gateway sends the code to the handset, so a
        // tester reads it from this output or from lastCode.
        System.out.println("[SMS] " + phone + " 验证码 " + code);
    }

    void checkCode(String phone, String code) {
        String c = pendingCodes.get(phone);
        if (c == null || !c.equals(code)) throw new ReplacementServer.Fail("验证码错误");
        pendingCodes.remove(phone);
    }

    // ---- orders ----
    Line line(Goods g, int count) {
        Line l = new Line();
        l.goodsId = g.id; l.goodsCode = g.code; l.name = g.name; l.imageUrl = g.imageUrl; l.weight = g.weight;
        l.unitName = g.unitName; l.salePrice = g.salePrice; l.count = count;
        return l;
    }

    Order newOrder(Member m, Station s, Address a, List<Line> lines, long at) {
        Order o = new Order();
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(at)) + String.format("%03d", seq++ % 1000);
        o.memberId = m.id; o.supplierId = s.supplierId; o.at = at; o.status = 1; o.goods = lines;
        o.address = a == null ? null : a.copy();
        o.sendPrice = s.sendPrice; o.packPrice = s.packPrice;
        o.weightPrice = round2(Math.max(0, Math.ceil(o.weightKg() - seed.freeWeightKg)) * seed.weightPricePerKg);
        orders.add(o);
        return o;
    }

    /** Unpaid orders older than the pay window are cancelled ("支付超时"). */
    void expire() {
        long now = System.currentTimeMillis();
        for (Order o : orders) if (o.status == 1 && now - o.at > PAY_WINDOW) { o.status = 8; o.cancelReason = "支付超时"; releaseCoupon(o); }
    }

    void releaseCoupon(Order o) {
        Member m = member(o.memberId);
        for (Coupon c : m.coupons) if (o.orderNum.equals(c.usedBy)) c.usedBy = null;
        o.couponId = null; o.discount = 0;
    }

    Member member(long id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    /** The payment went through: 1 → 2, points for the amount paid, sales counted. */
    void markPaid(Order o) {
        if (o.status != 1) return;
        o.status = 2;
        Point p = new Point();
        p.status = 1; p.score = (int) o.countSum(); p.at = System.currentTimeMillis();
        member(o.memberId).points.add(p);
        for (Line l : o.goods) goods(l.goodsCode).saleNums += l.count;
    }

    /** 1 待使用 (unused, not expired), 2 已使用, 3 已过期. */
    int couponStatus(Coupon c) {
        return c.usedBy != null ? 2 : c.end < System.currentTimeMillis() ? 3 : 1;
    }

    // ---- formats ----
    static double round2(double d) { return Math.round(d * 100) / 100.0; }
    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }
    static String time(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }
    static String day(long t) { return fmt(t, "yyyy-MM-dd"); }
}
