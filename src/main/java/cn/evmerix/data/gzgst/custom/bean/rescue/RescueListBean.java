package cn.evmerix.data.gzgst.custom.bean.rescue;

import java.util.List;

/**
 * One city's rescue service points, as appRescueServeList lists them.
 */
public class RescueListBean {
    private String city;
    private List<ListBean> list;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A rescue point; lat and lng are text, as in RescueDetailBean.
     */
    public static class ListBean {
        private String city;
        private String name;
        private String highway;
        private String highwayNo;
        private String lat;
        private String lng;
        private String phone;
        private String serveType;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHighway() {
            return highway;
        }

        public void setHighway(String highway) {
            this.highway = highway;
        }

        public String getHighwayNo() {
            return highwayNo;
        }

        public void setHighwayNo(String highwayNo) {
            this.highwayNo = highwayNo;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getServeType() {
            return serveType;
        }

        public void setServeType(String serveType) {
            this.serveType = serveType;
        }
    }
}
