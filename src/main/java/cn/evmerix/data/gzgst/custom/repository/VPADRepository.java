/*
 * Sends four calls under one path prefix. Two apply for and query a person's certificate, keyed by
 * name, ID card and category; two apply for and query a vehicle's, keyed by plate colour and
 * number. Each public method builds its fields and hands them to post. post adds the token, sends
 * the JSON body, registers the call and enqueues a callback that parses a CertificationBean.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.bean.user.CertificationBean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * Annual reviews of a practitioner's qualification certificate and of a freight vehicle's
 * transport certificate: apply, and look up the progress.
 */
public class VPADRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        // Joins the prefix and the method name; for example, "queryCar" gives
        // "jtrafficplatform/api/app/vpad/queryCar".
        return "jtrafficplatform/api/app/vpad/" + methodName;
    }

    public void applyCertification(String name, String idCard, String categoryId, DataCallBack<CertificationBean> callBack) {
        post("applyCertification", new RetrofitParam().newBuilder()
                .addParam("name", name).addParam("idCard", idCard).addParam("categoryId", categoryId), callBack);
    }

    /**
     * Sends the same three fields as applyCertification; only the method name differs.
     */
    public void queryCertification(String name, String idCard, String categoryId, DataCallBack<CertificationBean> callBack) {
        post("queryCertification", new RetrofitParam().newBuilder()
                .addParam("name", name).addParam("idCard", idCard).addParam("categoryId", categoryId), callBack);
    }

    /**
     * image is the vehicle licence photo as base64 (jpg).
     */
    public void applyCar(String plateColor, String carNo, String image, DataCallBack<CertificationBean> callBack) {
        // fileType is always "jpg", whatever the image's actual encoding.
        post("applyCar", new RetrofitParam().newBuilder()
                .addParam("plateColor", plateColor).addParam("carNo", carNo)
                .addParam("image", image).addParam("fileType", "jpg"), callBack);
    }

    public void queryCar(String plateColor, String carNo, DataCallBack<CertificationBean> callBack) {
        post("queryCar", new RetrofitParam().newBuilder()
                .addParam("plateColor", plateColor).addParam("carNo", carNo), callBack);
    }

    /** Posts the fields, with the token, as the JSON body. */
    private void post(String method, RetrofitParam.Builder params, DataCallBack<CertificationBean> callBack) {
        // The token is read on each call, not cached, so a later login or logout changes what the
        // next request sends.
        Map<String, String> body = params.addParam("token", AccountRepository.getToken()).build();
        Call call = CustomApi.getInstance().postData(getMethodUrl(method), body);
        addApiCall(call);
        // A raw CustomDataCallBack; the class token tells it which bean to parse, since generics
        // are erased at run time.
        call.enqueue(new CustomDataCallBack(CertificationBean.class, callBack));
    }
}
