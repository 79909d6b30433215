/*
 * Builds and sends the content requests for travel knowledge, news, policy and regulation, and
 * traffic-rule pages through the shared CustomApi singleton. Each public method packs its
 * arguments into either a POST body bean (DetailPostBean or QueryListPostBean) or a string map
 * from RetrofitParam. It then resolves the endpoint through getMethodUrl, registers the Call with
 * the base repository via addApiCall, and enqueues it. Detail lookups go to CustomDataCallBack,
 * the keyword knowledge search goes to CustomArrayDataCallBack, and paged lists go to
 * CustomListCallBack, which also receives the requested page. The three getTrafficRulesList
 * overloads all funnel into the eight-filter version.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.bean.content.ArticleBean;
import cn.evmerix.data.gzgst.custom.bean.content.ArticleDetailBean;
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean;
import cn.evmerix.data.gzgst.custom.bean.content.PolicyArticleBean;
import cn.evmerix.data.gzgst.custom.bean.content.PolicyArticleDetailBean;
import cn.evmerix.data.gzgst.custom.bean.content.TrafficRuleDetailBean;
import cn.evmerix.data.gzgst.custom.bean.content.post.DetailPostBean;
import cn.evmerix.data.gzgst.custom.bean.content.post.QueryListPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class ContentRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String url) {
        // Concatenating with the empty string returns the path unchanged, so
        // "jtrafficplatform/api/app/cms/kngDetail" stays as is; a null path would come back as the
        // string "null" rather than as null.
        return "" + url;
    }

    /**
     * 出行知识-详情
     */
    public void getKnowledgeContent(String id, DataCallBack<KnowledgeDetailBean> callBack) {
        // Detail endpoints carry the id in a POST body bean rather than in a query map. The call
        // is typed only as CustomDataBean<JsonObject>, so the KnowledgeDetailBean class handed to
        // the callback is what names the target type.
        DetailPostBean data = new DetailPostBean();
        data.setId(id);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/cms/kngDetail"), data);
        // Registration happens before enqueue, so the call is already known to the base repository
        // when Retrofit starts it and before any callback can run.
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(KnowledgeDetailBean.class, callBack));
    }

    /**
     * 出行知识-搜索
     */
    public void queryKnowledgeContentDetail(String key, DataListCallBack<KnowledgeDetailBean> callBack) {
        // The search key goes out in a query map and the reply is read as an array, so
        // CustomArrayDataCallBack is used and no page is passed on.
        Map<String,String> map=new RetrofitParam().newBuilder()
                .addParam("key",key)
                .build();
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/cms/kngList"), map);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(KnowledgeDetailBean.class, callBack));
    }

    /**
     * 资讯-详情
     */
    public void queryArticleContentDetail(String id, DataCallBack<ArticleDetailBean> callBack) {
        DetailPostBean data = new DetailPostBean();
        data.setId(id);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/cms/newsDetail"), data);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(ArticleDetailBean.class, callBack));
    }

    /**
     * 资讯-列表（不需要token）
     */
    public void getKnowledgeContentList(int page, int pageSize, DataListCallBack<ArticleBean> callBack) {
        // page and pageSize are ints given to addParam but end up in a Map<String,String>; for
        // example, page 2 and pageSize 20 become the entries for the keys page and pageSize.
        Map<String,String> map=new RetrofitParam().newBuilder()
                .addParam("page",page)
                .addParam("pageSize",pageSize)
                .build();
        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/cms/newsList"), map);
        addApiCall(call);
        // The page number is handed to CustomListCallBack together with ArticleBean, so the list
        // callback receives the page this request asked for.
        call.enqueue(new CustomListCallBack<>(ArticleBean.class, callBack, page));
    }

    /**
     * 政策与法规-详情
     */
    public void queryPolicyArticleContentDetail(String id, DataCallBack<PolicyArticleDetailBean> callBack) {
        DetailPostBean data = new DetailPostBean();
        data.setId(id);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/cms/regulationsDetail"), data);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(PolicyArticleDetailBean.class, callBack));
    }

    /**
     * 政策与法规-列表（不需要token）
     */
    public void getPolicyArticleContentList(int page, int pageSize, DataListCallBack<PolicyArticleBean> callBack) {
        // Unlike the news list, this list posts page and pageSize in a QueryListPostBean body and
        // uses postDataList instead of getDataList with a map.
        QueryListPostBean data = new QueryListPostBean();
        data.setPage(page);
        data.setPageSize(pageSize);
        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/cms/regulationsList"), data);
        addApiCall(call);
        call.enqueue(new CustomListCallBack<>(PolicyArticleBean.class, callBack, page));
    }

    /**
     * 交通法规-详情
     */
    public void getTrafficRuleDetail(String id, DataCallBack<TrafficRuleDetailBean> callBack) {
        DetailPostBean data = new DetailPostBean();
        data.setId(id);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/cms/transportationDetail"), data);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack<>(TrafficRuleDetailBean.class, callBack));
    }

    /**
     * 交通法规-搜索
     */
    public void getTrafficRulesList(String contentKey, DataListCallBack<KnowledgeDetailBean> callBack) {
        // Always requests page 1 with 10 rows; the five filters other than contentKey go out empty.
        getTrafficRulesList(1, 10, contentKey,"","","","","" ,callBack);
    }
    /**
     * 交通法规-搜索
     */
    public void getTrafficRulesList(int page, int pageSize, String contentKey, DataListCallBack<KnowledgeDetailBean> callBack) {
        // Works like the short overload but lets the caller choose page and pageSize; the five
        // extra filters still go out as empty strings.
        getTrafficRulesList(page, pageSize, contentKey,"","","","","" ,callBack);
    }
    /**
     * 交通法规-搜索
     */
    public void getTrafficRulesList(int page, int pageSize, String contentKey, String titleKey,
                                    String documentNumKey, String organizationKey, String beginPublishDate,
                                    String endPublishDate, DataListCallBack<KnowledgeDetailBean> callBack) {
        // Every filter key is given to addParam whether or not it is empty. For example, the
        // two-argument overload passes contentKey, five empty strings, page 1 and pageSize 10 into
        // this map.
        Map<String,String> map=new RetrofitParam().newBuilder()
                .addParam("contentKey",contentKey)
                .addParam("titleKey",titleKey)
                .addParam("documentNumKey",documentNumKey)
                .addParam("organizationKey",organizationKey)
                .addParam("beginPublishDate",beginPublishDate)
                .addParam("endPublishDate",endPublishDate)
                .addParam("page",page)
                .addParam("pageSize",pageSize)
                .build();
        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/cms/transportationList"), map);
        addApiCall(call);
        // Rows are typed as KnowledgeDetailBean, the same class the knowledge search uses, and the
        // page is passed on to the list callback.
        call.enqueue(new CustomListCallBack<>(KnowledgeDetailBean.class, callBack, page));
    }
}
