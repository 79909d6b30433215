/*
 * Groups a list of StopsBean entries under one lineType value, together with a count and status
 * flags. Each stop carries its own id, stopId, name and coordinates. The hub and each stop have a
 * getter and setter per field and no other logic, so every value is stored and returned unchanged.
 * count is set independently of the stops list, and nothing keeps it equal to the list size.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

import java.util.List;

public class TrafficHubBean {
    private boolean showMoreSearch;
    private boolean isNewRecord;
    private int count;
    private String dataStatus;
    /**
     * lineType exists both here and on each StopsBean. Nothing copies or checks it between them,
     * so a stop can carry a different value from its hub.
     */
    private String lineType;

    /**
     * The stops list is kept by reference and is null until setStops is called, so callers must
     * check it before iterating.
     */
    private List<StopsBean> stops;
    /**
     * This is set explicitly to false, which is also the default for a boolean field.
     */
    private boolean isShowRecyclerView = false;

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean isShowMoreSearch() {
        return showMoreSearch;
    }

    public void setShowMoreSearch(boolean showMoreSearch) {
        this.showMoreSearch = showMoreSearch;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<StopsBean> getStops() {
        return stops;
    }

    public void setStops(List<StopsBean> stops) {
        this.stops = stops;
    }

    public boolean isShowRecyclerView() {
        return isShowRecyclerView;
    }

    public void setShowRecyclerView(boolean showRecyclerView) {
        isShowRecyclerView = showRecyclerView;
    }

    /**
     * Because it is a static nested class, a StopsBean can be created without a TrafficHubBean
     * instance and holds no link back to one.
     */
    public static class StopsBean {
        private String id;
        private String stopId;
        private boolean isNewRecord;
        private boolean showMoreSearch;
        private String dataStatus;
        private String stopName;
        private String lineType;
        /**
         * Coordinates are strings that are neither parsed nor range-checked here.
         */
        private String lng;
        private String lat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStopId() {
            return stopId;
        }

        public void setStopId(String stopId) {
            this.stopId = stopId;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public boolean isShowMoreSearch() {
            return showMoreSearch;
        }

        public void setShowMoreSearch(boolean showMoreSearch) {
            this.showMoreSearch = showMoreSearch;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public String getStopName() {
            return stopName;
        }

        public void setStopName(String stopName) {
            this.stopName = stopName;
        }

        public String getLineType() {
            return lineType;
        }

        public void setLineType(String lineType) {
            this.lineType = lineType;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }
    }
}
