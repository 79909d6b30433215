/*
 * Requests app-wide settings data: guide and banner lists, picture upload, error codes, the newest
 * version and a limit-number list. Each method builds a body or parameter map, passes the Call to
 * addApiCall and then enqueues it. The callback matches the reply shape: CustomArrayDataCallBack
 * for typed lists, CustomDataCallBack for one object, and CustomStringArrayCallBack for plain
 * strings.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringArrayDataBean;
import cn.evmerix.data.gzgst.custom.bean.setting.BannerPicBean;
import cn.evmerix.data.gzgst.custom.bean.setting.GuideBean;
import cn.evmerix.data.gzgst.custom.bean.setting.UploadPicBean;
import cn.evmerix.data.gzgst.custom.bean.setting.VersionBean;
import cn.evmerix.data.gzgst.custom.bean.setting.post.UploadPicPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomArrayDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringArrayCallBack;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;

public class AppSettingRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    public void getGuideList(DataListCallBack<GuideBean> callBack) {
        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/appGuide/list"));
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(GuideBean.class, callBack));
    }

    /**
     * 图片上传
     */
    public void uploadPic(String base64Context, String fileType, DataCallBack<UploadPicBean> callBack) {
        UploadPicPostBean postBean = new UploadPicPostBean();
        postBean.setBase64Context(base64Context);
        postBean.setFileType(fileType);
        // The token is read from AccountRepository when the upload is built; this repository keeps
        // no token of its own.
        postBean.setToken(AccountRepository.getToken());
        // The reply is typed CustomDataBean<JsonObject>, and CustomDataCallBack is given
        // UploadPicBean.class as the type to read it into.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/file/upload"), postBean);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(UploadPicBean.class, callBack));
    }

    public void getBannerList(DataListCallBack<BannerPicBean> callBack) {
        Call call = CustomApi.getInstance().postArrayData(getMethodUrl("jtrafficplatform/api/app/banner/list"));
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(BannerPicBean.class, callBack));
    }

    /**
     * 获取错误码
     */
    public void getErrorCode(DataListCallBack<String> callBack) {
        Call<CustomStringArrayDataBean> call = CustomApi.getInstance().postStringArrayData(getMethodUrl("jtrafficplatform/api/app/aaaa/aaaa"));
        addApiCall(call);
        // Unlike the other list calls, no item class is passed: CustomStringArrayCallBack takes
        // only the list callback, because its bean already holds strings.
        call.enqueue(new CustomStringArrayCallBack(callBack));
    }

    /**
     * 获取最新版本信息
     */
    public void getNewestVersion(String version, DataCallBack<VersionBean> callBack) {
        JsonObject jsonObject = new JsonObject();
        // The platform is fixed to Android and the caller supplies its current version string.
        // Both go as a JSON object body rather than a post bean.
        jsonObject.addProperty("platform", "Android");
        jsonObject.addProperty("version", version);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/setting/getVerion"), jsonObject);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(VersionBean.class, callBack));
    }

    public void getLimitNumber(DataListCallBack<String> callBack) {
        // Sent through getArrayData with an empty map, so no query values go with it; items are
        // read as String.
        Call call = CustomApi.getInstance().getArrayData(getMethodUrl("jtrafficplatform/api/app/identify/get"), new HashMap());
        addApiCall(call);
        call.enqueue(new CustomArrayDataCallBack(String.class, callBack));
    }
}
