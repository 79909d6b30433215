/*
 * RestPart: the backend stand-in's answers for the earlier screens: the ETC card
 * service under /etc/ (its own answers {respCode, respMessage, ...}; "0000" success), and in the
 * main service the ads, the ETC bind rule, cars bound for the violation query with their
 * violations, and the rescue points. Cards (number, plate, plate colour, balance, records), the
 * violations per plate, the rescue points and the ads come from seed-rest.json; bound cards and
 * bound cars are kept in memory per user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RestPart implements BackendServer.Part {
    static final String ETC = "/etc/";
    static final String ETC_OK = "0000";
    private final BackendServer server;
    private final JsonObject seed = BackendServer.partSeed("seed-rest.json");
    /** ETC card number -> the user id it is bound to. */
    private final Map<String, String> cardOwners = new LinkedHashMap<String, String>();
    /** user id -> the cars bound for the violation query, by plate. */
    private final Map<String, Map<String, JsonObject>> cars = new LinkedHashMap<String, Map<String, JsonObject>>();

    RestPart(BackendServer server) { this.server = server; }

    @Override
    public JsonElement route(BackendServer.Req r) {
        if (r.path.startsWith(ETC)) return etc(r, r.path.substring(ETC.length()));
        if (!r.path.startsWith(BackendServer.MAIN)) return null;
        switch (r.path.substring(BackendServer.MAIN.length())) {
            case "ad/list": r.need("POST"); return ads();
            case "appUesr/etcBindRule": r.need("POST"); return BackendServer.str(seed.get("etcBindRule").getAsString(), "成功");
            case "appBreakRulesSearch/bindCar": r.need("GET"); return bindCar(r);
            case "appBreakRulesSearch/bindCarList": r.need("GET"); return carList(r);
            case "appBreakRulesSearch/unbindCar": r.need("GET"); return unbindCar(r);
            case "appBreakRulesSearch/appBreakRulesSearchList": r.need("GET"); return violations(r);
            case "appBreakRulesSearch/appRescueServeList": r.need("POST"); return rescue(r);
            default: return null;
        }
    }

    /** The ads; their pictures are served by the stand-in itself (/files/...). */
    private JsonObject ads() {
        JsonArray out = seed.getAsJsonArray("ads").deepCopy();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("picUrl", server.baseUrl() + o.get("picUrl").getAsString());
        }
        return BackendServer.ok(out);
    }

    // ------------------------------------------------------------------ ETC card service

    private JsonObject etc(BackendServer.Req r, String op) {
        r.need("GET");
        switch (op) {
            case "card/info": {
                String user = r.p("userId");
                if (user == null) return answer("1001", "用户不存在");
                JsonArray cards = new JsonArray();
                for (Map.Entry<String, String> e : cardOwners.entrySet()) {
                    if (e.getValue().equals(user)) cards.add(cardInfo(card(e.getKey())));
                }
                JsonObject o = answer(ETC_OK, "成功");
                o.add("data", cards);
                return o;
            }
            case "card/bind": return bindCard(r);
            case "card/balance": {
                JsonObject card = card(r.p("etcCardNo"));
                if (card == null) return answer("1002", "卡号不存在");
                JsonObject o = answer(ETC_OK, "成功");
                o.addProperty("balance", card.get("balance").getAsDouble());
                o.addProperty("hltCardNo", card.get("etcCardNo").getAsString());
                return o;
            }
            case "card/consume": return records(r);
            default: throw new BackendServer.Fail(404, null, "接口不存在: " + r.path);
        }
    }

    private JsonObject bindCard(BackendServer.Req r) {
        String user = r.p("userId");
        if (user == null) return answer("1001", "用户不存在");
        String number = r.p("etcCardNo");
        if (number == null) return answer("1003", "请输入黔通卡号");
        JsonObject card = card(number.trim());
        if (card == null) return answer("1002", "卡号不存在");
        String plate = r.p("vehiclePlate");
        if (plate == null || !plate.trim().equalsIgnoreCase(card.get("vehiclePlate").getAsString())) return answer("1004", "车牌号与卡片登记的不一致");
        if (!card.get("vehiclePlateColor").getAsString().equals(r.p("vehiclePlateColor"))) return answer("1005", "车牌颜色与卡片登记的不一致");
        String owner = cardOwners.get(card.get("etcCardNo").getAsString());
        if (owner != null && !owner.equals(user)) return answer("1006", "该卡已被其他用户绑定");
        if (owner != null) return answer("1007", "您已绑定该卡");
        cardOwners.put(card.get("etcCardNo").getAsString(), user);
        return answer(ETC_OK, "绑定成功");
    }

    /** A card's records, newest first, one page (1-based); past the end the page is empty. */
    private JsonObject records(BackendServer.Req r) {
        JsonObject card = card(r.p("etcCardNo"));
        if (card == null) return answer("1002", "卡号不存在");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : card.getAsJsonArray("records")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparing((JsonObject o) -> o.get("tranTime").getAsString()).reversed());
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("pageSize", 20));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) rows.add(all.get(i).deepCopy());
        JsonObject o = answer(ETC_OK, "成功");
        o.add("data", rows);
        return o;
    }

    private JsonObject card(String number) {
        if (number == null) return null;
        for (JsonElement e : seed.getAsJsonArray("etcCards")) {
            if (e.getAsJsonObject().get("etcCardNo").getAsString().equals(number.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject cardInfo(JsonObject card) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"etcCardNo", "vehiclePlate", "vehiclePlateColor"}) o.add(k, card.get(k));
        return o;
    }

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", code);
        o.addProperty("respMessage", message);
        return o;
    }

    // ------------------------------------------------------------------ violations of bound cars

    private Map<String, JsonObject> carsOf(BackendServer.Req r) {
        return cars.computeIfAbsent(server.user(r, true).id, k -> new LinkedHashMap<String, JsonObject>());
    }

    private JsonObject bindCar(BackendServer.Req r) {
        Map<String, JsonObject> mine = carsOf(r);
        String carNo = r.req("carNo", "请输入车牌号").toUpperCase();
        JsonObject car = new JsonObject();
        car.addProperty("carNo", carNo);
        car.addProperty("vinNo", r.req("vinNo", "请输入车架号"));
        car.addProperty("engineNo", r.req("engineNo", "请输入发动机号"));
        car.addProperty("carType", r.req("carType", "请选择车型"));
        if (mine.containsKey(carNo)) throw BackendServer.bad("该车辆已绑定");
        mine.put(carNo, car);
        return BackendServer.str("绑定成功", "绑定成功");
    }

    /** The user's cars, each with the count, fines and points of its violations; handleFlag "0" while one is open. */
    private JsonObject carList(BackendServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject car : carsOf(r).values()) {
            JsonObject o = car.deepCopy();
            int count = 0, score = 0;
            double money = 0;
            boolean open = false;
            for (JsonObject v : violationsOf(car.get("carNo").getAsString())) {
                count++;
                score += v.get("breakScore").getAsInt();
                money += v.get("breakMoney").getAsDouble();
                open |= "0".equals(v.get("handleFlag").getAsString());
            }
            o.addProperty("count", count);
            o.addProperty("totalScore", score);
            o.addProperty("totalMoney", money);
            o.addProperty("handleFlag", open ? "0" : "1");
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    private JsonObject unbindCar(BackendServer.Req r) {
        String carNo = r.req("carNo", "请选择车辆").toUpperCase();
        if (carsOf(r).remove(carNo) == null) throw BackendServer.bad("未绑定该车辆");
        return BackendServer.str("解绑成功", "解绑成功");
    }

    /** A car's violations (newest first), only the open ("0") or dealt ones when handleFlag is given. */
    private JsonObject violations(BackendServer.Req r) {
        String carNo = r.req("carNo", "请选择车辆").toUpperCase();
        String flag = r.p("handleFlag");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : violationsOf(carNo)) {
            if (flag == null || flag.equals(v.get("handleFlag").getAsString())) rows.add(v.deepCopy());
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("breakDate").getAsString()).reversed());
        return BackendServer.page(rows, r.num("page", 1), r.num("pageSize", 20));
    }

    private List<JsonObject> violationsOf(String carNo) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("violations")) {
            if (e.getAsJsonObject().get("carNo").getAsString().equalsIgnoreCase(carNo)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ------------------------------------------------------------------ rescue points

    /** The rescue points grouped by city ({city, list}), one page of cities. */
    private JsonObject rescue(BackendServer.Req r) {
        Map<String, JsonArray> byCity = new LinkedHashMap<String, JsonArray>();
        for (JsonElement e : seed.getAsJsonArray("rescuePoints")) {
            JsonObject p = e.getAsJsonObject();
            byCity.computeIfAbsent(p.get("city").getAsString(), k -> new JsonArray()).add(p.deepCopy());
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonArray> e : byCity.entrySet()) {
            JsonObject o = new JsonObject();
            o.add("city", new JsonPrimitive(e.getKey()));
            o.add("list", e.getValue());
            rows.add(o);
        }
        return BackendServer.page(rows, r.num("page", 1), r.num("pageSize", 20));
    }
}
