/*
 * An immutable event that carries a start point, an end point and an integer type, all fixed in
 * the constructor and exposed only through getters.
 */
package com.belrero.gzgst.event;

import cn.evmerix.data.gzgst.gd.bean.PoiBean;

public class UpdateLocation {
    /**
     * The default of 0 is always overwritten by the constructor, and this class attaches no
     * meaning to any value.
     */
    private int type = 0;
    private PoiBean mStartPoiBean;
    private PoiBean mEndPoiBean;

    public UpdateLocation(PoiBean startPoiBean, PoiBean endPoiBean, int type) {
        this.mStartPoiBean = startPoiBean;
        this.mEndPoiBean = endPoiBean;
        this.type = type;
    }

    public PoiBean getmStartPoiBean() {
        return mStartPoiBean;
    }

    public PoiBean getmEndPoiBean() {
        return mEndPoiBean;
    }

    public int getType() {
        return type;
    }
}
