package com.orange.amaplike.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Places of a POI search as markers on the map: one marker per place, titled with its name, its
 * address as snippet and the PoiItem attached, so a marker click can read the place back.
 */
public class PoiOverlay {
    private final AMap amap;
    private List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        this.amap = amap;
        this.pois = pois;
    }

    /** The marker icon of the place at index; subclasses pick one by its type. */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return BitmapDescriptorFactory.defaultMarker();
    }

    protected PoiItem getPoiItem(int index) {
        return pois.get(index);
    }

    /** Shows these places from now on (the old markers stay until removeFromMap). */
    public void udateList(List<PoiItem> pois) {
        this.pois = pois;
    }

    public void addToMap(Context context) {
        if (amap == null) return;
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle()).snippet(poi.getSnippet()).icon(getBitmapDescriptor(i));
            Marker marker = amap.addMarker(options);
            marker.setObject(poi);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
