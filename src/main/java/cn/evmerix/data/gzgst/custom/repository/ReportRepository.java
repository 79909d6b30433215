/*
 * Wraps the platform's report and feedback endpoints: submitting a report, reading three string
 * lookup lists, paging report records, and checking or adding a like. Map-based calls build
 * parameters with RetrofitParam, while the report list and the like use post beans. Every
 * user-specific call reads the token from AccountRepository at call time. Each Call from the
 * CustomApi singleton goes through addApiCall and is then enqueued. Results reach the caller only
 * through callBack, via CustomStringCallBack, CustomStringArrayCallBack or CustomListCallBack.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringArrayDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.report.ReportRecordBean;
import cn.evmerix.data.gzgst.custom.bean.report.post.LikeNumberPostBean;
import cn.evmerix.data.gzgst.custom.bean.report.post.ReportListPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringArrayCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import java.util.Map;

import retrofit2.Call;

public class ReportRepository extends BaseGeneralRepository {

    /**
     * Pass-through path; all callers below supply literal paths.
     */
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }


    /**
     * 提交反馈
     *
     * @param lat         纬度
     * @param lng         经度
     * @param content     反馈内容
     * @param code        上报类型code
     * @param address     地址
     * @param voucherCode 上传图片
     * @param callBack
     */
    public void report(String lat, String lng, String content, String code, String address, String voucherCode,
                       DataCallBack<CustomStringDataBean> callBack) {
        // Keys differ from the parameter names: content goes as reportContent, code as reportType,
        // lng as longitude, lat as latitude and voucherCode as imgurls.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("reportContent", content)
                .addParam("reportType", code)
                .addParam("longitude", lng)
                .addParam("latitude", lat)
                .addParam("imgurls", voucherCode)
                .addParam("address", address)
                .build();

        // The reply is only a string payload wrapped in CustomStringDataBean.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appReport/createReport"), params);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }


    /**
     * 获取所有反馈的问题标签
     *
     * @param callBack
     */
    public void getAllFeedbackTagList(DataListCallBack<String> callBack) {
        // No parameters and no token are sent. CustomStringArrayCallBack takes no bean class
        // because each element is a plain String.
        Call<CustomStringArrayDataBean> call = CustomApi.getInstance().postStringArrayData(getMethodUrl("jtrafficplatform/api/app/feedBack/tagList"));
        addApiCall(call);
        call.enqueue(new CustomStringArrayCallBack(callBack));
    }

    /**
     * 获取所有的反馈类型
     *
     * @param callBack
     */
    public void getAllFeedbakTypeList(DataListCallBack<String> callBack) {
        // Same shape as the tag list, only on the feedBackTypeDictList path.
        Call<CustomStringArrayDataBean> call = CustomApi.getInstance().postStringArrayData(getMethodUrl("jtrafficplatform/api/app/appReport/feedBackTypeDictList"));
        addApiCall(call);
        call.enqueue(new CustomStringArrayCallBack(callBack));
    }

    /**
     * 获取所有的汇报类型
     *
     * @param callBack
     */
    public void getAllReportTypeList(DataListCallBack<String> callBack) {
        // Same shape again, on the reportDictList path.
        Call<CustomStringArrayDataBean> call = CustomApi.getInstance().postStringArrayData(getMethodUrl("jtrafficplatform/api/app/appReport/reportDictList"));
        addApiCall(call);
        call.enqueue(new CustomStringArrayCallBack(callBack));
    }

    /**
     * 获取反馈列表
     *
     * @param myself   是否是个人反馈
     * @param page     页数
     * @param pageSize 每页数量
     * @param type     反馈类型
     * @param callBack
     */
    public void getReportList(boolean myself, int page, int pageSize, int type, DataListCallBack<ReportRecordBean> callBack) {
        // The bean carries page and pageSize exactly as passed.
        ReportListPostBean reportListPostBean = new ReportListPostBean();
        reportListPostBean.setPage(page);
        reportListPostBean.setPageSize(pageSize);

        // myself selects type "1" and otherwise type "2". The token is set in both branches, so
        // the two requests differ only in type.
        if (myself) {
            reportListPostBean.setType("1");
            reportListPostBean.setToken(AccountRepository.getToken());
        } else {
            reportListPostBean.setType("2");
            reportListPostBean.setToken(AccountRepository.getToken());
        }

        // page is passed to CustomListCallBack as well as set on the bean, so both see the same
        // page number.
        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/appReport/reportList"), reportListPostBean);
        addApiCall(call);
        call.enqueue(new CustomListCallBack(ReportRecordBean.class, callBack, page));
    }

    /**
     * 判断用户是否顶当前问题
     *
     * @param reportId 反馈id
     * @param callBack
     */
    public void isLike(String reportId, DataCallBack<CustomStringDataBean> callBack) {
        // Sends the token and reportId. The answer arrives as a string payload that this class
        // passes on without reading.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("reportId", reportId)
                .build();

        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appReport/isup"), params);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 问题点顶
     *
     * @param id       反馈id
     * @param callBack
     */
    public void likeReport(String id, DataCallBack<CustomStringDataBean> callBack) {
        // Unlike isLike, the id and token go in a LikeNumberPostBean through postStringData
        // instead of in a parameter map.
        LikeNumberPostBean likeNumberPostBean = new LikeNumberPostBean();
        likeNumberPostBean.setReportId(id);
        likeNumberPostBean.setToken(AccountRepository.getToken());
        Call<CustomStringDataBean> call = CustomApi.getInstance()
                .postStringData(getMethodUrl("jtrafficplatform/api/app/appReport/upReport"), likeNumberPostBean);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }
}
