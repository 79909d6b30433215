/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: the provider's ready-made navigation page,
 * here the app's own navigation screen. showRouteActivity plans the route through AMapNavi and,
 * once planned, selects the first path and opens com.belrero.gzgst.ui.RouteNaviActivity (by name,
 * with the extra "gps" = true, as the route screens start it); the callback hears of the planning
 * and, when it fails, onCalculateRouteFailure and onInitNaviFailure.
 */
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmapNaviPage {

    static final String NAVI_SCREEN = "com.belrero.gzgst.ui.RouteNaviActivity";

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    private static NaviLatLng point(Poi poi) {
        return new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }

    public void showRouteActivity(final Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        final AMapNavi navi = AMapNavi.getInstance(context);
        List<NaviLatLng> ways = new ArrayList<>();
        if (params.getWays() != null) for (Poi p : params.getWays()) ways.add(point(p));
        NaviLatLng from = point(params.getStart()), to = point(params.getEnd());
        AMapNaviListener planned = new NaviListenerAdapter() {
            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
                navi.removeAMapNaviListener(this);
                navi.selectRouteId(routeIds[0]);
                if (callback != null) callback.onCalculateRouteSuccess(routeIds);
                Intent intent = new Intent().setClassName(context, NAVI_SCREEN).putExtra("gps", true);
                if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {
                navi.removeAMapNaviListener(this);
                if (callback != null) {
                    callback.onCalculateRouteFailure(errorCode);
                    callback.onInitNaviFailure();
                }
            }
        };
        navi.addAMapNaviListener(planned);
        boolean asked;
        switch (params.getNaviType()) {
            case WALK: asked = navi.calculateWalkRoute(from, to); break;
            case RIDE: asked = navi.calculateRideRoute(from, to); break;
            default: asked = navi.calculateDriveRoute(Collections.singletonList(from), Collections.singletonList(to), ways, 0);
        }
        if (!asked) {
            navi.removeAMapNaviListener(planned);
            if (callback != null) callback.onInitNaviFailure();
        }
    }
}
