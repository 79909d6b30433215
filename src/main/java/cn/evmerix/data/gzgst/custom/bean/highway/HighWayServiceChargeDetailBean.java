/*
 * Describes one toll station: boolean has flags for facilities, a few record fields, and a
 * detailList. Of that list, only the first entry is consulted, supplying both the image list and
 * the key-value map that getNumber reads. Later entries are kept but ignored by the helper
 * methods. Both getImgs and getNumber guard against a null or empty detailList and return a
 * fallback instead.
 */
package cn.evmerix.data.gzgst.custom.bean.highway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收费站详情 bean
 */
public class HighWayServiceChargeDetailBean {

    /**
     * Facility flags, one per kind, are false unless set. hasHk sits lower down among the record
     * fields but belongs to this group.
     */
    private boolean hasCy;
    private boolean hasTc;
    private boolean hasCs;
    private boolean hasKft;
    private boolean hasSg;
    private boolean hasJingqqu;
    private boolean hasZs;
    private boolean hasAtm;
    private boolean hasWifi;
    private boolean hasCdb;
    private boolean hasMys;
    private boolean hasYl;
    private boolean hasXsj;
    private boolean hasDswsj;
    private boolean hasGj;
    private boolean hasTl;
    private boolean hasQc;
    private boolean hasKgkx;
    private boolean hasTcc;
    private boolean hasCdz;
    private boolean hasJq;
    private boolean hasJs;
    private boolean hasJyz;
    private boolean hasWx;
    private boolean hasZndh;
    private boolean hasOther;

    private String id;
    private boolean isNewRecord;
    private boolean showMoreSearch;
    private String dataStatus;
    private boolean hasHk;

    /**
     * Only element 0 is read, by getImgs, getNumber and isHaveData.
     */
    private List<DetailListBean> detailList;

    /**
     * Returns the first detail's picList itself rather than a copy, so changing the result changes
     * the bean. With no details, or a null picList, it returns a new empty ArrayList.
     */
    public List<String> getImgs() {
        List<String> list = new ArrayList<>();
        // The size check runs before get(0), so an empty list returns the empty fallback instead
        // of throwing IndexOutOfBoundsException.
        if (detailList != null && detailList.size() > 0 && detailList.get(0).getPicList() != null) {
            list = detailList.get(0).getPicList();
        }
        return list;
    }

    /**
     * Maps pos 0 to 3 onto four fixed keys in the first detail's otherMap. A present key returns
     * its stored value. A missing key, or any other pos, returns the shared fallback text, and a
     * missing map returns the empty string. For example, pos 2 with a map holding ETC=5 gives "5",
     * while pos 7 gives the fallback text.
     */
    public String getNumber(int pos) {
        // Guarantees that get(0) exists and that its otherMap is non-null before any case
        // dereferences them.
        if (isHaveData()) {
            switch (pos) {
                case 0:
                    // Uses containsKey and then get, so a key stored with a null value returns
                    // null rather than the fallback text.
                    if (detailList.get(0).getOtherMap().containsKey("\u5165\u53e3")) {
                        return (String) detailList.get(0).getOtherMap().get("\u5165\u53e3");
                    }
                    // Each break leads to the shared fallback below rather than returning here.
                    break;
                case 1:
                    if (detailList.get(0).getOtherMap().containsKey("\u51fa\u53e3")) {
                        return (String) detailList.get(0).getOtherMap().get("\u51fa\u53e3");
                    }
                    break;
                case 2:
                    if (detailList.get(0).getOtherMap().containsKey("ETC")) {
                        return (String) detailList.get(0).getOtherMap().get("ETC");
                    }
                    break;
                case 3:
                    if (detailList.get(0).getOtherMap().containsKey("\u4eba\u5de5\u901a\u9053")) {
                        return (String) detailList.get(0).getOtherMap().get("\u4eba\u5de5\u901a\u9053");
                    }
                    break;
                default:
                    break;
            }
            // Reached when pos is outside 0 to 3, or when its key is absent from the map.
            return "\u6682\u65e0\u6570\u636e";
        }
        // The empty string, distinct from the fallback text, means there was no detail entry or no
        // otherMap at all.
        return "";
    }

    /**
     * True only when detailList has a first element whose otherMap is non-null. It does not check
     * whether the map holds any of the keys getNumber looks up.
     */
    private boolean isHaveData() {
        return detailList != null && detailList.size() > 0 && detailList.get(0).getOtherMap() != null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isHasCy() {
        return hasCy;
    }

    public void setHasCy(boolean hasCy) {
        this.hasCy = hasCy;
    }

    public boolean isHasTc() {
        return hasTc;
    }

    public void setHasTc(boolean hasTc) {
        this.hasTc = hasTc;
    }

    public boolean isHasCs() {
        return hasCs;
    }

    public void setHasCs(boolean hasCs) {
        this.hasCs = hasCs;
    }

    public boolean isHasKft() {
        return hasKft;
    }

    public void setHasKft(boolean hasKft) {
        this.hasKft = hasKft;
    }

    public boolean isHasSg() {
        return hasSg;
    }

    public void setHasSg(boolean hasSg) {
        this.hasSg = hasSg;
    }

    public boolean isHasJingqqu() {
        return hasJingqqu;
    }

    public void setHasJingqqu(boolean hasJingqqu) {
        this.hasJingqqu = hasJingqqu;
    }

    public boolean isHasZs() {
        return hasZs;
    }

    public void setHasZs(boolean hasZs) {
        this.hasZs = hasZs;
    }

    public boolean isHasAtm() {
        return hasAtm;
    }

    public void setHasAtm(boolean hasAtm) {
        this.hasAtm = hasAtm;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public boolean isHasCdb() {
        return hasCdb;
    }

    public void setHasCdb(boolean hasCdb) {
        this.hasCdb = hasCdb;
    }

    public boolean isHasMys() {
        return hasMys;
    }

    public void setHasMys(boolean hasMys) {
        this.hasMys = hasMys;
    }

    public boolean isHasYl() {
        return hasYl;
    }

    public void setHasYl(boolean hasYl) {
        this.hasYl = hasYl;
    }

    public boolean isHasXsj() {
        return hasXsj;
    }

    public void setHasXsj(boolean hasXsj) {
        this.hasXsj = hasXsj;
    }

    public boolean isHasDswsj() {
        return hasDswsj;
    }

    public void setHasDswsj(boolean hasDswsj) {
        this.hasDswsj = hasDswsj;
    }

    public boolean isHasGj() {
        return hasGj;
    }

    public void setHasGj(boolean hasGj) {
        this.hasGj = hasGj;
    }

    public boolean isHasTl() {
        return hasTl;
    }

    public void setHasTl(boolean hasTl) {
        this.hasTl = hasTl;
    }

    public boolean isHasQc() {
        return hasQc;
    }

    public void setHasQc(boolean hasQc) {
        this.hasQc = hasQc;
    }

    public boolean isHasKgkx() {
        return hasKgkx;
    }

    public void setHasKgkx(boolean hasKgkx) {
        this.hasKgkx = hasKgkx;
    }

    public boolean isHasTcc() {
        return hasTcc;
    }

    public void setHasTcc(boolean hasTcc) {
        this.hasTcc = hasTcc;
    }

    public boolean isHasCdz() {
        return hasCdz;
    }

    public void setHasCdz(boolean hasCdz) {
        this.hasCdz = hasCdz;
    }

    public boolean isHasJq() {
        return hasJq;
    }

    public void setHasJq(boolean hasJq) {
        this.hasJq = hasJq;
    }

    public boolean isHasJs() {
        return hasJs;
    }

    public void setHasJs(boolean hasJs) {
        this.hasJs = hasJs;
    }

    public boolean isHasJyz() {
        return hasJyz;
    }

    public void setHasJyz(boolean hasJyz) {
        this.hasJyz = hasJyz;
    }

    public boolean isHasWx() {
        return hasWx;
    }

    public void setHasWx(boolean hasWx) {
        this.hasWx = hasWx;
    }

    public boolean isHasZndh() {
        return hasZndh;
    }

    public void setHasZndh(boolean hasZndh) {
        this.hasZndh = hasZndh;
    }

    public boolean isHasOther() {
        return hasOther;
    }

    public void setHasOther(boolean hasOther) {
        this.hasOther = hasOther;
    }

    public boolean isHasHk() {
        return hasHk;
    }

    public void setHasHk(boolean hasHk) {
        this.hasHk = hasHk;
    }

    /**
     * Returns the stored list itself, so callers that modify it change what getImgs and getNumber
     * see.
     */
    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One detail section. The outer bean reads only picList and otherMap from the first section,
     * while fields such as other, picUrl and detailType are only stored.
     */
    public static class DetailListBean {

        private String remarks;
        private String dataStatus;
        private String colummName;
        private String picUrl;
        private String dianpinUrl;
        private int detailType;
        private boolean isNewRecord;
        private boolean showMoreSearch;
        private boolean inUsed;
        /**
         * Holds key-value pairs as a list of OtherBean, separately from otherMap. Nothing here
         * converts one into the other, so each is filled on its own.
         */
        private List<OtherBean> other;
        private List<String> picList;
        /**
         * Declared as HashMap rather than Map, so setOtherMap accepts only a HashMap. getNumber
         * reads its fixed keys from this map.
         */
        private HashMap<String, String> otherMap;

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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public String getColummName() {
            return colummName;
        }

        public void setColummName(String colummName) {
            this.colummName = colummName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDianpinUrl() {
            return dianpinUrl;
        }

        public void setDianpinUrl(String dianpinUrl) {
            this.dianpinUrl = dianpinUrl;
        }

        public int getDetailType() {
            return detailType;
        }

        public void setDetailType(int detailType) {
            this.detailType = detailType;
        }

        public boolean isInUsed() {
            return inUsed;
        }

        public void setInUsed(boolean inUsed) {
            this.inUsed = inUsed;
        }

        public List<OtherBean> getOther() {
            return other;
        }

        public void setOther(List<OtherBean> other) {
            this.other = other;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        /**
         * Returns the map itself, so edits made through it are visible to getNumber.
         */
        public HashMap<String, String> getOtherMap() {
            return otherMap;
        }

        public void setOtherMap(HashMap<String, String> otherMap) {
            this.otherMap = otherMap;
        }

        /**
         * One key and value pair from the other list. Both are plain strings with no checks.
         */
        public static class OtherBean {
            /**
             * key : 工商银行
             * value :
             */

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
