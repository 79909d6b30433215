/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): place search through the backend stand-in
 * (ServiceClient). The stored places whose name, type or address hold the keyword and whose type
 * matches one of the query's "|"-separated types, in the query's city (empty = anywhere); with a
 * bound only those within its radius, nearest first. Pages are 1-based (0 counts as 1).
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the keyword, types, city, page and size, plus the bound's centre and radius when a bound
 * is set, and wraps the places returned in a PoiResult; searchPOIAsyn runs searchPOI through
 * ServiceClient.async and hands the outcome to the listener, if set.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle around a point; isDistanceSort is kept, results come nearest first either way. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The Context is ignored here, unlike the AMap SDK, which uses it.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", query.getQueryString());
        params.put("type", query.getCategory());
        params.put("city", query.getCity());
        params.put("page", String.valueOf(Math.max(1, query.getPageNum())));
        params.put("size", String.valueOf(query.getPageSize()));
        if (bound != null) {
            params.put("location", ServiceClient.point(bound.getCenter()));
            params.put("radius", String.valueOf(bound.getRange()));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (JsonElement e : ServiceClient.array(ServiceClient.get("poi", params), "pois")) {
            pois.add(ServiceClient.poi(e.getAsJsonObject()));
        }
        return new PoiResult(query, bound, pois);
    }

    public void searchPOIAsyn() {
        ServiceClient.async(new ServiceClient.Answer<PoiResult>() {
            @Override
            public PoiResult ask() throws AMapException {
                return searchPOI();
            }

            @Override
            public void deliver(PoiResult result, int code) {
                if (listener != null) listener.onPoiSearched(result, code);
            }
        });
    }
}
