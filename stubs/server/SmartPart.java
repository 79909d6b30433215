/*
 * SmartPart: the smart-travel tab's own answers in the backend stand-in.
 *   /camera/trafficNews/list                    the camera service (CameraRepository through
 *                                               ApiConfig.baseUrl(..., "camera/")): the road cameras,
 *                                               {code, msg, list}
 *   /jtrafficplatform/api/app/appHighServe/groupByHighway  highway facilities of a type within gls km of
 *                                               lat,lng, one group per highway
 *   /jtrafficplatform/api/app/appHighServe/highServeList   those facilities, of one highway if given
 *   /jtrafficplatform/api/app/trafficNode/list   traffic hubs within radius km of lng,lat whose name
 *                                               holds key, one group per line type, paged
 *   /jtrafficplatform/api/app/trafficNode/detail one of these hubs with its pictures and service
 *                                               sections (other ids are left to the other parts)
 *   /jtrafficplatform/api/app/appUesr/tripList, tripAdd, tripDelete  the logged-in user's trips
 * Cameras, facilities (the ids the route part's facility details know) and hubs come from
 * seed-smart.json; trips are kept in memory per user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SmartPart implements BackendServer.Part {
    private final BackendServer server;
    private final JsonObject seed = BackendServer.partSeed("seed-smart.json");
    /** Trips by id; each carries the id of the user who added it. */
    private final Map<String, JsonObject> trips = new LinkedHashMap<String, JsonObject>();
    private int seq = 1;

    SmartPart(BackendServer server) { this.server = server; }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (r.path.equals("/camera/trafficNews/list")) { r.need("GET"); return cameras(); }
        if (!r.path.startsWith(BackendServer.MAIN)) return null;
        switch (r.path.substring(BackendServer.MAIN.length())) {
            case "appHighServe/groupByHighway": r.need("GET"); return facilityGroups(r);
            case "appHighServe/highServeList": r.need("GET"); return BackendServer.ok(facilities(r, r.p("highway")));
            case "trafficNode/list": r.need("GET"); return hubs(r);
            case "trafficNode/detail": r.need("GET"); return hubDetail(r); // null for hubs not listed here
            case "appUesr/tripList": r.need("POST"); return tripList(r);
            case "appUesr/tripAdd": r.need("GET"); return tripAdd(r);
            case "appUesr/tripDelete": r.need("GET"); return tripDelete(r);
            default: return null;
        }
    }

    private JsonObject cameras() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("list", seed.getAsJsonArray("cameras").deepCopy());
        return o;
    }

    /** The facilities of the asked type within gls km of lat,lng, nearest first; of one highway when highway is given. */
    private JsonArray facilities(BackendServer.Req r, String highway) {
        final double lat = r.dbl("lat"), lng = r.dbl("lng");
        int gls = r.num("gls", 100);
        String type = r.req("type", "缺少参数: type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("type").getAsString().equals(type)) continue;
            if (highway != null && !highway.equals(f.get("highway").getAsString())) continue;
            if (away(f, lat, lng) > gls * 1000.0) continue;
            found.add(f);
        }
        found.sort((a, b) -> Double.compare(away(a, lat, lng), away(b, lat, lng)));
        JsonArray out = new JsonArray();
        for (JsonObject f : found) {
            JsonObject o = f.deepCopy();
            o.remove("highwayNo");
            out.add(o);
        }
        return out;
    }

    private static double away(JsonObject f, double lat, double lng) {
        return BackendServer.distance(lat, lng, f.get("lat").getAsDouble(), f.get("lng").getAsDouble());
    }

    private JsonObject facilityGroups(BackendServer.Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        Map<String, String> numbers = new LinkedHashMap<String, String>();
        for (JsonElement e : seed.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            numbers.put(f.get("highway").getAsString(), f.get("highwayNo").getAsString());
        }
        for (JsonElement e : facilities(r, null)) {
            String highway = e.getAsJsonObject().get("highway").getAsString();
            JsonObject g = groups.get(highway);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("highway", highway);
                g.addProperty("highwayNo", numbers.get(highway));
                g.add("list", new JsonArray());
                groups.put(highway, g);
            }
            g.getAsJsonArray("list").add(e);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            g.addProperty("total", g.getAsJsonArray("list").size());
            out.add(g);
        }
        return BackendServer.ok(out);
    }

    private JsonObject hubs(BackendServer.Req r) {
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        int radius = r.num("radius", 50);
        String key = r.p("key") == null ? "" : r.p("key").trim();
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("hubs")) {
            JsonObject h = e.getAsJsonObject();
            String name = h.get("stopName").getAsString();
            if (!name.contains(key)) continue;
            if (BackendServer.distance(lat, lng, h.get("lat").getAsDouble(), h.get("lng").getAsDouble()) > radius * 1000.0) continue;
            String type = h.get("lineType").getAsString();
            JsonObject g = groups.get(type);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("lineType", type);
                g.add("stops", new JsonArray());
                groups.put(type, g);
            }
            JsonObject stop = new JsonObject();
            for (String k : new String[]{"id", "stopId", "stopName", "lineType", "lng", "lat"}) stop.addProperty(k, h.get(k).getAsString());
            g.getAsJsonArray("stops").add(stop);
        }
        List<JsonObject> all = new ArrayList<JsonObject>(groups.values());
        for (JsonObject g : all) g.addProperty("count", g.getAsJsonArray("stops").size());
        return BackendServer.page(all, r.num("page", 1), r.num("pageSize", 20));
    }

    private JsonObject hubDetail(BackendServer.Req r) {
        String id = r.req("id", "缺少参数: id");
        for (JsonElement e : seed.getAsJsonArray("hubs")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("stopId").getAsString().equals(id)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"stopName", "address", "lng", "lat", "picList", "remarks", "trafficNodeInfoVOList"}) {
                if (h.has(k)) o.add(k, h.get(k).deepCopy());
            }
            return BackendServer.ok(o);
        }
        return null;
    }

    private JsonObject tripList(BackendServer.Req r) {
        String user = server.user(r, true).id;
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject t : trips.values()) {
            if (!t.get("userId").getAsString().equals(user)) continue;
            JsonObject o = t.deepCopy();
            o.remove("userId");
            mine.add(o);
        }
        return BackendServer.page(mine, r.num("page", 1), r.num("pageSize", 20));
    }

    /** With the id of one of the user's trips: sets its reminder time. Without: adds a trip, which needs both ends. */
    private JsonObject tripAdd(BackendServer.Req r) {
        String user = server.user(r, true).id;
        String id = r.p("id");
        if (id != null) {
            JsonObject t = trips.get(id);
            if (t == null || !t.get("userId").getAsString().equals(user)) throw BackendServer.bad("行程不存在");
            t.addProperty("remindTime", r.req("remindTime", "请选择提醒时间"));
            return BackendServer.str(id, "设置成功");
        }
        String from = r.req("nameFrom", "请选择起点"), to = r.req("nameTo", "请选择目的地");
        double lngFrom = r.dbl("lngFrom"), latFrom = r.dbl("latFrom");
        double lngTo = r.dbl("lngTo"), latTo = r.dbl("latTo");
        JsonObject t = new JsonObject();
        t.addProperty("id", "trip" + seq++);
        t.addProperty("userId", user);
        t.addProperty("nameFrom", from);
        t.addProperty("nameTo", to);
        t.addProperty("lngFrom", String.valueOf(lngFrom));
        t.addProperty("latFrom", String.valueOf(latFrom));
        t.addProperty("lngTo", String.valueOf(lngTo));
        t.addProperty("latTo", String.valueOf(latTo));
        t.addProperty("tripName", r.p("tripName") == null ? from + "->" + to : r.p("tripName"));
        if (r.p("remindTime") != null) t.addProperty("remindTime", r.p("remindTime"));
        trips.put(t.get("id").getAsString(), t);
        return BackendServer.str(t.get("id").getAsString(), "添加成功");
    }

    private JsonObject tripDelete(BackendServer.Req r) {
        String user = server.user(r, true).id;
        JsonObject t = trips.get(r.req("tripId", "缺少参数: tripId"));
        if (t == null || !t.get("userId").getAsString().equals(user)) throw BackendServer.bad("行程不存在");
        trips.remove(t.get("id").getAsString());
        return BackendServer.str("1", "删除成功");
    }
}
