/*
 * Three-level holder for a travel result: five top-level strings, then a list of scheme entries,
 * and for each scheme a list of entries with coordinates, line and station names. Nothing here is
 * computed or checked; callers fill and read each level through setters and getters. Every list
 * stays null until its setter runs. The getters return the stored list itself, so changes made
 * through a returned list show up in the bean.
 */
package cn.evmerix.data.gzgst.custom.bean.travel;

import java.util.List;

public class ComplexTravelBean {

    /**
     * car, bx, bike, gj and sameCity are held as raw strings; no number or format is parsed here.
     */
    private String car;
    private String bx;
    private String bike;
    private String gj;
    private String sameCity;
    /**
     * Null until setTraveList is called, so callers must tell a missing list apart from an empty
     * one.
     */
    private List<TraveListBean> traveList;

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getBx() {
        return bx;
    }

    public void setBx(String bx) {
        this.bx = bx;
    }

    public String getBike() {
        return bike;
    }

    public void setBike(String bike) {
        this.bike = bike;
    }

    public String getGj() {
        return gj;
    }

    public void setGj(String gj) {
        this.gj = gj;
    }

    public String getSameCity() {
        return sameCity;
    }

    public void setSameCity(String sameCity) {
        this.sameCity = sameCity;
    }

    public List<TraveListBean> getTraveList() {
        return traveList;
    }

    public void setTraveList(List<TraveListBean> traveList) {
        this.traveList = traveList;
    }

    /**
     * Static, so a scheme entry can be built and filled without an enclosing ComplexTravelBean.
     */
    public static class TraveListBean {

        /**
         * Times, length and price are kept as strings, so any ordering or arithmetic on them needs
         * parsing by the caller first.
         */
        private String endTime;
        private String lineLen;
        private String schemeKey;
        private String schemeValue;
        private String startTime;
        private String ticketPay;
        /**
         * Each scheme entry owns its own list; it is null until setComTraveVOList is called.
         */
        private List<ComTraveVOListBean> comTraveVOList;

        public String getSchemeKey() {
            return schemeKey;
        }

        public void setSchemeKey(String schemeKey) {
            this.schemeKey = schemeKey;
        }

        public String getSchemeValue() {
            return schemeValue;
        }

        public void setSchemeValue(String schemeValue) {
            this.schemeValue = schemeValue;
        }

        public String getTicketPay() {
            return ticketPay;
        }

        public void setTicketPay(String ticketPay) {
            this.ticketPay = ticketPay;
        }

        public String getLineLen() {
            return lineLen;
        }

        public void setLineLen(String lineLen) {
            this.lineLen = lineLen;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<ComTraveVOListBean> getComTraveVOList() {
            return comTraveVOList;
        }

        public void setComTraveVOList(List<ComTraveVOListBean> comTraveVOList) {
            this.comTraveVOList = comTraveVOList;
        }

        /**
         * Carries the same seven string fields as TravellDetailBean, and is also static, so it can
         * be created without any outer instance.
         */
        public static class ComTraveVOListBean {

            /**
             * lat and lng are strings, so a blank or malformed coordinate is stored as given and
             * only fails when a caller parses it.
             */
            private String lat;
            private String lineName;
            private String lng;
            /**
             * schemeKey and schemeValue repeat the pair held on the enclosing scheme entry;
             * nothing here keeps the two in step.
             */
            private String schemeKey;
            private String schemeValue;
            private String stationName;
            private String ticketUrl;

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

            public String getTicketUrl() {
                return ticketUrl;
            }

            public void setTicketUrl(String ticketUrl) {
                this.ticketUrl = ticketUrl;
            }

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }

            public String getLineName() {
                return lineName;
            }

            public void setLineName(String lineName) {
                this.lineName = lineName;
            }

            public String getSchemeKey() {
                return schemeKey;
            }

            public void setSchemeKey(String schemeKey) {
                this.schemeKey = schemeKey;
            }

            public String getSchemeValue() {
                return schemeValue;
            }

            public void setSchemeValue(String schemeValue) {
                this.schemeValue = schemeValue;
            }
        }
    }
}
