/*
 * MapPart: the backend stand-in's part for the map provider's search and route services, asked by
 * the search replacement in stubs/java/com/amap/api/services (its ServiceClient) and, through it, by
 * the location and navigation stand-ins. Everything is worked out from seed-map.json: cities (with
 * districts and weather) and stored places (name, type text and code, coordinates, area code, street address).
 * A place is answered with its city, city code, district, street and full address.
 *   GET /amap/sdk/poi       keyword, type ("|"-separated texts or codes), city, location "lat,lng" + radius, page, size
 *   GET /amap/sdk/regeo     location: the nearest stored place's city, district and address; none beyond MAX_REGEO
 *   GET /amap/sdk/geo       name, city: a city of the province's list (seed-home.json) so named, then the
 *                           stored places whose name or address holds the name
 *   GET /amap/sdk/route     mode drive|walk|ride|bus, from, to, via ("lat,lng;..."), alternatives
 *   GET /amap/sdk/distance  origins ("lat,lng;..."), destination, type (0 straight line, 1 road)
 *   GET /amap/sdk/weather   city (name, city code or area code), type live|forecast
 * Failures answer {"errorCode": provider code, "info": text}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class MapPart implements BackendServer.Part {
    static final String PREFIX = "/amap/sdk/";
    /** The provider's code for invalid parameters. */
    static final int INVALID_PARAMS = 1901;
    /** Road distance over straight-line distance. */
    static final double ROAD_FACTOR = 1.3;
    /** Speeds in metres per second. */
    static final double DRIVE = 40 / 3.6, RIDE = 15 / 3.6, WALK = 4.5 / 3.6, BUS = 20 / 3.6;
    /** The longest walk the provider plans, and the farthest a bus stop may be from either end. */
    static final double MAX_WALK_ROUTE = 100000, MAX_WALK_TO_STOP = 1500;
    /**
     * The farthest a regeocoded point may be from the nearest stored place: over twice the widest gap
     * between a place and the next (42 km, 南江). The places cover four neighbouring cities of one
     * province; a point farther from all of them is outside what the data knows, and gets no place
     * (as the provider answers none at sea).
     */
    static final double MAX_REGEO = 100000;

    private final JsonObject seed = BackendServer.partSeed("seed-map.json");
    /** The province's cities (seed-home.json, the list the city picker shows), for geocoding a city's name. */
    private final JsonArray provinces = BackendServer.partSeed("seed-home.json").getAsJsonArray("provinces");

    MapPart(BackendServer server) {
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (!r.path.startsWith(PREFIX)) return null;
        r.need("GET");
        try {
            switch (r.path.substring(PREFIX.length())) {
                case "poi": return poi(r);
                case "regeo": return regeo(r);
                case "geo": return geo(r);
                case "route": return routes(r);
                case "distance": return distances(r);
                case "weather": return weather(r);
                default: throw new BackendServer.Fail(404, null, "接口不存在: " + r.path);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", f.code);
            o.addProperty("info", f.getMessage());
            return o;
        }
    }

    // ------------------------------------------------------------------ places

    static double[] point(String text) {
        try {
            String[] ll = text.split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new NumberFormatException();
            return new double[]{lat, lng};
        } catch (RuntimeException e) {
            throw new Fail(INVALID_PARAMS, "无效的参数 - 坐标: " + text);
        }
    }

    static List<double[]> points(String text) {
        List<double[]> out = new ArrayList<>();
        if (text != null) for (String p : text.split(";")) if (!p.trim().isEmpty()) out.add(point(p));
        return out;
    }

    double[] need(BackendServer.Req r, String key) {
        String v = r.p(key);
        if (v == null) throw new Fail(INVALID_PARAMS, "无效的参数 - 缺少 " + key);
        return point(v);
    }

    static double distance(double[] a, double[] b) { return BackendServer.distance(a[0], a[1], b[0], b[1]); }

    static double[] at(JsonObject place) { return new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()}; }

    JsonObject city(String adcode) {
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("adcode").getAsString().regionMatches(0, adcode, 0, 4)) return c;
        }
        return null;
    }

    /** A stored place with its city, city code, district and full address, and its distance from a point if given. */
    JsonObject place(JsonObject p, double[] from) {
        JsonObject o = p.deepCopy();
        String adcode = p.get("adcode").getAsString();
        JsonObject c = city(adcode);
        String city = c == null ? "" : c.get("name").getAsString();
        String district = c == null || !c.getAsJsonObject("districts").has(adcode) ? "" : c.getAsJsonObject("districts").get(adcode).getAsString();
        o.addProperty("city", city);
        o.addProperty("citycode", c == null ? "" : c.get("citycode").getAsString());
        o.addProperty("district", district);
        o.addProperty("street", p.get("address").getAsString());
        o.addProperty("address", seed.get("province").getAsString() + city + district + p.get("address").getAsString());
        if (from != null) o.addProperty("distance", Math.round(distance(from, at(p))));
        return o;
    }

    boolean inCity(JsonObject place, String city) {
        if (city == null) return true;
        return city.equals(place.get("city").getAsString()) || city.equals(place.get("citycode").getAsString())
                || place.get("adcode").getAsString().startsWith(city.endsWith("00") ? city.substring(0, 4) : city);
    }

    List<JsonObject> places(double[] from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("places")) out.add(place(e.getAsJsonObject(), from));
        return out;
    }

    JsonObject nearest(double[] from) {
        JsonObject best = null;
        for (JsonObject p : places(from)) if (best == null || p.get("distance").getAsLong() < best.get("distance").getAsLong()) best = p;
        return best;
    }

    private JsonElement poi(BackendServer.Req r) {
        String keyword = r.p("keyword"), types = r.p("type"), city = r.p("city");
        double[] from = r.p("location") == null ? null : point(r.p("location"));
        int radius = r.num("radius", 0), page = Math.max(1, r.num("page", 1)), size = r.num("size", 20);
        if (size < 1) size = 20;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : places(from)) {
            String name = p.get("name").getAsString(), type = p.get("type").getAsString(), address = p.get("address").getAsString();
            String code = p.get("typecode").getAsString();
            if (keyword != null && !name.contains(keyword) && !type.contains(keyword) && !address.contains(keyword)) continue;
            if (types != null) {
                boolean any = false;
                // a code covers its subcategories: 110000 all of 11xxxx, 110100 all of 1101xx
                for (String t : types.split("\\|")) if (!t.trim().isEmpty() && (type.contains(t.trim()) || code.startsWith(t.trim().replaceAll("(00)+$", "")))) any = true;
                if (!any) continue;
            }
            if (!inCity(p, city)) continue;
            if (from != null && radius > 0 && p.get("distance").getAsLong() > radius) continue;
            hits.add(p);
        }
        if (from != null) hits.sort(Comparator.comparingLong(p -> p.get("distance").getAsLong()));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) pois.add(hits.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", hits.size());
        o.add("pois", pois);
        return o;
    }

    private JsonElement regeo(BackendServer.Req r) {
        JsonObject p = nearest(need(r, "location"));
        if (p == null) throw new Fail(INVALID_PARAMS, "无效的参数 - 没有地点");
        return p.get("distance").getAsLong() > MAX_REGEO ? new JsonObject() : p;
    }

    private JsonElement geo(BackendServer.Req r) {
        String name = r.p("name"), city = r.p("city");
        if (name == null) throw new Fail(INVALID_PARAMS, "无效的参数 - 缺少 name");
        JsonArray found = new JsonArray();
        for (JsonElement e : provinces) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray("cities")) {
                if (!x.getAsJsonObject().get("name").getAsString().equals(name)) continue;
                JsonObject o = x.getAsJsonObject().deepCopy();
                String[] center = o.get("center").getAsString().split(","); // lng,lat
                o.addProperty("lat", Double.parseDouble(center[1]));
                o.addProperty("lng", Double.parseDouble(center[0]));
                o.addProperty("city", name);
                o.addProperty("address", e.getAsJsonObject().get("name").getAsString() + name);
                found.add(o);
            }
        }
        for (JsonObject p : places(null)) {
            if ((p.get("name").getAsString().contains(name) || p.get("address").getAsString().contains(name)) && inCity(p, city)) found.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("places", found);
        return o;
    }

    // ------------------------------------------------------------------ routes

    /** The street of the stored place nearest to a point (its address without the house number), the road a route runs on there. */
    String road(double[] at) {
        JsonObject p = nearest(at);
        return p == null ? "" : p.get("street").getAsString().replaceAll("\\d+号$", "");
    }

    static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /**
     * A road path through the given points: each leg runs at ROAD_FACTOR times its straight-line length,
     * in two steps named after the streets near its ends; duration from the length and the speed.
     */
    JsonObject path(List<double[]> through, double speed, String label) {
        JsonArray points = new JsonArray(), steps = new JsonArray();
        double total = 0;
        for (int i = 0; i < through.size(); i++) {
            points.add(latLng(through.get(i)));
            if (i == 0) continue;
            double[] a = through.get(i - 1), b = through.get(i);
            double leg = distance(a, b) * ROAD_FACTOR;
            total += leg;
            String first = road(a), second = road(b);
            if (first.equals(second)) {
                steps.add(step(first, leg, speed));
            } else {
                steps.add(step(first, leg / 2, speed));
                steps.add(step(second, leg / 2, speed));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("distance", Math.round(total));
        o.addProperty("duration", Math.round(total / speed));
        o.addProperty("label", label);
        o.add("points", points);
        o.add("steps", steps);
        return o;
    }

    static JsonObject step(String road, double length, double speed) {
        JsonObject s = new JsonObject();
        s.addProperty("road", road);
        s.addProperty("distance", Math.round(length));
        s.addProperty("duration", Math.round(length / speed));
        return s;
    }

    private JsonElement routes(BackendServer.Req r) {
        String mode = r.p("mode") == null ? "drive" : r.p("mode");
        double[] from = need(r, "from"), to = need(r, "to");
        List<double[]> via = points(r.p("via"));
        JsonArray paths = new JsonArray();
        double straight = distance(from, to);
        if (mode.equals("bus")) {
            for (JsonObject p : busPlans(from, to)) paths.add(p);
        } else if (straight >= 10 && !(mode.equals("walk") && straight * ROAD_FACTOR > MAX_WALK_ROUTE)) {
            double speed = mode.equals("walk") ? WALK : mode.equals("ride") ? RIDE : mode.equals("drive") ? DRIVE : 0;
            if (speed == 0) throw new Fail(INVALID_PARAMS, "无效的参数 - mode: " + mode);
            List<double[]> direct = new ArrayList<>();
            direct.add(from);
            direct.addAll(via);
            direct.add(to);
            paths.add(path(direct, speed, "推荐"));
            // alternatives: by way of the stored places that lengthen the route least (at most by half)
            int alternatives = Math.min(3, r.num("alternatives", 1));
            if (alternatives > 1 && via.isEmpty()) {
                List<JsonObject> detours = new ArrayList<>();
                for (JsonObject p : places(null)) {
                    double[] at = at(p);
                    double extra = distance(from, at) + distance(at, to) - straight;
                    if (distance(from, at) > 200 && distance(at, to) > 200 && extra <= straight / 2) {
                        p.addProperty("extra", extra);
                        detours.add(p);
                    }
                }
                detours.sort(Comparator.comparingDouble(p -> p.get("extra").getAsDouble()));
                List<double[]> used = new ArrayList<>();
                for (JsonObject p : detours) {
                    if (paths.size() >= alternatives) break;
                    boolean near = false;
                    for (double[] u : used) near |= distance(u, at(p)) < 1000;
                    if (near) continue;
                    used.add(at(p));
                    List<double[]> through = new ArrayList<>();
                    through.add(from);
                    through.add(at(p));
                    through.add(to);
                    paths.add(path(through, DRIVE, "备选方案" + paths.size()));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("paths", paths);
        return o;
    }

    /**
     * Bus plans: each stored line with a stop within walking distance of the start and another of the
     * end (either direction); walk to the first, ride the stops between, walk from the last. Fastest first.
     */
    List<JsonObject> busPlans(double[] from, double[] to) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("busLines")) {
            JsonObject line = e.getAsJsonObject();
            JsonArray ids = line.getAsJsonArray("stops");
            List<JsonObject> stops = new ArrayList<>();
            for (JsonElement id : ids) stops.add(stored(id.getAsString()));
            int on = closest(stops, from), off = closest(stops, to);
            if (on < 0 || off < 0 || on == off) continue;
            double walk = (distance(from, at(stops.get(on))) + distance(at(stops.get(off)), to)) * ROAD_FACTOR, ride = 0;
            int step = on < off ? 1 : -1;
            for (int i = on; i != off; i += step) ride += distance(at(stops.get(i)), at(stops.get(i + step))) * ROAD_FACTOR;
            int stations = Math.abs(off - on);
            long rideTime = Math.round(ride / BUS) + 60L * stations;
            JsonObject l = new JsonObject();
            l.addProperty("name", line.get("name").getAsString());
            l.addProperty("departure", stops.get(on).get("name").getAsString());
            l.addProperty("arrival", stops.get(off).get("name").getAsString());
            l.addProperty("stations", stations);
            l.addProperty("distance", Math.round(ride));
            l.addProperty("duration", rideTime);
            JsonArray lines = new JsonArray();
            lines.add(l);
            JsonObject plan = new JsonObject();
            plan.addProperty("cost", line.get("fare").getAsDouble());
            plan.addProperty("walkDistance", Math.round(walk));
            plan.addProperty("busDistance", Math.round(ride));
            plan.addProperty("distance", Math.round(walk + ride));
            plan.addProperty("duration", Math.round(walk / WALK) + rideTime);
            plan.add("lines", lines);
            plans.add(plan);
        }
        plans.sort(Comparator.comparingLong(p -> p.get("duration").getAsLong()));
        return plans;
    }

    JsonObject stored(String id) {
        for (JsonElement e : seed.getAsJsonArray("places")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new IllegalStateException("seed-map.json: no place " + id);
    }

    static int closest(List<JsonObject> stops, double[] to) {
        int best = -1;
        for (int i = 0; i < stops.size(); i++) {
            double d = distance(at(stops.get(i)), to);
            if (d <= MAX_WALK_TO_STOP && (best < 0 || d < distance(at(stops.get(best)), to))) best = i;
        }
        return best;
    }

    private JsonElement distances(BackendServer.Req r) {
        double[] to = need(r, "destination");
        List<double[]> origins = points(r.p("origins"));
        if (origins.isEmpty()) throw new Fail(INVALID_PARAMS, "无效的参数 - 缺少 origins");
        boolean road = r.num("type", 1) != 0;
        JsonArray results = new JsonArray();
        for (double[] from : origins) {
            double d = distance(from, to) * (road ? ROAD_FACTOR : 1);
            JsonObject o = new JsonObject();
            o.addProperty("distance", Math.round(d));
            o.addProperty("duration", road ? Math.round(d / DRIVE) : 0);
            results.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        return o;
    }

    // ------------------------------------------------------------------ weather

    private JsonElement weather(BackendServer.Req r) {
        String asked = r.p("city");
        JsonObject city = null;
        if (asked != null) {
            for (JsonElement e : seed.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                String name = c.get("name").getAsString();
                if (name.equals(asked) || name.equals(asked + "市") || c.get("adcode").getAsString().equals(asked)
                        || (asked.length() == 6 && asked.matches("\\d+") && c.get("adcode").getAsString().regionMatches(0, asked, 0, 4))) city = c;
            }
        }
        if (city == null) throw new Fail(INVALID_PARAMS, "无效的参数 - 城市: " + asked);
        JsonObject o = new JsonObject();
        o.addProperty("city", city.get("name").getAsString());
        if ("live".equals(r.p("type"))) {
            for (java.util.Map.Entry<String, JsonElement> f : city.getAsJsonObject("live").entrySet()) o.add(f.getKey(), f.getValue());
            return o;
        }
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (JsonElement e : city.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("date", format.format(day.getTime()));
            int week = day.get(Calendar.DAY_OF_WEEK) - 1;
            d.addProperty("week", String.valueOf(week == 0 ? 7 : week));
            days.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        o.add("days", days);
        return o;
    }
}
