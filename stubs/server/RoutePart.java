/*
 * RoutePart: the backend stand-in's answers for route planning and the map screens:
 * comTravel/* (plans between two places), tmc/* (traffic events), appHighServe/* (service areas,
 * toll gates, rescue and their details along a route). Events, facilities and stations come from
 * seed-routes.json; a shuttle plan uses the rural part's lines
 * (seed-rural.json) when that file is there. Everything is worked out from the request: radius and
 * time filters, great-circle distances, durations and fares from distances.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RoutePart implements BackendServer.Part {
    private final BackendServer server;
    private final JsonObject seed = BackendServer.partSeed("seed-routes.json");
    private final long started = System.currentTimeMillis();
    private JsonArray shuttleLines;

    RoutePart(BackendServer server) { this.server = server; }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (!r.path.startsWith(BackendServer.MAIN)) return null;
        switch (r.path.substring(BackendServer.MAIN.length())) {
            case "tmc/detail": r.need("GET"); return eventDetail(r);
            case "tmc/list": r.need("POST"); return eventGroups(r);
            case "tmc/detailList": r.need("GET"); return eventList(r);
            case "comTravel/findTravelList": r.need("GET"); return plans(r, true);
            case "comTravel/getSchemeBySameCity": r.need("GET"); return plans(r, false);
            case "appHighServe/scanHightService": r.need("GET"); return scan(r);
            case "appHighServe/getAppHighServeInfo": r.need("GET"); return facilityInfo(r);
            case "appHighServe/getTollGateInfo": r.need("GET"); return tollGate(r);
            case "appHighServe/getAppHighServeYJVO": r.need("GET"); return oilPrices(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ traffic events

    private static double d(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    private static String s(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : null; }

    private String happened(JsonObject e) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(started - e.get("minutesAgo").getAsLong() * 60000));
    }

    private JsonObject event(String id) {
        if (id == null) throw BackendServer.bad("事件编号不能为空");
        for (JsonElement e : seed.getAsJsonArray("events")) if (id.equals(s(e.getAsJsonObject(), "shareId"))) return e.getAsJsonObject();
        throw BackendServer.bad("事件不存在");
    }

    private JsonElement eventDetail(BackendServer.Req r) {
        JsonObject e = event(r.p("shireId")), o = new JsonObject();
        for (String k : new String[]{"eventType", "eventCause", "eventDesc", "eventLocation", "eventStatus"}) o.addProperty(k, s(e, k));
        o.addProperty("happenedTime", happened(e));
        return BackendServer.ok(o);
    }

    private JsonObject child(JsonObject e) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"shareId", "eventTitle", "eventLocation", "routeCode", "routeName", "pileNumber", "driveDirection",
                "eventType", "eventTypeCode", "eventLvl", "eventCause", "eventStatus"}) o.addProperty(k, s(e, k));
        o.addProperty("happenedTime", happened(e));
        o.addProperty("latitude", e.get("lat").getAsString());
        o.addProperty("longtude", e.get("lng").getAsString());
        return o;
    }

    /** Events of the last min minutes (all when absent) within km kilometres of lat/lng (anywhere when no point is given), nearest first. */
    private List<JsonObject> events(BackendServer.Req r, String km) {
        int min = r.num("min", 0);
        String lat = r.p("lat"), lng = r.p("lng");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        List<Double> far = new ArrayList<Double>();
        for (JsonElement x : seed.getAsJsonArray("events")) {
            JsonObject e = x.getAsJsonObject();
            if (min > 0 && e.get("minutesAgo").getAsLong() > min) continue;
            double dist = 0;
            if (lat != null && lng != null) {
                try { dist = BackendServer.distance(Double.parseDouble(lat), Double.parseDouble(lng), d(e, "lat"), d(e, "lng")); }
                catch (NumberFormatException n) { throw BackendServer.bad("坐标格式错误"); }
                if (km != null && dist > r.num(km, 0) * 1000.0) continue;
            }
            int i = 0;
            while (i < far.size() && far.get(i) <= dist) i++;
            far.add(i, dist);
            hits.add(i, e);
        }
        return hits;
    }

    /** tmc/list: the events near the point grouped by road, direction and cause, each group with its count and events. */
    private JsonElement eventGroups(BackendServer.Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject e : events(r, "distances")) {
            String key = s(e, "routeName") + "|" + s(e, "driveDirection") + "|" + s(e, "eventCause");
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                for (String k : new String[]{"routeCode", "routeName", "driveDirection", "eventCause"}) g.addProperty(k, s(e, k));
                g.addProperty("count", 0);
                g.add("list", new JsonArray());
                groups.put(key, g);
            }
            g.addProperty("count", g.get("count").getAsInt() + 1);
            g.getAsJsonArray("list").add(child(e));
        }
        return BackendServer.page(new ArrayList<JsonObject>(groups.values()), r.num("page", 1), r.num("pageSize", 20));
    }

    /** tmc/detailList: the events of one group (road, direction, cause; each filter only when given) near the point. */
    private JsonElement eventList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject e : events(r, "distances")) {
            if (!same(r.p("routeName"), s(e, "routeName")) || !same(r.p("driveDirection"), s(e, "driveDirection"))
                    || !same(r.p("eventCause"), s(e, "eventCause"))) continue;
            a.add(child(e));
        }
        return BackendServer.ok(a);
    }

    private static boolean same(String wanted, String value) { return wanted == null || wanted.equals(value); }

    // ------------------------------------------------------------------ facilities

    private JsonObject facility(String id) {
        if (id == null) throw BackendServer.bad("编号不能为空");
        for (JsonElement e : seed.getAsJsonArray("facilities")) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw BackendServer.bad("设施不存在");
    }

    static JsonObject childBean(JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "type", "highway", "address", "phone", "hUrl", "maintenancePoint"}) if (f.has(k)) o.addProperty(k, s(f, k));
        o.addProperty("lat", f.get("lat").getAsString());
        o.addProperty("lng", f.get("lng").getAsString());
        return o;
    }

    /** scanHightService: the facilities within distance metres of lat/lng, by type ("1" to "5"; only the asked type when given), nearest first. */
    private JsonElement scan(BackendServer.Req r) {
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        long radius = r.num("distance", 0);
        String type = r.p("type");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement x : seed.getAsJsonArray("facilities")) {
            JsonObject f = x.getAsJsonObject();
            if (type != null && !type.equals(s(f, "type"))) continue;
            double dist = BackendServer.distance(lat, lng, d(f, "lat"), d(f, "lng"));
            if (dist > radius) continue;
            JsonObject c = childBean(f);
            c.addProperty("distance", dist);
            hits.add(c);
        }
        Collections.sort(hits, (a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonObject o = new JsonObject();
        for (JsonObject c : hits) {
            c.remove("distance");
            if (!o.has(s(c, "type"))) o.add(s(c, "type"), new JsonArray());
            o.getAsJsonArray(s(c, "type")).add(c);
        }
        return BackendServer.ok(o);
    }

    private JsonElement facilityInfo(BackendServer.Req r) {
        JsonObject f = facility(r.p("id")), o = f.getAsJsonObject("detail").deepCopy();
        // a service's pictures (detailType 1, "|"-separated, served by the stand-in itself) as absolute URLs
        for (JsonElement g : o.getAsJsonArray("trafficNodeInfoVOList")) {
            for (JsonElement x : g.getAsJsonObject().getAsJsonArray("serviceInfoList")) {
                JsonObject service = x.getAsJsonObject();
                if (service.get("detailType").getAsInt() == 1) service.addProperty("clickInfo", server.baseUrl() + s(service, "clickInfo").replace("|", "|" + server.baseUrl()));
            }
        }
        o.addProperty("appHighServeName", s(f, "name"));
        o.addProperty("address", s(f, "address"));
        o.addProperty("lat", f.get("lat").getAsString());
        o.addProperty("lng", f.get("lng").getAsString());
        return BackendServer.ok(o);
    }

    private JsonElement tollGate(BackendServer.Req r) {
        JsonObject f = facility(r.p("businessId"));
        if (!f.has("lanes")) throw BackendServer.bad("不是收费站");
        JsonObject detail = new JsonObject(), o = new JsonObject();
        detail.addProperty("colummName", "通道");
        detail.addProperty("detailType", 1);
        detail.add("otherMap", f.get("lanes").deepCopy());
        detail.add("picList", f.has("pictures") ? f.get("pictures").deepCopy() : new JsonArray());
        JsonArray list = new JsonArray();
        list.add(detail);
        o.addProperty("id", s(f, "id"));
        o.add("detailList", list);
        return BackendServer.ok(o);
    }

    private JsonElement oilPrices(BackendServer.Req r) {
        JsonObject f = facility(r.p("id"));
        return BackendServer.ok(f.has("oil") ? f.get("oil").deepCopy() : new JsonArray());
    }

    // ------------------------------------------------------------------ plans between two places

    private static JsonObject stop(String name, double lat, double lng, String line, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("stationName", name);
        o.addProperty("lat", String.valueOf(lat));
        o.addProperty("lng", String.valueOf(lng));
        o.addProperty("lineName", line);
        o.addProperty("schemeKey", key);
        return o;
    }

    private JsonObject nearest(String kind, double lat, double lng, double within) {
        JsonObject best = null;
        double bestDist = within;
        for (JsonElement x : seed.getAsJsonArray("stations")) {
            JsonObject st = x.getAsJsonObject();
            if (!kind.equals(s(st, "kind"))) continue;
            double dist = BackendServer.distance(lat, lng, d(st, "lat"), d(st, "lng"));
            if (dist <= bestDist) { best = st; bestDist = dist; }
        }
        return best;
    }

    private static String clock(long minutes) { return String.format(Locale.ROOT, "%02d:%02d", (minutes / 60) % 24, minutes % 60); }

    /**
     * Which modes fit the distance (car always, walk up to 5 km, bike up to 15 km, bus within one city), then the plans:
     * from another city a train, plane or coach between the stations nearest to each end, and in any case
     * the shuttle lines with a station near each end.
     */
    private JsonElement plans(BackendServer.Req r, boolean longDistance) {
        double bLat = r.dbl("beginLat"), bLng = r.dbl("beginLng"), eLat = r.dbl("endLat"), eLng = r.dbl("endLng");
        double dist = BackendServer.distance(bLat, bLng, eLat, eLng);
        boolean sameCity = dist < 100000;
        String begin = r.p("beginName") == null ? "起点" : r.p("beginName"), end = r.p("endName") == null ? "终点" : r.p("endName");
        JsonObject o = new JsonObject();
        o.addProperty("car", "1");
        o.addProperty("bx", dist > 0 && dist <= 5000 ? "1" : "0");
        o.addProperty("bike", dist > 0 && dist <= 15000 ? "1" : "0");
        o.addProperty("gj", dist > 0 && sameCity ? "1" : "0");
        o.addProperty("sameCity", String.valueOf(sameCity));
        JsonArray list = new JsonArray();
        if (longDistance && !sameCity) {
            long now = (System.currentTimeMillis() / 60000 + 8 * 60) % (24 * 60);
            for (JsonElement x : seed.getAsJsonArray("modes")) {
                JsonObject m = x.getAsJsonObject();
                JsonObject from = nearest(s(m, "kind"), bLat, bLng, 60000), to = nearest(s(m, "kind"), eLat, eLng, 60000);
                if (from == null || to == null || from == to) continue;
                double km = BackendServer.distance(d(from, "lat"), d(from, "lng"), d(to, "lat"), d(to, "lng")) / 1000;
                long leave = (now / 60 + 1) * 60 + m.get("checkInMinutes").getAsLong();
                long ride = Math.round(km / d(m, "kmh") * 60);
                JsonObject plan = new JsonObject();
                String key = s(m, "schemeKey"), line = s(from, "name") + "—" + s(to, "name");
                plan.addProperty("schemeKey", key);
                plan.addProperty("schemeValue", s(m, "name"));
                plan.addProperty("lineLen", String.format(Locale.ROOT, "%.1f", km));
                plan.addProperty("startTime", clock(leave));
                plan.addProperty("endTime", clock(leave + ride));
                plan.addProperty("ticketPay", String.valueOf(Math.round(d(m, "base") + km * d(m, "perKm"))));
                JsonArray stops = new JsonArray();
                stops.add(stop(begin, bLat, bLng, line, key));
                stops.add(stop(s(from, "name"), d(from, "lat"), d(from, "lng"), line, key));
                stops.add(stop(s(to, "name"), d(to, "lat"), d(to, "lng"), line, key));
                stops.add(stop(end, eLat, eLng, line, key));
                plan.add("comTraveVOList", stops);
                list.add(plan);
            }
        }
        for (JsonElement x : shuttleLines()) {
            JsonObject line = x.getAsJsonObject();
            JsonObject from = null, to = null;
            double fromDist = 3000, toDist = 3000;
            for (JsonElement y : line.getAsJsonArray("stations")) {
                JsonObject st = y.getAsJsonObject();
                double a = BackendServer.distance(bLat, bLng, d(st, "lat"), d(st, "lng")), b = BackendServer.distance(eLat, eLng, d(st, "lat"), d(st, "lng"));
                if (a <= fromDist) { from = st; fromDist = a; }
                if (b <= toDist) { to = st; toDist = b; }
            }
            if (from == null || to == null || from == to) continue;
            JsonObject plan = new JsonObject();
            plan.addProperty("schemeKey", "6");
            plan.addProperty("schemeValue", s(line, "roadName"));
            JsonArray stops = new JsonArray();
            stops.add(stop(begin, bLat, bLng, s(line, "roadName"), "6"));
            stops.add(stop(s(from, "name"), d(from, "lat"), d(from, "lng"), s(line, "roadName"), "6"));
            stops.add(stop(s(to, "name"), d(to, "lat"), d(to, "lng"), s(line, "roadName"), "6"));
            stops.add(stop(end, eLat, eLng, s(line, "roadName"), "6"));
            plan.add("comTraveVOList", stops);
            list.add(plan);
        }
        o.add("traveList", list);
        return BackendServer.ok(o);
    }

    /** The rural part's shuttle lines, read once; none while that part's seed is absent. */
    private JsonArray shuttleLines() {
        if (shuttleLines == null) {
            try { shuttleLines = BackendServer.partSeed("seed-rural.json").getAsJsonArray("lines"); }
            catch (RuntimeException e) { shuttleLines = new JsonArray(); }
        }
        return shuttleLines;
    }
}
