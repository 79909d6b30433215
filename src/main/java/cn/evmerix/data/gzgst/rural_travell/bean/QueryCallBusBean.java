/*
 * Carries the answer of the repository's queryCallShuttle: one line's id, name, first and last
 * station, and the list of its buses that can be called. Each bus repeats the line facts beside
 * its plate, plate colour and driver's phone.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

import java.util.List;

/**
 * The buses of one shuttle line in one direction, with the line's first and last station.
 */
public class QueryCallBusBean {
    /**
     * The same value that queryCallShuttle and callShuttle send as roadId.
     */
    private String roadId;
    private String roadName;
    private String originatingStation;
    private String terminalStation;
    /**
     * Stays null if the answer has no such key; nothing here substitutes an empty list.
     */
    private List<BusItemBean> busItem;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        this.originatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public List<BusItemBean> getBusItem() {
        return busItem;
    }

    public void setBusItem(List<BusItemBean> busItem) {
        this.busItem = busItem;
    }

    /**
     * One bus: plate number and colour, the driver's phone, and the line it runs on.
     */
    public static class BusItemBean {
        /**
         * Together with carColor this makes one entry of callShuttle's carIds, which that method's
         * comment gives as plate and colour joined by an underscore, with entries joined by
         * commas.
         */
        private String carNo;
        private String carColor;
        /**
         * The driver's phone number as the server sends it; nothing here formats or checks it.
         */
        private String driverTel;
        private String originatingStation;
        private String terminalStation;
        /**
         * Repeats the enclosing bean's roadId, which lets a single bus be passed on without its
         * parent.
         */
        private String roadId;
        private String roadName;

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCarColor() {
            return carColor;
        }

        public void setCarColor(String carColor) {
            this.carColor = carColor;
        }

        public String getDriverTel() {
            return driverTel;
        }

        public void setDriverTel(String driverTel) {
            this.driverTel = driverTel;
        }

        public String getOriginatingStation() {
            return originatingStation;
        }

        public void setOriginatingStation(String originatingStation) {
            this.originatingStation = originatingStation;
        }

        public String getTerminalStation() {
            return terminalStation;
        }

        public void setTerminalStation(String terminalStation) {
            this.terminalStation = terminalStation;
        }

        public String getRoadId() {
            return roadId;
        }

        public void setRoadId(String roadId) {
            this.roadId = roadId;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }
    }
}
