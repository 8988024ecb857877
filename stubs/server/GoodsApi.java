// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import server.ReplacementServer.Fail;
import server.ReplacementServer.Req;
import server.Store.CartRow;
import server.Store.Category;
import server.Store.Goods;
import server.Store.Review;
import server.Store.Station;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.ReplacementServer.m;

/** Replacement backend: categories, goods, home page, stations, cart, favourites, search, help, regions. */
class GoodsApi {

    static void register(ReplacementServer s) {
        Store st = s.store;

        // ---- categories ----
        s.api("/api/category/categoryOne", r -> tree(st, 0));
        s.api("/api/category/categoryList", r -> tree(st, 0));
        s.api("/api/category/categoryChildren", r -> {
            Category c = st.category(r.i("id"));
            if (c == null) throw new Fail("分类不存在");
            List<Object> menu = new ArrayList<>();
            for (Category k : children(st, c.id)) menu.add(m("name", k.name, "id", k.id, "imageUrl", r.url(k.imageUrl)));
            return m("allMenu", menu, "banners", r.url(c.banner));
        });
        s.api("/api/category/categoryOrderGoods", r -> total(r, sort(inCategory(st, r.i("id"), false), r.s("sort"))));
        s.api("/api/category/categoryGoods", r -> total(r, inCategory(st, r.i("id"), false)));
        s.api("/api/category/allCategory", r -> rows(r, sort(inCategory(st, r.i("id"), true), r.s("sort"))));

        // ---- home page and topics ----
        s.api("/api/activity/activityInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Section sec : st.seed.home) {
                if (!sec.page.equals(r.need("remarks"))) continue;
                List<Object> list = new ArrayList<>();
                for (Store.Item it : sec.items) {
                    Goods g = it.goods == null ? null : st.goods(it.goods);
                    Map<String, Object> row = m("url", "", "positionId", list.size() + 1, "sort", String.valueOf(list.size() + 1), "tr", 0,
                            "remarks", sec.remarks, "name", it.name, "activityName", it.name, "categoryId", it.categoryId,
                            "activityImage", r.url(it.image != null ? it.image : g == null ? null : g.imageUrl));
                    if (g != null) row.putAll(m("goodsId", g.id, "goodsCode", g.code, "goodsName", g.name, "goodsTitle", g.title,
                            "goodsImg", r.url(g.imageUrl), "salePrice", g.salePrice, "formalPrice", g.formalPrice,
                            "unitName", g.unitName, "weight", g.weight));
                    list.add(row);
                }
                out.add(m("remarks", sec.remarks, "postionName", sec.postionName, "list", list));
            }
            return out;
        });
        s.api("/api/activity/cateInfo", r -> {
            int id = r.i("categoryId");
            List<Object> tabs = new ArrayList<>();
            for (Store.Topic t : st.seed.topics) if (t.id == id) for (Store.Tab tab : t.tabs) tabs.add(m("id", tab.id, "name", tab.name));
            if (tabs.isEmpty()) for (Category c : children(st, id)) tabs.add(m("id", c.id, "name", c.name));
            return tabs;
        });
        s.api("/api/activity/categoryGoods", r -> {
            int id = r.i("id");
            for (Store.Topic t : st.seed.topics) for (Store.Tab tab : t.tabs) if (tab.id == id) {
                List<Goods> list = new ArrayList<>();
                for (String code : tab.goods) list.add(st.goods(code));
                return total(r, list);
            }
            return total(r, inCategory(st, id, true));
        });
        s.api("/api/activity/lovelyGoods", r -> lovely(r, st, r.s("deviceNumber")));
        s.api("/api/activity/siteAddress", r -> {
            double lat = r.d("latitude"), lng = r.d("longitude");
            List<Station> near = new ArrayList<>();
            for (Station x : st.seed.stations) if (km(lat, lng, x.latitude, x.longitude) <= x.radiusKm) near.add(x);
            near.sort(Comparator.comparingDouble(x -> km(lat, lng, x.latitude, x.longitude)));
            List<Object> out = new ArrayList<>();
            for (Station x : near) out.add(m("siteImg", r.url(x.siteImg), "siteName", x.siteName, "address", x.address,
                    "distance", Store.round2(km(lat, lng, x.latitude, x.longitude)), "supplierId", x.supplierId));
            return out;
        });

        // ---- goods detail and reviews ----
        s.api("/api/goods/goodsOneInfo", r -> {
            Goods g = st.goods(r.s("code"));
            if (g == null) g = st.goodsAny(r.s("id"));
            if (g == null) throw new Fail("商品不存在");
            List<Review> rv = reviews(st, g.code);
            int good = 0;
            for (Review x : rv) if (x.level >= 4) good++;
            List<Object> est = new ArrayList<>(), imgs = new ArrayList<>();
            for (Review x : rv.subList(0, Math.min(3, rv.size()))) est.add(m("creatAt", Store.time(x.at), "able", x.able == null ? "" : x.able,
                    "content", x.content, "headImg", r.url(x.headImg), "name", x.username, "username", x.username, "memberId", x.memberId));
            for (String i : g.images) imgs.add(m("imageUrl", r.url(i)));
            boolean collected = st.collects.containsKey(r.s("deviceNumber")) && st.collects.get(r.s("deviceNumber")).containsKey(g.code);
            return m("applauseRate", rv.isEmpty() ? "0" : String.valueOf(Store.round2(good * 100.0 / rv.size())),
                    "goodsList", m("id", String.valueOf(g.id), "code", g.code, "name", g.name, "content", g.content, "imageUrl", r.url(g.imageUrl),
                            "formalPrice", g.formalPrice, "salePrice", g.salePrice, "num", g.num, "saleNums", g.saleNums,
                            "weight", g.weight, "unitName", g.unitName),
                    "collectStatus", collected ? 1 : 0, "selectEstimateCount", rv.size(), "goodsEstimate", est,
                    "goodsImg", imgs, "goodSpecs", g.specs);
        });
        s.api("/api/goods/selectEstimate", r -> {
            List<Object> out = new ArrayList<>();
            for (Review x : reviews(st, r.need("code"))) out.add(m("memberId", x.memberId, "name", x.username, "username", x.username,
                    "headImg", r.url(x.headImg), "content", x.content, "creatAt", Store.time(x.at), "level", x.level,
                    "able", x.able, "imageUrl", x.imageUrl == null ? null : absAll(r, x.imageUrl)));
            return out;
        });

        // ---- cart (keyed by device) ----
        s.api("/api/shoppingCart/shoppingCart", r -> {
            String dev = r.need("deviceNumber");
            int supplierId = r.i("supplierId"), count = r.i("count"), status = r.i("status");
            Goods g = st.goods(r.need("goodsCode"));
            if (g == null || st.station(supplierId) == null) throw new Fail("商品不存在");
            CartRow row = null;
            for (CartRow c : st.cart) if (c.deviceNumber.equals(dev) && c.supplierId == supplierId && c.goodsCode.equals(g.code)) row = c;
            if (status == 1) addToCart(st, dev, supplierId, g.code, count);
            else if (row != null && (row.count -= count) <= 0) st.cart.remove(row);
            return "ok";
        });
        s.api("/api/shoppingCart/selctShopCart", r -> {
            String dev = r.need("deviceNumber");
            String memberId = r.s("memberId");
            long mid = memberId == null || memberId.isEmpty() ? 0 : (long) r.d("memberId");
            if (mid != 0) st.deviceMember.put(dev, mid); else st.deviceMember.remove(dev);
            Map<Integer, List<Object>> groups = new LinkedHashMap<>();
            for (CartRow c : st.cart) {
                if (!c.deviceNumber.equals(dev)) continue;
                c.memberId = mid;
                Goods g = st.goods(c.goodsCode);
                groups.computeIfAbsent(c.supplierId, k -> new ArrayList<>()).add(m("id", String.valueOf(c.id), "goodsId", String.valueOf(g.id),
                        "goodsCode", g.code, "memberId", mid == 0 ? null : String.valueOf(mid), "supplierId", String.valueOf(c.supplierId),
                        "count", c.count, "deviceNumber", dev, "status", 1, "creatAt", Store.time(c.at), "name", g.name,
                        "imageUrl", r.url(g.imageUrl), "salePrice", g.salePrice, "unitName", g.unitName, "weight", g.weight));
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, List<Object>> e : groups.entrySet()) {
                Station x = st.station(e.getKey());
                out.add(m("supplierId", String.valueOf(x.supplierId), "supplierName", x.siteName, "supplierImg", r.url(x.siteImg), "list", e.getValue()));
            }
            return out;
        });
        s.api("/huihui/shoppingCart/delShoppingCart", r -> {
            Set<String> ids = new HashSet<>();
            for (String id : r.need("id").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            st.cart.removeIf(c -> ids.contains(String.valueOf(c.id)));
            return "ok";
        });

        // ---- favourites (keyed by device) ----
        s.api("/api/collect/selectCollect", r -> {
            List<Object> out = new ArrayList<>();
            Map<String, Integer> mine = st.collects.get(r.need("deviceNumber"));
            if (mine != null) for (Map.Entry<String, Integer> e : mine.entrySet()) {
                Goods g = st.goods(e.getKey());
                out.add(m("id", String.valueOf(e.getValue()), "goodsId", g.id, "code", g.code, "name", g.name, "status", g.status,
                        "imageUrl", r.url(g.imageUrl), "salePrice", g.salePrice, "formalPrice", g.formalPrice, "title", g.title,
                        "weight", g.weight, "unitName", g.unitName));
            }
            return out;
        });
        s.api("/api/collect/joinCollect", r -> {
            Goods g = st.goods(r.need("goodsCode"));
            if (g == null) throw new Fail("商品不存在");
            LinkedHashMap<String, Integer> mine = st.collects.computeIfAbsent(r.need("deviceNumber"), k -> new LinkedHashMap<>());
            if (!mine.containsKey(g.code)) mine.put(g.code, st.id());
            return "ok";
        });
        s.api("/api/collect/delshopCollect", r -> {
            Map<String, Integer> mine = st.collects.get(r.need("deviceNumber"));
            if (mine != null) for (String code : r.need("goodsCode").split(",")) mine.remove(code.trim());
            return "ok";
        });

        // ---- search (history keyed by device) ----
        s.api("/api/search/search", r -> {
            List<Object> lately = new ArrayList<>(), hot = new ArrayList<>();
            LinkedList<String> mine = st.recent.get(r.need("deviceNumber"));
            if (mine != null) for (String k : mine) lately.add(m("goodsName", k));
            st.keywordCounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(8)
                    .forEach(e -> hot.add(m("goodsName", e.getKey())));
            return m("latelyList", lately, "goodsList", hot);
        });
        s.api("/api/search/searchableGoods", r -> {
            String key = r.s("name") == null ? "" : r.s("name").trim();
            if (!key.isEmpty() && r.s("deviceNumber") != null) {
                LinkedList<String> mine = st.recent.computeIfAbsent(r.s("deviceNumber"), k -> new LinkedList<>());
                mine.remove(key);
                mine.addFirst(key);
                while (mine.size() > 10) mine.removeLast();
                st.keywordCounts.merge(key, 1, Integer::sum);
            }
            List<Goods> found = new ArrayList<>();
            for (Goods g : st.seed.goods) if (g.name.contains(key) || g.title.contains(key)) found.add(g);
            return m("total", found.size(), "goodsList", rows(r, sort(found, r.s("sort"))));
        });
        s.api("/api/search/delsearch", r -> {
            st.recent.remove(r.need("deviceNumber"));
            return "ok";
        });

        // ---- help, recruit, regions ----
        s.api("/api/help/helpInfo", r -> {
            Station x = r.s("supplierId") == null ? null : st.station(r.i("supplierId"));
            if (x == null) x = st.seed.stations.get(0);
            List<Object> help = new ArrayList<>();
            for (Store.Help h : st.seed.help) help.add(m("Type", h.Type, "icon", r.url(h.icon), "list", h.list));
            return m("siteInfo", m("tell", x.tell, "wechatQrcode", r.url(x.wechatQrcode), "latitude", x.latitude, "longitude", x.longitude,
                    "address", x.address, "supplierId", x.supplierId, "siteName", x.siteName, "siteImg", r.url(x.siteImg)), "helpInfo", help);
        });
        s.api("/api/join/joinUs", r -> {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("name", r.need("name"));
            a.put("phone", r.need("phone"));
            a.put("city", r.need("city"));
            st.applications.add(a);
            return "ok";
        });
        s.api("/api/reg/list", r -> {
            int level = r.i("level");
            String parent = r.s("reg_code");
            List<Object> out = new ArrayList<>();
            for (Store.Region g : st.regions) {
                if (g.level == level && (level == 1 || String.valueOf(g.parent).equals(parent)))
                    out.add(m("id", g.regCode, "regName", g.regName, "regCode", g.regCode, "level", g.level, "status", 1));
            }
            return out;
        });
    }

    static void addToCart(Store st, String dev, int supplierId, String code, int count) {
        for (CartRow c : st.cart) if (c.deviceNumber.equals(dev) && c.supplierId == supplierId && c.goodsCode.equals(code)) { c.count += count; return; }
        CartRow c = new CartRow();
        c.id = st.id();
        c.deviceNumber = dev; c.supplierId = supplierId; c.goodsCode = code; c.count = count; c.at = System.currentTimeMillis();
        Long mid = st.deviceMember.get(dev);
        c.memberId = mid == null ? 0 : mid;
        st.cart.add(c);
    }

    /** Top categories with their children (NetClassify). */
    static List<Object> tree(Store st, int parent) {
        List<Object> out = new ArrayList<>();
        for (Category c : children(st, parent)) out.add(m("name", c.name, "id", c.id, "parentId", c.parentId, "order", c.order,
                "children", parent == 0 ? tree(st, c.id) : null));
        return out;
    }

    static List<Category> children(Store st, int parent) {
        List<Category> out = new ArrayList<>();
        for (Category c : st.seed.categories) if (c.parentId == parent) out.add(c);
        out.sort(Comparator.comparingInt(c -> c.order));
        return out;
    }

    static List<Goods> inCategory(Store st, int id, boolean withChildren) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        if (withChildren) for (Category c : st.seed.categories) if (ids.contains(c.parentId)) ids.add(c.id);
        List<Goods> out = new ArrayList<>();
        for (Goods g : st.seed.goods) if (ids.contains(g.categoryId)) out.add(g);
        return out;
    }

    /** Sort values: count = 综合 (default), saleNums = 销量, asc / desc = 价格. */
    static List<Goods> sort(List<Goods> list, String sort) {
        List<Goods> out = new ArrayList<>(list);
        if ("saleNums".equals(sort)) out.sort((a, b) -> b.saleNums - a.saleNums);
        else if ("asc".equals(sort)) out.sort(Comparator.comparingDouble(g -> g.salePrice));
        else if ("desc".equals(sort)) out.sort((a, b) -> Double.compare(b.salePrice, a.salePrice));
        return out;
    }

    /** Goods rows as CategoryGoods / SearchAbleGoods / CategoryGoodsNet read them. */
    static List<Object> rows(Req r, List<Goods> list) {
        List<Object> out = new ArrayList<>();
        for (Goods g : list) out.add(m("id", g.id, "code", g.code, "name", g.name, "title", g.title, "weight", g.weight,
                "unitName", g.unitName, "imageUrl", r.url(g.imageUrl), "salePrice", g.salePrice, "formalPrice", g.formalPrice,
                "saleNums", g.saleNums));
        return out;
    }

    static Map<String, Object> total(Req r, List<Goods> list) {
        return m("total", list.size(), "categorylist", rows(r, list));
    }

    /** "Guess you like": goods not in the device's cart, those of the categories it favours or buys first, then by sales. */
    static List<Object> lovely(Req r, Store st, String dev) {
        Set<String> inCart = new HashSet<>();
        Set<Integer> liked = new HashSet<>();
        for (CartRow c : st.cart) if (c.deviceNumber.equals(dev)) { inCart.add(c.goodsCode); liked.add(st.goods(c.goodsCode).categoryId); }
        if (st.collects.get(dev) != null) for (String code : st.collects.get(dev).keySet()) liked.add(st.goods(code).categoryId);
        List<Goods> list = new ArrayList<>();
        for (Goods g : st.seed.goods) if (!inCart.contains(g.code)) list.add(g);
        if (list.size() < 2) list = new ArrayList<>(st.seed.goods);
        list.sort((a, b) -> liked.contains(a.categoryId) != liked.contains(b.categoryId) ? (liked.contains(a.categoryId) ? -1 : 1) : b.saleNums - a.saleNums);
        List<Object> out = new ArrayList<>();
        for (Goods g : list.subList(0, Math.min(6, list.size()))) out.add(m("goodsId", String.valueOf(g.id), "goodsCode", g.code,
                "goodsName", g.name, "goodsTitle", g.title, "goodsImg", r.url(g.imageUrl), "goodsWeight", g.weight,
                "unitName", g.unitName, "salePrice", g.salePrice, "formalPrice", g.formalPrice));
        return out;
    }

    /** Reviews of one goods, newest first. */
    static List<Review> reviews(Store st, String code) {
        List<Review> out = new ArrayList<>();
        for (Review x : st.reviews) if (x.code.equals(code)) out.add(x);
        out.sort((a, b) -> Long.compare(b.at, a.at));
        return out;
    }

    static String absAll(Req r, String urls) {
        StringBuilder b = new StringBuilder();
        for (String u : urls.split(",")) if (!u.trim().isEmpty()) b.append(b.length() == 0 ? "" : ",").append(r.url(u.trim()));
        return b.toString();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }
}
