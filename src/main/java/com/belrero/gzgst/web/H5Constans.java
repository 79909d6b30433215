/*
 * Fixed web page addresses that WebActivityHelper passes to its web screen, grouped by service.
 * They cover the terms and privacy pages, a radio channel, bus, transfer and subway pages, charter
 * and station pages, taxi and car-sharing pages, rail, air and water travel, ETC services,
 * violation lookup and bus ticketing.
 */
package com.belrero.gzgst.web;

/**
 * Three bus addresses end in a question mark, so callers append key=value pairs right after it, as
 * the helper does with the city, coordinates and from/to points. The subway address is a
 * String.format pattern instead, and its three %s slots take the city, longitude and latitude in
 * that order. Reordering those slots would silently swap the values the helper passes in.
 */
public class H5Constans {
    //H5 服务协议
    public static final String H5_SERVICE_XY="http://www.transit-portal.example/xukexy.html";
    //H5 隐私声明
    public static final String H5_PRIVACY="http://api.transit-portal.example:8081/ys/ys.html";

    //H5 FM95.2
    public static final String H5_FM="https://m.qingting.fm/channels/20057/";

    //H5 公交信息
    public static final String H5_BUS_INFO="https://h5.transit-hub.example/#/LineTransfer?";
    //公交换乘线路
    public static final String H5_BUS_INFO_COMPLEX="https://h5.transit-hub.example/#/transferList?";
    //公交枢纽
    public static final String H5_BUS_INFO_HUB="https://h5.transit-hub.example/#/Site?";
    //地铁信息
    public static final String H5_SUBWAY_INFO="https://h5.transit-hub.example/#/subwayList?city=%s&lng=%s&lat=%s";
    //办理指南
    public static final String H5_HANDLING_GUIDE="http://api.transit-portal.example:8081/jtrafficplatform/static/notice.html";
    //包车协议
    public static final String H5_AGREEMENT_CHARTER_CAR="https://h5.transit-hub.example/jtrafficplatform/h5/charte-bus-txt.html";
    //包车规则
    public static final String H5_RULE_CHARTER_CAR="https://h5.transit-hub.example/jtrafficplatform/h5/charte-bus-explain.html";
    //站内指引
    public static final String H5_STATION_GUIDE="https://720yun.com/t/637jerharv5?scene_id=15342087";
    //法律法规
    public static final String STATUTE_COUNTRY="http://law.mot.gov.cn/index.action";
    //共享汽车
    public static final String H5_SHARE_CAR="https://m.1hai.cn/?from=Nav";

    //cc-打车
    public static final String H5_NET_TAXI_WAY="https://common.diditaxi.com.cn/general/webEntry?h=1#/";
    /**
     * This is a complete address with no query or format slots, so unlike the bus and subway
     * entries nothing is appended before it is opened.
     */
    public static final String H5_NET_TAXI_WAY_CAOCHAO="https://m.caocaokeji.cn/";
    public static final String H5_NET_TAXI_WAY_SHENZHOU="https://m.10101111.com/";
    //cc-共享汽车
    public static final String H5_SHARE_CAR_SHENZHOU="https://m.zuche.com/";//神州租车
    public static final String H5_SHARE_CAR_AOTU="https://m.atzuche.com/";//凹凸租车
    public static final String H5_SHARE_CAR_SHOUQI="http://wap.izuche.com/";//首汽租车

    //cc-铁路信息
    public static final String H5_RAILWAY_INFO="https://m.ctrip.com/webapp/train/#/index";
    //cc-航空信息
    public static final String H5_AVIATION_INFO="https://m.ctrip.com/html5/flight/swift/index";
    //cc-水路信息
    public static final String H5_WATER_WAY="https://m.ctrip.com/webapp/ship?utmSource=busindex";

    //ccc-ETC办理
    public static final String H5_ETC="http://etc.hltgz.com:8089/etc3/homePage";
    //ccc-ETC受理网点查询
    public static final String ETC_SITE="https://ssl.hltgz.com/web/static/other/page0613/zdxc.html";
    //ccc-ETC激活
    public static final String ETC_ACTIVATION="http://www.hltgz.com:10391/index.php/index/Sudoku/obumanual";
    //cc-交通违章查询
    public static final String H5_VIOLATION="https://v.cyzl.com/xtz-v2/violateRegulations/index.html?activityId=YOUR_ACTIVITY_ID#/";

    //cc-ETC常用问题
    public static final String ETC_QUESTION="https://s.wcd.im/v/5a1bcZ35/?slv=3&sid=8mt3&v=oosnVwipDLNRNstU7Tt5GW1UVd1E&from=singlemessage";

    //cc-ETC申请
    public static final String ETC_HANDLE="http://etc.hltgz.com:8089/etc3/homePage?channelNo=qtzl0001&promoterNo=10000001&checkCode=YOUR_CHECK_CODE";
    //购票
    public static final String H5_BUY_BUS_TICKET="https://wap.gzhtrip.com";
}
