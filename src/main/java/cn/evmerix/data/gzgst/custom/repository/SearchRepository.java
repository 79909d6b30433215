/*
 * Wraps search. It makes three platform queries, for grouped results and for knowledge entries,
 * plus a keyword place search against a separate map service. Platform calls fill a post bean, go
 * through the CustomApi singleton and deliver results via CustomArrayDataCallBack or
 * CustomDataCallBack. The place search builds a RetrofitParam map that includes the KEY field,
 * then goes through GDApi and GDListCallBack instead. Every Call is passed to addApiCall before it
 * is enqueued, and results reach the caller only through callBack.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.search.KnowledgeDetailBean;
import cn.evmerix.data.gzgst.custom.bean.search.QueryKnowledgeBean;
import cn.evmerix.data.gzgst.custom.bean.search.SearchGroupBean;
import cn.evmerix.data.gzgst.custom.bean.search.post.KnowLedgeDetailPostBean;
import cn.evmerix.data.gzgst.custom.bean.search.post.QueryKnowLedgeListPostBean;
import cn.evmerix.data.gzgst.custom.bean.search.post.SearchGroupPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.gd.api.GDApi;
import cn.evmerix.data.gzgst.gd.bean.PoiBean;
import cn.evmerix.data.gzgst.gd.callback.GDListCallBack;
import cn.evmerix.data.http.ApiConfig;

import com.google.gson.JsonObject;

import retrofit2.Call;

public class SearchRepository extends BaseGeneralRepository {

    /**
     * Sent as the key parameter on every place search. It is a fixed instance value, identical for
     * every SearchRepository.
     */
    private final String KEY = "YOUR_AMAP_KEY";

    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    /**
     * 获取搜索分类列表
     *
     * @param key       关键字
     * @param lat       纬度
     * @param lng       经度
     * @param callBack  callBack
     */
    public void getSearchGroupList(String key, String lat, String lng, DataListCallBack<SearchGroupBean> callBack) {
        // key, lat and lng go in a SearchGroupPostBean; no token is sent.
        SearchGroupPostBean bean = new SearchGroupPostBean();
        bean.setKey(key);
        bean.setLat(lat);
        bean.setLng(lng);

        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/appZhQuery/appZhQueryList"), bean);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(SearchGroupBean.class, callBack));
    }


    /**
     * 查询知识点列表
     *
     * @param key      关键字
     * @param callBack callBack
     */
    public void queryKnowledgeList(String key, DataListCallBack<QueryKnowledgeBean> callBack) {
        QueryKnowLedgeListPostBean bean = new QueryKnowLedgeListPostBean();
        bean.setKey(key);

        // No page number is sent or tracked here. The reply is read as an array of
        // QueryKnowledgeBean.
        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/appZhQuery/kngList"), bean);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(QueryKnowledgeBean.class, callBack));
    }


    /**
     * 查询知识点详情
     *
     * @param id       知识点id
     * @param callBack callBack
     */
    public void queryKnowledgeDetail(String id, DataCallBack<KnowledgeDetailBean> callBack) {
        // The id goes in a post bean, and the reply is read as a single KnowledgeDetailBean.
        KnowLedgeDetailPostBean bean = new KnowLedgeDetailPostBean();
        bean.setId(id);

        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/appZhQuery/kngDetail"), bean);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(KnowledgeDetailBean.class, callBack));
    }


    /**
     * 关键字 POI
     */
    public void queryPoiByKeywords(String keywords, String query, String city, DataListCallBack<PoiBean> callBack, int page) {
        // Fixed values are children 1, offset 20, extensions all and output JSON. keywords and
        // city are added as given, and page is passed both here and to GDListCallBack.
        RetrofitParam.Builder paramBuilder = new RetrofitParam().newBuilder()
                .addParam("key", KEY)
                .addParam("keywords", keywords)
                .addParam("city", city)
                .addParam("children", 1)
                .addParam("offset", 20)
                .addParam("page", page)
                .addParam("extensions", "all")
                .addParam("output", "JSON");

        // type is added only when query is non-null, so a null query sends no type parameter at
        // all.
        if (query != null) {
            paramBuilder.addParam("type", query);
        }

        // The map provider's URL on GDApi (through the backend setting, as GDRepository does), so this
        // request bypasses getMethodUrl and the platform API.
        Call call = GDApi.getInstance().getListData(ApiConfig.baseUrl(ApiConfig.BASE_GD_DOMAIN_TEST, "amap/") + "v3/place/text", paramBuilder.build());
        // Registered through addApiCall like the platform calls, even though it targets GDApi.
        addApiCall(call);
        call.enqueue(new GDListCallBack(PoiBean.class, callBack, page));
    }

}
