/*
 * RuralPart: the rural-travel service of the backend stand-in, under /rural/ (the app's
 * RuralTravelRepository through ApiConfig.baseUrl(..., "rural/")). Shuttle lines with their stations
 * and buses, county timetables and charter tariffs come from seed-rural.json; shuttle calls and
 * charter orders are kept in memory per user (the Authorization token). Answers use the service's
 * envelope {rc, rmsg, data} (rc 0 success, 1 refused, -1 not logged in; the timetable under rm);
 * the timetable page a county's busTableTimeUrl names (timetable/<adcode>.html) is HTML made from
 * the county's lines and their departures.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class RuralPart implements BackendServer.Part {
    static final String PREFIX = "/rural/";
    private final BackendServer server;
    private final JsonObject seed = BackendServer.partSeed("seed-rural.json");
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> calls = new ArrayList<JsonObject>();
    private int seq = 1;

    RuralPart(BackendServer server) { this.server = server; }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (!r.path.startsWith(PREFIX)) return null;
        String op = r.path.substring(PREFIX.length());
        if (op.startsWith("timetable/")) { r.need("GET"); return timetable(r.path.substring(1)); }
        try {
            switch (op) {
                case "shuttleCity/list": r.need("POST"); return cities(r);
                case "busTable": r.need("GET"); return busTable(r);
                case "shuttle/query": r.need("POST"); return queryShuttle(r);
                case "shuttle/buses": r.need("POST"); return buses(r);
                case "shuttle/call": r.need("POST"); return call(r);
                case "charter/distance": r.need("POST"); return distance(r);
                case "charter/price": r.need("POST"); return price(r);
                case "order/create": r.need("POST"); return createOrder(r);
                case "order/list": r.need("POST"); return orderList(r);
                case "order/detail": r.need("POST"); return detail(order(r));
                case "order/cancel": r.need("POST"); return cancel(order(r));
                default: throw new BackendServer.Fail(404, null, "接口不存在: " + r.path);
            }
        } catch (BackendServer.Fail f) {
            if (f.status != 200) throw f;
            return env(BackendServer.EXPIRED.equals(f.code) ? -1 : 1, f.getMessage(), null);
        }
    }

    static JsonObject env(int rc, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rc", rc);
        o.addProperty("rmsg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return env(0, "成功", data); }

    /** The paged data of the service: {data, pageNumber, pageSize, totalRow, totalPage}, pages from 1. */
    static JsonObject page(List<JsonObject> all, BackendServer.Req r) {
        int page = Math.max(1, r.num("pageNumber", 1)), size = r.num("pageSize", 10);
        if (size < 1) size = 10;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("data", rows);
        o.addProperty("pageNumber", page);
        o.addProperty("pageSize", size);
        o.addProperty("totalRow", all.size());
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        return ok(o);
    }

    static long lng(String v, String k) {
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { throw BackendServer.bad("参数格式错误: " + k); }
    }

    /** A time as the app shows it, in this machine's zone (the app's times are local ones). */
    static String local(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(t); }

    // ------------------------------------------------------------------ timetables

    private JsonElement cities(BackendServer.Req r) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.add("adcode", c.get("adcode"));
            o.add("provinceName", c.get("provinceName"));
            o.add("cityName", c.get("cityName"));
            o.add("countyName", c.get("countyName"));
            all.add(o);
        }
        return page(all, r);
    }

    /** The county's timetable page under rm; a county without one has an empty busTableTimeUrl. */
    private JsonElement busTable(BackendServer.Req r) {
        String adcode = r.req("adcode", "缺少区县编码");
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("adcode").getAsString().equals(adcode)) continue;
            JsonObject rm = new JsonObject();
            rm.addProperty("adcode", adcode);
            rm.add("name", c.get("countyName"));
            String url = c.has("timetable") ? c.get("timetable").getAsString() : "";
            rm.addProperty("busTableTimeUrl", url.isEmpty() || url.startsWith("http") ? url : "http://" + r.host + "/" + url);
            JsonObject o = env(0, "成功", null);
            o.add("rm", rm);
            return o;
        }
        return env(1, "该区县暂无班车时刻表", null);
    }

    /** The page a county's busTableTimeUrl names: each of its lines, first to last station, with its departures. */
    private JsonElement timetable(String page) {
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("timetable").getAsString().equals(page)) continue;
            String title = c.get("countyName").getAsString() + "班车时刻表";
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><table border=\"1\"><tr><th>线路</th><th>起点—终点</th><th>发车时间</th></tr>");
            for (JsonElement x : seed.getAsJsonArray("lines")) {
                JsonObject line = x.getAsJsonObject();
                if (!line.get("adcode").equals(c.get("adcode"))) continue;
                List<JsonObject> s = stations(line, 0);
                h.append("<tr><td>").append(line.get("roadName").getAsString()).append("</td><td>").append(s.get(0).get("name").getAsString())
                        .append("—").append(s.get(s.size() - 1).get("name").getAsString()).append("</td><td>");
                for (JsonElement t : line.getAsJsonArray("times")) h.append(t.getAsString()).append(' ');
                h.append("</td></tr>");
            }
            return new JsonPrimitive(h.append("</table></body></html>").toString());
        }
        throw new BackendServer.Fail(404, null, "接口不存在: /" + page);
    }

    // ------------------------------------------------------------------ shuttles

    private JsonObject line(String roadId) {
        for (JsonElement e : seed.getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("roadId").getAsString().equals(roadId)) return e.getAsJsonObject();
        }
        throw BackendServer.bad("班车线路不存在");
    }

    /** The line's stations in the order of a direction (0 as listed, 1 reversed). */
    private static List<JsonObject> stations(JsonObject line, int direction) {
        List<JsonObject> s = new ArrayList<JsonObject>();
        for (JsonElement e : line.getAsJsonArray("stations")) {
            if (direction == 1) s.add(0, e.getAsJsonObject()); else s.add(e.getAsJsonObject());
        }
        return s;
    }

    private static double dist(JsonObject station, double lat, double lng) {
        return BackendServer.distance(station.get("lat").getAsDouble(), station.get("lng").getAsDouble(), lat, lng);
    }

    /** Lines of the county with a station near the start and a later one near the end (radii in metres). */
    private JsonElement queryShuttle(BackendServer.Req r) {
        String adcode = r.req("adcode", "缺少区县编码");
        double sLat = r.dbl("startLat"), sLng = r.dbl("startLng"), eLat = r.dbl("endLat"), eLng = r.dbl("endLng");
        int sRadius = r.num("startRadius", 200), eRadius = r.num("endRadius", 200);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (!line.get("adcode").getAsString().equals(adcode)) continue;
            for (int direction = 0; direction < 2; direction++) {
                List<JsonObject> s = stations(line, direction);
                int on = -1, off = -1;
                for (int i = 0; i < s.size(); i++) {
                    if (on < 0 && dist(s.get(i), sLat, sLng) <= sRadius) on = i;
                    else if (on >= 0 && dist(s.get(i), eLat, eLng) <= eRadius) { off = i; break; }
                }
                if (on < 0 || off < 0) continue;
                int seats = 0, buses = 0;
                for (JsonElement b : line.getAsJsonArray("buses")) { buses++; seats += b.getAsJsonObject().get("seats").getAsInt(); }
                JsonObject o = new JsonObject();
                o.add("roadId", line.get("roadId"));
                o.add("roadName", line.get("roadName"));
                o.addProperty("direction", direction);
                o.addProperty("onOrderNo", on + 1);
                o.add("onAddLat", s.get(on).get("lat"));
                o.add("onAddLon", s.get(on).get("lng"));
                o.add("offAddLat", s.get(off).get("lat"));
                o.add("offAddLon", s.get(off).get("lng"));
                o.addProperty("onToStartDistance", (int) dist(s.get(on), sLat, sLng));
                o.addProperty("offToEndDistance", (int) dist(s.get(off), eLat, eLng));
                o.addProperty("endToOffDistance", Math.round(dist(s.get(off), eLat, eLng) * 10) / 10.0);
                o.addProperty("hasBus", buses > 0 ? 2 : 1); // as the app's row reads it: 1 no bus on the line, 2 a bus before the stop
                o.addProperty("hasSeat", seats > 0 ? 1 : 0);
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The buses of a line with free seats, with the first and last station of the direction. */
    private JsonElement buses(BackendServer.Req r) {
        JsonObject line = line(r.req("roadId", "缺少线路"));
        List<JsonObject> s = stations(line, r.num("direction", 0) == 1 ? 1 : 0);
        JsonObject o = new JsonObject();
        o.add("roadId", line.get("roadId"));
        o.add("roadName", line.get("roadName"));
        o.add("originatingStation", s.get(0).get("name"));
        o.add("terminalStation", s.get(s.size() - 1).get("name"));
        JsonArray items = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("buses")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("seats").getAsInt() <= 0) continue;
            JsonObject i = new JsonObject();
            i.add("carNo", b.get("carNo"));
            i.add("carColor", b.get("carColor"));
            i.add("driverTel", b.get("driverTel"));
            items.add(i);
        }
        o.add("busItem", items);
        return ok(o);
    }

    /** Books seats on the first of the called buses that has enough: refused for a past time or too few seats. */
    private JsonElement call(BackendServer.Req r) {
        BackendServer.User u = server.user(r, true);
        JsonObject line = line(r.req("roadId", "缺少线路"));
        int count = r.num("rideCount", 1);
        if (count < 1) throw BackendServer.bad("乘车人数不正确");
        long time;
        try {
            time = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT).parse(r.req("useTime", "请选择出发时间")).getTime();
        } catch (ParseException e) { throw BackendServer.bad("出发时间格式错误"); }
        if (time + BackendServer.MINUTE <= System.currentTimeMillis()) throw BackendServer.bad("出发时间不能早于当前时间");
        List<String> called = new ArrayList<String>();
        for (String id : r.req("carIds", "没有可呼叫的班车").split(",")) called.add(id.trim());
        for (JsonElement e : line.getAsJsonArray("buses")) {
            JsonObject b = e.getAsJsonObject();
            if (!called.contains(b.get("carNo").getAsString() + "_" + b.get("carColor").getAsString())) continue;
            if (b.get("seats").getAsInt() < count) continue;
            b.addProperty("seats", b.get("seats").getAsInt() - count);
            int direction = r.num("direction", 0) == 1 ? 1 : 0;
            List<JsonObject> s = stations(line, direction);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "S" + (seq++));
            o.addProperty("userId", u.id);
            o.add("roadId", line.get("roadId"));
            o.add("roadOriginal", s.get(0).get("name"));
            o.add("roadTerminal", s.get(s.size() - 1).get("name"));
            o.add("busNo", b.get("carNo"));
            o.add("carColor", b.get("carColor"));
            o.add("driverPhone", b.get("driverTel"));
            o.addProperty("direction", direction);
            o.addProperty("rideCount", count);
            o.addProperty("useTime", local(time));
            o.addProperty("startAdd", r.p("startAdd"));
            o.addProperty("endAdd", r.p("endAdd"));
            o.addProperty("useUserPhone", r.p("useUserPhone") != null ? r.p("useUserPhone") : u.phone);
            o.addProperty("createTime", BackendServer.time(System.currentTimeMillis()));
            calls.add(o);
            JsonArray out = new JsonArray();
            out.add(o.deepCopy());
            return ok(out);
        }
        throw BackendServer.bad("班车座位不足");
    }

    // ------------------------------------------------------------------ charter

    private static double km(BackendServer.Req r) {
        return BackendServer.distance(r.dbl("startLat"), r.dbl("startLon"), r.dbl("endLat"), r.dbl("endLon")) / 1000;
    }

    private JsonElement distance(BackendServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("kilometreNum", String.format(Locale.ROOT, "%.1f", km(r)));
        return ok(o);
    }

    /** days × (base + perKm × km, twice for a multi-day round trip) + perSeat × people; "0" where the county has no tariff. */
    private long priceOf(String adcode, double km, int seat, int rideType, int days) {
        JsonObject t = seed.getAsJsonObject("charter").getAsJsonObject(adcode == null ? "" : adcode);
        if (t == null) return 0;
        double trip = t.get("base").getAsDouble() + t.get("perKm").getAsDouble() * km * (rideType == 1 ? 2 : 1);
        return Math.round(Math.max(1, days) * trip + t.get("perSeat").getAsDouble() * seat);
    }

    private JsonElement price(BackendServer.Req r) {
        int seat = r.num("seat", 1);
        if (seat < 1) throw BackendServer.bad("乘车人数不正确");
        JsonObject o = new JsonObject();
        o.addProperty("pricePrediction", String.valueOf(priceOf(r.p("adcode"), r.dbl("kilometreNum"), seat, r.num("rideType", 0), r.num("dayNum", 1))));
        return ok(o);
    }

    private JsonElement createOrder(BackendServer.Req r) {
        BackendServer.User u = server.user(r, true);
        String start = r.req("startAdd", "请选择出发地"), end = r.req("endAdd", "请选择目的地");
        long use = lng(r.req("useTime", "请选择出发时间"), "useTime");
        long back = r.p("returnTime") == null ? 0 : lng(r.p("returnTime"), "returnTime");
        int rideType = r.num("rideType", 0), seat = r.num("seat", 1), days = r.num("dayNum", 1);
        if (use + BackendServer.MINUTE <= System.currentTimeMillis()) throw BackendServer.bad("出发时间不能早于当前时间");
        if (rideType == 1 && back <= use) throw BackendServer.bad("返程时间须晚于出发时间");
        if (seat < 1) throw BackendServer.bad("乘车人数不正确");
        String phone = r.req("contactTel", "请填写联系电话");
        double km = Math.round(km(r) * 10) / 10.0;
        JsonObject o = new JsonObject();
        String id = String.valueOf(seq++);
        o.addProperty("id", id);
        o.addProperty("orderNo", String.format(Locale.ROOT, "BC%08d", Integer.parseInt(id)));
        o.addProperty("userId", u.id);
        o.addProperty("startAdd", start);
        o.addProperty("endAdd", end);
        o.addProperty("useTime", local(use));
        if (rideType == 1) o.addProperty("returnTime", local(back));
        o.addProperty("rideType", rideType);
        o.addProperty("dayNum", days);
        o.addProperty("seat", seat);
        o.addProperty("kilometreNum", km);
        o.addProperty("orderPrice", priceOf(r.p("adcode"), km, seat, rideType, days));
        o.addProperty("contactTel", phone);
        o.addProperty("orderStatus", 0);
        o.addProperty("serverTime", BackendServer.time(System.currentTimeMillis()));
        orders.add(0, o);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("orderNo", o.get("orderNo"));
        return ok(out);
    }

    private JsonElement orderList(BackendServer.Req r) {
        BackendServer.User u = server.user(r, true);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : orders) if (o.get("userId").getAsString().equals(u.id)) mine.add(o);
        return page(mine, r);
    }

    /** The caller's own order by id. */
    private JsonObject order(BackendServer.Req r) {
        BackendServer.User u = server.user(r, true);
        String id = r.p("id");
        for (JsonObject o : orders) {
            if (o.get("id").getAsString().equals(id) && o.get("userId").getAsString().equals(u.id)) return o;
        }
        throw BackendServer.bad("包车订单不存在");
    }

    private JsonElement detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        d.remove("userId");
        return ok(d);
    }

    /** Waiting (0) or unpaid (1) orders close (3); any other state is no longer open. */
    private JsonElement cancel(JsonObject o) {
        int status = o.get("orderStatus").getAsInt();
        if (status != 0 && status != 1) throw BackendServer.bad("订单已关闭，无法取消");
        o.addProperty("orderStatus", 3);
        return ok(new JsonObject());
    }
}
