/*
 * Sends the feedback requests: submitting a report, listing past reports page by page, and listing
 * the feedback types, all through the CustomApi singleton. Each method fills a post bean,
 * registers the Call via addApiCall, and then enqueues it. Submission also builds a query map. The
 * callback matches the reply shape: a string result, a paged list, or a plain array. Submission
 * reads the login token from AccountRepository itself, while the list method takes the token and
 * login state from its caller.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackBean;
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackTypeBean;
import cn.evmerix.data.gzgst.custom.bean.feedback.post.FeedBackListPostBean;
import cn.evmerix.data.gzgst.custom.bean.feedback.post.FeedBackPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import java.util.Map;

import retrofit2.Call;

public class FeedBackRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String url) {
        // Returns the path unchanged, so the endpoint strings below reach CustomApi exactly as
        // written.
        return "" + url;
    }

    /**
     * 评价
     */
    public void appraise(String contact, String feedbackContext, String feedbackTag, String feedbackTypeId,
                                    String imgs, DataCallBack<CustomStringDataBean> callBack) {
        // The same six values, token included, go into both the POST body bean and the query map,
        // and postStringData receives both.
        FeedBackPostBean post =new FeedBackPostBean();
        post.setContact(contact);
        post.setFeedbackContext(feedbackContext);
        post.setFeedbackTag(feedbackTag);
        post.setFeedbackTypeId(feedbackTypeId);
        post.setImgs(imgs);
        // The token is read from AccountRepository at the moment of the call rather than passed in
        // by the caller.
        post.setToken(AccountRepository.getToken());

        Map<String,String> map=new RetrofitParam().newBuilder()
                .addParam("contact",contact)
                .addParam("feedbackContext",feedbackContext)
                .addParam("feedbackTag",feedbackTag)
                .addParam("feedbackTypeId",feedbackTypeId)
                .addParam("imgs",imgs)
                .addParam("token",AccountRepository.getToken())

                .build();
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/feedBack/createReportFeedback"), post,map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack<>(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取意见反馈列表
     */
    public void getFeedBackList(boolean isLogin, int page, int pageSize, String reportId, String token, DataListCallBack<FeedBackBean> callBack) {
        FeedBackListPostBean post =new FeedBackListPostBean();
        post.setPage(page);
        post.setPageSize(pageSize);
        post.setReportId(reportId);
        // Logged-out callers send the literal token "0" whatever token they passed; for example,
        // isLogin false with token "abc" still posts "0".
        if(isLogin){
            post.setToken(token);
        }else{
            post.setToken("0");
        }
        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/feedBack/fblist"), post);
        addApiCall(call);
        call.enqueue(new CustomListCallBack<>(FeedBackBean.class, callBack, page));
    }

    /**
     * 获取意见反馈类型列表
     */
    public void getFeedBackType( DataListCallBack<FeedBackTypeBean> callBack) {
        // An empty FeedBackListPostBean is posted: no page, report id or token is set for the type
        // list, and the reply is read as a plain unpaged array.
        FeedBackListPostBean post =new FeedBackListPostBean();
        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/feedBack/typelist"), post);
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack<>(FeedBackTypeBean.class, callBack));
    }
}
