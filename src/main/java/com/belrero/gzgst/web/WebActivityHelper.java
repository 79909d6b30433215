/*
 * Static entry points that turn an app feature into a web page launch. Each one takes an address
 * from H5Constans, adds query values where the page needs them, and hands it with a screen title
 * to WebActivity. Most calls go straight through. The plain bus entry first asks for fine location
 * permission, and the subway entry reads the stored location from AccountRepository to fill its
 * address pattern.
 */
package com.belrero.gzgst.web;

import android.content.Context;
import android.net.Uri;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

/**
 * Holds no state, and each method is static and only starts WebActivity, so callers need nothing
 * but a Context.
 */
public class WebActivityHelper {

    /**
     * 跳转到ETC办理
     */
    public static void jumpToETC(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_ETC,"ETC");
    }

    /**
     * 跳转到公交信息
     */
    public static void jumpToBusInformation(final Context context) {
        // The page opens only inside onPermissionGranted. If the user refuses, the denied callback
        // is empty, so nothing opens and no message is shown.
        TedPermission.with(context).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Both bus-information pages go through startBus, while the transfer route below
                // uses startWithTitle.
                WebActivity.startBus(context,H5Constans.H5_BUS_INFO,"公交信息");
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        }).setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION).check();
    }

    /**
     * 跳转到公交信息 附近枢纽
     */
    public static void jumpToBusInformation(final Context context,String city ,double lon,double lat) {
        // Unlike the transfer route, the city is appended without Uri.encode, and lon and lat use
        // Double's default text form; for example city X, lon 113.26 and lat 23.13 give the query
        // city=X&lon=113.26&lat=23.13.
        WebActivity.startBus(context,H5Constans.H5_BUS_INFO_HUB+"city="+city+"&lon="+lon+"&lat="+lat,"公交信息");
    }


    /**
     * 跳转到公交换乘 换乘线路
     */
    public static void jumpToBusComplexInformation(final Context context, PoiBean from, PoiBean to) {
        // Uri.encode keeps spaces, ampersands and Chinese text in names from breaking the query,
        // while the coordinates are appended as plain numbers. The city is taken from the origin
        // point only, and a null from or to throws a NullPointerException.
        String url=H5Constans.H5_BUS_INFO_COMPLEX +
                "city="+Uri.encode(from.getCityname()) +
                "&from="+Uri.encode(from.getName()) +
                "&fromAddressLat="+from.getLat() +
                "&fromAddressLng="+from.getLon() +
                "&to="+Uri.encode(to.getName()) +
                "&toAddressLat="+to.getLat() +
                "&toAddressLng="+to.getLon();
        WebActivity.startWithTitle(context,url,"公交信息");
    }

    /**
     * 跳转地铁信息
     * @param context
     */
    public static void jumpToSubwayInformation(Context context) {
        // Before any location is stored the page opens without a place.
        if (AccountRepository.getMyLocation() == null) {
            // Each empty string fills one %s, which yields city=&lng=&lat=.
            WebActivity.startWithTitle(context, String.format(H5Constans.H5_SUBWAY_INFO, "", "", ""), "地铁信息");
            return;
        }
        // getMyLocation is read again for each field, so this relies on the stored location
        // staying non-null between these calls.
        jumpToSubwayInformation(context,AccountRepository.getMyLocation().getCity(),AccountRepository.getMyLocation().getLongitude(),AccountRepository.getMyLocation().getLatitude());
    }

    /**
     * 跳转地铁信息
     * @param context
     * @param city
     * @param lng
     * @param lat
     */
    public static void jumpToSubwayInformation(Context context,String city,double lng,double lat) {
        // On a double, %s uses its default string form, so 23.0 keeps its .0 and a value under
        // 0.001, such as 0.0001, becomes 1.0E-4.
        WebActivity.startWithTitle(context, String.format(H5Constans.H5_SUBWAY_INFO,city,lng,lat),"地铁信息");
    }

    /**
     * 跳转到共享车辆
     */
    public static void jumpToSharedCar(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_SHARE_CAR,"共享汽车");
    }

    /**
     * 跳转到航空信息
     */
    public static void jumpToAviationInformation(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_AVIATION_INFO,"航空信息");
    }

    /**
     * 跳转到铁路信息
     */
    public static void jumpToRailwayInformation(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_RAILWAY_INFO,"铁路信息");
    }

    /**
     * 跳转到水路信息
     */
    public static void jumpToWaterwayInformation(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_WATER_WAY,"水路信息");
    }


    /**
     * 跳转到网约出租
     */
    public static void jumpTx(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_NET_TAXI_WAY,"网约出租");
    }

    /**
     * 跳转到汽车购票
     */
    public static void jumpToBuyBusTicket(final Context context, String deviceNo,String org_lon,String org_lat,String address) {
        WebActivity.startWithTitle(context,H5Constans.H5_BUY_BUS_TICKET,"汽车购票");
    }

    /**
     * 跳转到公交云卡
     * @param context
     * @param payType
     */
    public static void jumpToBuyCloudCard(final Context context,int payType) {
        WebActivity.startWithTitle(context, "","公交云卡");
    }

    /**
     * 跳转到办理指南
     */
    public static void jumpToHandlerGuide(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_HANDLING_GUIDE,"办理指南");
    }

    /**
     * 跳转到包车协议
     * @param context
     */
    public static void jumpToAgreementCharterCar(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_AGREEMENT_CHARTER_CAR,"包车协议");
    }

    /**
     * 跳转到包车规则
     * @param context
     */
    public static void jumpToRuleCharterCar(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_RULE_CHARTER_CAR,"包车规则");
    }

    /**
     * 跳转到站内指引
     * @param context
     */
    public static void jumpToStationGuide(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_STATION_GUIDE,"站内指引");
    }

    /**
     * 跳转到FM95.2
     * @param context
     */
    public static void jumpToFM(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_FM,"FM95.2");
    }


    /**
     * 跳转到服务协议
     * @param context
     */
    public static void jumpToServiceXY(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_SERVICE_XY,"使用条款");
    }

    /**
     * 跳转到隐私声明
     * @param context
     */
    public static void jumpToPrivacy(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_PRIVACY,"隐私声明");
    }

    /**
     * 跳转到违章查询
     * @param context
     */
    public static void jumpToViolationEnquiry(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.H5_VIOLATION,"违章查询");
    }


    //---------------------------ETC----------------------------------
    /**
     * 跳转到ETC申请
     * @param context
     */
    public static void jumpToETCHandler(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.ETC_HANDLE,"申请ETC");
    }

    /**
     * 跳转到ETC激活
     * @param context
     */
    public static void jumpToETCActivation(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.ETC_ACTIVATION,"ETC");
    }

    /**
     * 跳转到ETC ETC常用问题
     * @param context
     */
    public static void jumpToETCQuestion(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.ETC_QUESTION,"ETC");
    }

    /**
     * 跳转到ETC 受理网点查询
     * @param context
     */
    public static void jumpToETCSite(final Context context) {
        WebActivity.startWithTitle(context,H5Constans.ETC_SITE,"ETC");
    }
}
