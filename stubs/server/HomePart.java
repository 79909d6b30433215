/*
 * HomePart: the backend stand-in's part for the home tab and its services, with its data
 * in seed-home.json. It answers, under the main service:
 *   banner/list, identify/get (today's plate-number limit by weekday), appService/home, moveIcon,
 *   getZndz and saveZndz (the user's own services, kept per user), appUesr/getTccToken,
 *   cms/newsList and newsDetail, cms/transportationList and transportationDetail (laws searched by
 *   content, title, document number, organization and a publish-date range), cms/kngList and kngDetail,
 *   appZhQuery/appZhQueryList (the global search's groups; events from the route part's seed), bl/search (the highway blacklist by plate);
 * and the map provider's REST calls /amap/v3/place/text (the map part's stored places by keyword and city) and
 * /amap/v3/config/district (the cities of a province).
 */
package server;

import com.google.gson.*;

import java.util.*;

class HomePart implements BackendServer.Part {
    static final String MORE = "33";

    private final BackendServer server;
    private final JsonObject seed = BackendServer.partSeed("seed-home.json");
    /** The types of each user's own services (智能定制), in the order chosen. */
    private final Map<String, List<String>> chosen = new HashMap<String, List<String>>();

    HomePart(BackendServer server) { this.server = server; }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (r.path.equals("/amap/v3/place/text")) { r.need("GET"); return placeText(r); }
        if (r.path.equals("/amap/v3/config/district")) { r.need("GET"); return district(r); }
        if (!r.path.startsWith(BackendServer.MAIN)) return null;
        switch (r.path.substring(BackendServer.MAIN.length())) {
            case "banner/list": r.need("POST"); return BackendServer.ok(seed.getAsJsonArray("banners").deepCopy());
            case "identify/get": r.need("GET"); return limit();
            case "appService/home": r.need("GET"); return home(r);
            case "appService/moveIcon": r.need("POST"); return BackendServer.ok(allGroups());
            case "appService/getZndz": r.need("GET"); return BackendServer.ok(icons(own(server.user(r, true))));
            case "appService/saveZndz": r.need("POST"); return save(r);
            case "appUesr/getTccToken": {
                r.need("GET", "POST");
                JsonObject o = new JsonObject();
                o.addProperty("tccToken", server.user(r, true).tccToken);
                return BackendServer.ok(o);
            }
            case "cms/newsList": r.need("GET"); return BackendServer.page(news(), r.num("page", 1), r.num("pageSize", 20));
            case "cms/newsDetail": r.need("POST"); return BackendServer.ok(byId("news", r.req("id", "缺少id")));
            case "cms/transportationList": r.need("GET"); return BackendServer.page(laws(r), r.num("page", 1), r.num("pageSize", 20));
            case "cms/transportationDetail": r.need("POST"); return BackendServer.ok(byId("laws", r.req("id", "缺少id")));
            case "cms/kngList": r.need("GET"); return BackendServer.ok(knowledge(r.p("key")));
            case "cms/kngDetail": r.need("POST"); return BackendServer.ok(byId("knowledge", r.req("id", "缺少id")));
            case "appZhQuery/appZhQueryList": r.need("POST"); return search(r);
            case "bl/search": r.need("GET"); return blacklist(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ banner, limit, services

    /** Today's limited last digits (Asia/Shanghai weekday, from the seed); an empty list when none. */
    private JsonElement limit() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        JsonElement digits = seed.getAsJsonObject("limitByWeekday").get(String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
        return BackendServer.ok(digits == null ? new JsonArray() : digits.deepCopy());
    }

    private JsonObject icon(String type) {
        for (JsonElement g : seed.getAsJsonArray("serviceGroups"))
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("icons"))
                if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("groupName", g.getAsJsonObject().get("name").getAsString());
                    if (!o.has("logo")) o.addProperty("logo", "");
                    return o;
                }
        return null;
    }

    private JsonArray icons(List<String> types) {
        JsonArray a = new JsonArray();
        for (String t : types) { JsonObject o = icon(t); if (o != null) a.add(o); }
        return a;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<String>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    /** The user's own services, or the default ones when logged out or nothing is saved. */
    private List<String> own(BackendServer.User u) {
        List<String> l = u == null ? null : chosen.get(u.id);
        return l != null ? l : strings(seed.getAsJsonArray("defaultOwnServices"));
    }

    private static JsonObject group(String name, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("data", data);
        return o;
    }

    /** 交通综合服务 and 智能定制 (the user's own services, then the "more" button). */
    private JsonElement home(BackendServer.Req r) {
        JsonArray mine = icons(own(server.user(r, false)));
        JsonObject more = new JsonObject();
        more.addProperty("name", "更多");
        more.addProperty("type", MORE);
        more.addProperty("logo", "");
        more.addProperty("groupName", "智能定制");
        mine.add(more);
        JsonArray out = new JsonArray();
        out.add(group("交通综合服务", icons(strings(seed.getAsJsonArray("trafficServices")))));
        out.add(group("智能定制", mine));
        return BackendServer.ok(out);
    }

    /** Every service by its group. */
    private JsonArray allGroups() {
        JsonArray out = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("serviceGroups")) {
            JsonArray types = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("icons")) types.add(e.getAsJsonObject().get("type"));
            out.add(group(g.getAsJsonObject().get("name").getAsString(), icons(strings(types))));
        }
        return out;
    }

    /** Keeps the user's own services: known types, no repeats, at most maxOwnServices. */
    private JsonElement save(BackendServer.Req r) {
        BackendServer.User u = server.user(r, true);
        JsonElement t = r.body.get("types");
        if (t == null || !t.isJsonArray()) throw BackendServer.bad("缺少types");
        List<String> types = new ArrayList<String>();
        for (JsonElement e : t.getAsJsonArray()) {
            String type = e.getAsString();
            if (icon(type) == null) throw BackendServer.bad("未知的服务: " + type);
            if (!types.contains(type)) types.add(type);
        }
        if (types.size() > seed.get("maxOwnServices").getAsInt()) throw BackendServer.bad("首页定制应用已满");
        chosen.put(u.id, types);
        return BackendServer.str("", "保存成功");
    }

    // ------------------------------------------------------------------ news, laws, knowledge

    private static String text(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    private static boolean has(String field, String key) { return key == null || field.contains(key); }

    /** The news, newest first, without their bodies; their pictures (served by the stand-in itself) as absolute URLs. */
    private List<JsonObject> news() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("content");
            JsonArray pictures = new JsonArray();
            for (JsonElement f : o.getAsJsonArray("filesUrlList")) pictures.add(server.baseUrl() + f.getAsString());
            o.add("filesUrlList", pictures);
            all.add(o);
        }
        Collections.sort(all, (a, b) -> text(b, "publishDate").compareTo(text(a, "publishDate")));
        return all;
    }

    private JsonObject byId(String list, String id) {
        for (JsonElement e : seed.getAsJsonArray(list))
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject().deepCopy();
        throw BackendServer.bad("内容不存在");
    }

    /** A date as yyyy-MM-dd whether written with "-", "/" or "."; null when empty. */
    private static String day(String d) { return d == null ? null : d.trim().replace('/', '-').replace('.', '-'); }

    /** Laws matching every given filter (empty ones don't filter), newest first. */
    private List<JsonObject> laws(BackendServer.Req r) {
        String content = r.p("contentKey"), title = r.p("titleKey"), num = r.p("documentNumKey"), org = r.p("organizationKey");
        String begin = day(r.p("beginPublishDate")), end = day(r.p("endPublishDate"));
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("laws")) {
            JsonObject o = e.getAsJsonObject();
            String date = text(o, "publishDate");
            // the local search sends its word as both content and title key: either may match then
            boolean words = content != null && content.equals(title)
                    ? has(text(o, "content"), content) || has(text(o, "title"), title)
                    : has(text(o, "content"), content) && has(text(o, "title"), title);
            if (!words || !has(text(o, "documentNum"), num) || !has(text(o, "organization"), org)) continue;
            if (begin != null && date.compareTo(begin) < 0 || end != null && date.compareTo(end) > 0) continue;
            hits.add(o.deepCopy());
        }
        Collections.sort(hits, (a, b) -> text(b, "publishDate").compareTo(text(a, "publishDate")));
        return hits;
    }

    private JsonArray knowledge(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("knowledge")) {
            JsonObject o = e.getAsJsonObject();
            if (has(text(o, "title"), key) || has(text(o, "content"), key)) a.add(o.deepCopy());
        }
        return a;
    }

    // ------------------------------------------------------------------ global search, blacklist

    private static JsonObject item(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    private static JsonObject searchGroup(String name, int type, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("total", list.size());
        o.add("list", list);
        return o;
    }

    /** The first group is left for the places the app finds itself; then laws and ETC knowledge with the key. */
    private JsonElement search(BackendServer.Req r) {
        String key = r.p("key");
        JsonArray laws = new JsonArray(), kng = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("laws")) {
            JsonObject o = e.getAsJsonObject();
            if (has(text(o, "title"), key) || has(text(o, "content"), key)) laws.add(item(text(o, "id"), text(o, "title")));
        }
        for (JsonElement e : knowledge(key)) kng.add(item(text(e.getAsJsonObject(), "id"), text(e.getAsJsonObject(), "title")));
        JsonArray out = new JsonArray();
        out.add(searchGroup("智慧出行", 1, new JsonArray()));
        out.add(searchGroup("交通法规", 2, laws));
        out.add(searchGroup("ETC知识库", 3, kng));
        out.add(searchGroup("交通事件", 4, events(key)));
        return BackendServer.ok(out);
    }

    /** The traffic events (the route part's seed) whose place, cause or description holds the key. */
    private JsonArray events(String key) {
        JsonArray found = new JsonArray(), all;
        try { all = BackendServer.partSeed("seed-routes.json").getAsJsonArray("events"); } catch (RuntimeException e) { return found; }
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!has(text(o, "eventLocation"), key) && !has(text(o, "eventCause"), key) && !has(text(o, "eventDesc"), key)) continue;
            JsonObject i = item(text(o, "shareId"), text(o, "eventLocation") + " " + text(o, "eventCause"));
            i.addProperty("eventType", text(o, "eventType"));
            i.addProperty("lat", text(o, "lat"));
            i.addProperty("lng", text(o, "lng"));
            found.add(i);
        }
        return found;
    }

    private JsonElement blacklist(BackendServer.Req r) {
        String plate = r.p("licensePlate"), owner = r.p("vehicleOwner"), type = r.p("vehicleType");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("blacklist")) {
            JsonObject o = e.getAsJsonObject();
            if (plate != null && !text(o, "licensePlate").equalsIgnoreCase(plate.trim())) continue;
            if (!has(text(o, "vehicleOwner"), owner) || !has(text(o, "vehicleType"), type)) continue;
            hits.add(o.deepCopy());
        }
        return BackendServer.page(hits, r.num("page", 1), r.num("pageSize", 20));
    }

    // ------------------------------------------------------------------ the map provider's REST

    private static JsonObject amap(String countKey, int count, String listKey, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        o.addProperty(countKey, String.valueOf(count));
        o.add(listKey, list);
        return o;
    }

    private static JsonObject amapError(String info, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", info);
        o.addProperty("infocode", code);
        return o;
    }

    /**
     * The map part's stored places whose name, type or address holds the keyword: those in the given
     * city (a name or area code) first, then the others, unless citylimit=true keeps only the city's.
     */
    private JsonElement placeText(BackendServer.Req r) {
        if (r.p("key") == null) return amapError("INVALID_USER_KEY", "10001");
        String kw = r.p("keywords"), city = r.p("city");
        boolean cityOnly = "true".equals(r.p("citylimit"));
        int offset = Math.max(1, r.num("offset", 20)), page = Math.max(1, r.num("page", 1));
        List<JsonObject> hits = new ArrayList<JsonObject>(), others = new ArrayList<JsonObject>();
        for (JsonObject p : server.map.places(null)) {
            String address = text(p, "district") + text(p, "street");
            if (kw != null && !text(p, "name").contains(kw) && !text(p, "type").contains(kw) && !address.contains(kw)) continue;
            boolean inCity = server.map.inCity(p, city);
            if (!inCity && cityOnly) continue;
            // the map part hands out copies: each is answered in the provider's shape in place
            p.addProperty("location", text(p, "lng") + "," + text(p, "lat"));
            p.remove("lat");
            p.remove("lng");
            p.addProperty("cityname", text(p, "city"));
            p.addProperty("adname", text(p, "district"));
            p.addProperty("address", address);
            (inCity ? hits : others).add(p);
        }
        hits.addAll(others);
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * offset; i < hits.size() && i < page * offset; i++) pois.add(hits.get(i));
        return amap("count", hits.size(), "pois", pois);
    }

    /** The province named by keywords with its cities (subdistrict=1). */
    private JsonElement district(BackendServer.Req r) {
        if (r.p("key") == null) return amapError("INVALID_USER_KEY", "10001");
        String kw = r.p("keywords");
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            if (kw != null && !text(p, "name").contains(kw) && !kw.contains(text(p, "name"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", text(p, "name"));
            o.addProperty("adcode", text(p, "adcode"));
            o.addProperty("level", "province");
            JsonArray cities = new JsonArray();
            for (JsonElement c : p.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject().deepCopy();
                city.addProperty("level", "city");
                cities.add(city);
            }
            if (r.num("subdistrict", 1) > 0) o.add("districts", cities);
            found.add(o);
        }
        return amap("count", found.size(), "districts", found);
    }
}
