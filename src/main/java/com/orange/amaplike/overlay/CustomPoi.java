/*
 * Chooses a map marker icon for each POI drawn by a PoiOverlay subclass. The overlay asks for a
 * descriptor by index. The POI's type description is tested against a chain of keywords, and the
 * matching drawable is decoded through the stored Context. The parent's default descriptor is used
 * when nothing matches.
 */
package com.orange.amaplike.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.PoiItem;
import com.orange.amaplike.R;

import java.util.List;

public class CustomPoi extends PoiOverlay {
    private int icon = 0;
    private Context context = null;
    private List<PoiItem> pois;

    /**
     * The Context is kept only to reach resources when decoding icons, so it must be non-null
     * before any custom icon is built.
     */
    public CustomPoi(Context context, AMap amap, List<PoiItem> pois) {
        super(amap, pois);
        this.pois = pois;
        this.context = context;
    }

    //获取marker点的图标
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        icon = 0;

        PoiItem poiItem = this.getPoiItem(index);//获取Marker点
        // Every description is logged at error level on each call, so once per marker drawn.
        Log.e("getTypeDes",poiItem.getTypeDes());
        // Keywords are tested in this order and the first substring hit wins, so a description
        // containing two keywords gets the icon of the earlier branch; reordering branches changes
        // which icon appears.
        if (poiItem.getTypeDes().contains("娱乐场所")) {
            icon = R.drawable.ic_landmark_the_leisure_entertainment;
        } else if (poiItem.getTypeDes().contains("收费站")) {
            icon = R.drawable.ic_landmark_toll_station;
        } else if (poiItem.getTypeDes().contains("加油站")) {
            icon = R.drawable.ic_landmark_gasoline;
        } else if (poiItem.getTypeDes().contains("服务区")) {
            icon = R.drawable.ic_landmark_service_area;
        } else if (poiItem.getTypeDes().contains("救援")) {
            icon = R.drawable.ic_landmark_rescue_center;
        } else if (poiItem.getTypeDes().contains("维修")) {
            icon = R.drawable.ic_landmark_maintenance;
        } else if (poiItem.getTypeDes().contains("火车站")) {
            icon = R.drawable.ic_rperipheral_services_railway;
        } else if (poiItem.getTypeDes().contains("港口码头")) {
            icon = R.drawable.ic_rperipheral_services_waterway;
        } else if (poiItem.getTypeDes().contains("机场相关")) {
            icon = R.drawable.ic_rperipheral_services_aviation;
        } else if (poiItem.getTypeDes().contains("机场巴士")) {
            icon = R.drawable.ic_rperipheral_services_empty_bus;
        } else if (poiItem.getTypeDes().contains("公交车站")) {
            icon = R.drawable.ic_rperipheral_services_tourist_trucks;
        } else if (poiItem.getTypeDes().contains("地铁站")) {
            icon = R.drawable.ic_rperipheral_services_subway;
        } else if (poiItem.getTypeDes().contains("乡村枢纽点")) {
            icon = R.drawable.ic_rperipheral_services_rural;
        } else if (poiItem.getTypeDes().contains("餐饮服务")) {
            icon = R.drawable.ic_landmark_food;
        } else if (poiItem.getTypeDes().contains("加油站")) {
            icon = R.drawable.ic_landmark_gasoline;
        } else if (poiItem.getTypeDes().contains("住宿服务")) {
            icon = R.drawable.ic_landmark_hotel;
        } else if (poiItem.getTypeDes().contains("风景名胜")) {
            icon = R.drawable.ic_landmark_attractions;
        } else if (poiItem.getTypeDes().contains("生活服务")) {
            // Several categories share a drawable: this one reuses the entertainment icon, and the
            // shopping branch below reuses the specialty icon.
            icon = R.drawable.ic_landmark_the_leisure_entertainment;
        } else if (poiItem.getTypeDes().contains("厕所")) {
            icon = R.drawable.ic_landmark_toilet;
        } else if (poiItem.getTypeDes().contains("停车场")) {
            icon = R.drawable.ic_landmark_parking;
        } else if (poiItem.getTypeDes().contains("医疗保健服务")) {
            icon = R.drawable.ic_landmark_he_hospital_clinic;
        } else if (poiItem.getTypeDes().contains("特产")) {
            icon = R.drawable.ic_landmark_specialty;
        } else if (poiItem.getTypeDes().contains("购物服务")) {
            icon = R.drawable.ic_landmark_specialty;
        }
        // The icon is a field reset on every call, so a description matching no keyword gets the
        // default descriptor. A new bitmap is decoded from resources on every call.
        if (icon == 0) {
            return super.getBitmapDescriptor(index);
        }
        // decodeResource yields a fresh Bitmap each time, which fromBitmap wraps into the
        // descriptor for this one marker.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), icon));
    }
}
