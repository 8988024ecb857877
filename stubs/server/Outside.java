// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import server.ReplacementServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.ReplacementServer.m;
import static server.ReplacementServer.send;

/**
 * Stands in for the outside services around the backend: the object storage MyOSSUtils uploads to
 * (PUT/GET /stub/oss/name), the pictures of the seed (/stub/img/name.png, a small solid PNG whose colour
 * comes from the name), the AMap place search (/stub/poi/keyword, /stub/poi/around) and the invite pages.
 */
class Outside {

    static void register(ReplacementServer s) {
        Store st = s.store;
        s.raw("/stub/oss/", (r, ex) -> {
            String name = r.path.substring("/stub/oss/".length());
            if (r.method.equals("PUT") || r.method.equals("POST")) {
                synchronized (st) { st.objects.put(name, r.body); }
                // The reply body here is the object's URL, whereas an OSS PutObject reply has an
                // empty body and reports the result in headers such as the ETag.
                send(ex, 200, "text/plain; charset=utf-8", (r.base() + "/stub/oss/" + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] b;
            synchronized (st) { b = st.objects.get(name); }
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, type(name), b);
        });
        s.raw("/stub/img/", (r, ex) -> send(ex, 200, "image/png", png(r.path.substring("/stub/img/".length()))));
        s.raw("/stub/poi/", (r, ex) -> {
            List<Map<String, Object>> out;
            synchronized (st) { out = r.path.endsWith("/around") ? around(st, r) : keyword(st, r); }
            int size = r.s("pageSize") == null ? 10 : Integer.parseInt(r.s("pageSize"));
            int page = r.s("page") == null ? 1 : Math.max(1, Integer.parseInt(r.s("page")));
            List<Map<String, Object>> part = out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size));
            send(ex, 200, "application/json; charset=utf-8", ReplacementServer.GSON.toJson(part).getBytes(StandardCharsets.UTF_8));
        });
        s.raw("/stub/page/", (r, ex) -> {
            Store.Gift g = st.seed.gift;
            String html = "<html><head><meta charset=\"utf-8\"><title>" + g.title + "</title></head><body><h3>" + g.title + "</h3><p>"
                    + g.content + "</p><p>" + g.rule + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Places whose name or street contain the keywords; those of the city asked first (AMap does not limit to it). */
    static List<Map<String, Object>> keyword(Store st, Req r) {
        String key = r.s("keywords") == null ? "" : r.s("keywords").trim(), city = r.s("city") == null ? "" : r.s("city");
        List<Store.Place> found = new ArrayList<>();
        for (Store.Place p : st.seed.places) if (p.title.contains(key) || p.snippet.contains(key) || p.district.contains(key)) found.add(p);
        found.sort(Comparator.comparingInt(p -> !city.isEmpty() && (p.city.contains(city) || p.adCode.startsWith(city)) ? 0 : 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Place p : found) out.add(place(p, 0));
        return out;
    }

    /** Places within radius metres of lat,lng, nearest first. */
    static List<Map<String, Object>> around(Store st, Req r) {
        double lat = r.d("lat"), lng = r.d("lng"), radius = r.s("radius") == null ? 1000 : r.d("radius");
        String key = r.s("keywords") == null ? "" : r.s("keywords").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Place p : st.seed.places) {
            int d = (int) Math.round(GoodsApi.km(lat, lng, p.lat, p.lng) * 1000);
            if (d <= radius && (p.title.contains(key) || p.snippet.contains(key))) out.add(place(p, d));
        }
        out.sort(Comparator.comparingInt(p -> (Integer) p.get("distance")));
        return out;
    }

    static Map<String, Object> place(Store.Place p, int distance) {
        return m("title", p.title, "snippet", p.snippet, "lat", p.lat, "lng", p.lng, "province", p.province, "city", p.city,
                "district", p.district, "adCode", p.adCode, "distance", distance);
    }

    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".webp") ? "image/webp" : "application/octet-stream";
    }

    static byte[] png(String name) throws Exception {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
