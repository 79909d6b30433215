/*
 * Wraps the user-account endpoints: ETC binding, profile edit and fetch, the Tcc token,
 * registration, password and WeChat login, password reset and recovery, SMS codes, static text
 * pages, messages and trips. Each method fills a post bean or a RetrofitParam map, gets a Call
 * from CustomApi, passes it to addApiCall and enqueues it. The callback follows the reply shape:
 * CustomStringCallBack for CustomStringDataBean replies, CustomDataCallBack with a bean class for
 * single objects, and CustomListCallBack with the page number for paged lists. Several methods
 * read the token from AccountRepository at call time, while getUser and getTccToken take it as an
 * argument.
 */
package cn.evmerix.data.gzgst.custom.repository;

import android.text.TextUtils;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.message.MessageBean;
import cn.evmerix.data.gzgst.custom.bean.travel.MyTravellBean;
import cn.evmerix.data.gzgst.custom.bean.travel.post.TravellListPostBean;
import cn.evmerix.data.gzgst.custom.bean.user.LoginBean;
import cn.evmerix.data.gzgst.custom.bean.user.TccTokenBean;
import cn.evmerix.data.gzgst.custom.bean.user.UserBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.BindEtcPostBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.LoginPostBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.LoginWXPostBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.RegisterPostBean;
import cn.evmerix.data.gzgst.custom.bean.user.post.ResetPassPostBean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomListCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class AppUserRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    public void bindETC(String phone, String etcnum, String platecolor, String caNumber, DataCallBack<CustomStringDataBean> callBack) {
        BindEtcPostBean postBean = new BindEtcPostBean();
        postBean.setToken(phone);
        // etcnum, platecolor and caNumber go into the bean as num, carColor and carNo.
        postBean.setNum(etcnum);
        postBean.setCarColor(platecolor);
        postBean.setCarNo(caNumber);
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/bindEtc"), postBean);
        addApiCall(call);
        // CustomStringDataBean.class is only used by CustomStringCallBack for an HTTP 204 reply;
        // otherwise the received bean itself is passed on.
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 更新用户昵称及头像
     */
    public void editUserInfo(String nickName, String headIcon, DataCallBack<CustomStringDataBean> callBack) {
        // Token and nickname are always sent. TextUtils.isEmpty also treats a null headIcon as
        // empty, so a null is dropped as well.
        RetrofitParam.Builder builder = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("nickName", nickName);
        // 头像为空时不提交
        if (!TextUtils.isEmpty(headIcon))
            builder.addParam("headIcon", headIcon);
        // The edited fields go as parameters through getStringData rather than as a post bean.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/editUser"), builder.build());
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    public void getUser(String token, DataCallBack<UserBean> callBack) {
        Map map = new RetrofitParam().newBuilder().addParam("token", token)
                .build();
        // Here the token is the caller's argument, not the one stored in AccountRepository.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appUesr/getUser"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(UserBean.class, callBack));
    }

    public void getTccToken(String adcode, String latitude, String longitude, String token, String userName, DataCallBack<TccTokenBean> callBack) {
        // adcode, latitude, longitude and userName go as strings beside the caller's token, and
        // the result is read into TccTokenBean.
        Map map = new RetrofitParam().newBuilder()
                .addParam("token", token)
                .addParam("adcode", adcode)
                .addParam("latitude", latitude)
                .addParam("longitude", longitude)
                .addParam("userName", userName)
                .build();
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/appUesr/getTccToken"), map);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(TccTokenBean.class, callBack));
    }

    /**
     * 注册
     */
    public void register(String phoneNum, String password, String verificationCode, DataCallBack<CustomStringDataBean> callBack) {
        RegisterPostBean postBean = new RegisterPostBean();
        postBean.setPhone(phoneNum);
        postBean.setPassword(password);
        postBean.setCode(verificationCode);
        // Phone, password and code go in one post bean to regist. Any result code other than 00101
        // reaches the callback as onError carrying resultMsg.
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/regist"), postBean);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 登陆
     */
    public void logon(String number, String password, DataCallBack<LoginBean> callBack) {
        LoginPostBean postBean = new LoginPostBean();
        postBean.setLoginName(number);
        postBean.setPassword(password);
        // The bean carries a fixed app key and secret alongside the login name and password;
        // wxLogin sets the same pair.
        postBean.setAppKey("YOUR_APP_KEY");
        postBean.setAppSecret("YOUR_APP_SECRET");
        // login1 here and login2 in wxLogin both read their reply into LoginBean, so one result
        // type serves both login paths.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/appUesr/login1"), postBean);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(LoginBean.class, callBack));
    }


    /**
     * 微信登录
     *
     * @param access_token 微信登录返回的access_token
     * @param openid       微信登录返回的openid
     */
    public void wxLogin(String access_token, String openid, DataCallBack<LoginBean> callBack) {
        LoginWXPostBean wxPostBean = new LoginWXPostBean();
        wxPostBean.setAppKey("YOUR_APP_KEY");
        wxPostBean.setAppSecret("YOUR_APP_SECRET");
        // Only the WeChat access token and openid, plus the fixed app credentials, are sent; no
        // phone or password.
        wxPostBean.setAccessToken(access_token);
        wxPostBean.setOpenid(openid);
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().postData(getMethodUrl("jtrafficplatform/api/app/appUesr/login2"), wxPostBean);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(LoginBean.class, callBack));
    }

    /**
     * 重置密码
     */
    public void resetPassword(String number, String password, String validate, String oldPassWord, DataCallBack<CustomStringDataBean> callBack) {
        ResetPassPostBean postBean = new ResetPassPostBean();
        postBean.setPhone(number);
        postBean.setPassword(password);
        // The old password is carried too, unlike forgetPassword, which sends none and uses
        // different names.
        postBean.setOldpassword(oldPassWord);
        postBean.setCode(validate);
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/resetPass"), postBean);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(String phone, String password, String verificationCode, DataCallBack<CustomStringDataBean> callBack) {
        // Parameter names differ from resetPassword's bean: the new password is newPass and the
        // code is cerCode, sent as a map to resetPass1.
        Map map = new RetrofitParam().newBuilder()
                .addParam("phone", phone)
                .addParam("newPass", password)
                .addParam("cerCode", verificationCode).build();
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/resetPass1"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取手机验证码
     */
    public void getCode(String phone, String action, DataCallBack<CustomStringDataBean> callBack) {
        // Both overloads call verCode; this one lets the caller set action, while the other fixes
        // it.
        Map map = new RetrofitParam().newBuilder().addParam("phone", phone).addParam("action", action)
                .build();
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/verCode"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    public void getCode(String phone, DataCallBack<CustomStringDataBean> callBack) {
        // getCode(p, cb) sends phone=p and action=regist, exactly as getCode(p, "regist", cb)
        // would.
        Map map = new RetrofitParam().newBuilder().addParam("phone", phone).addParam("action", "regist")
                .build();
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/verCode"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取使用条款
     */
    public void getTerms(DataCallBack<CustomStringDataBean> callBack) {
        // The text-page calls (tou, ps, aboutUs, registRule, etcBindRule) send no body or token,
        // and each reply is passed through as a CustomStringDataBean.
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/tou"));
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取隐私声明
     */
    public void getPrivacyStatement(DataCallBack<CustomStringDataBean> callBack) {
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/ps"));
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取关于我们数据
     */
    public void aboutUs(DataCallBack<CustomStringDataBean> callBack) {
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/aboutUs"));
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取注册协议
     */
    public void registerRule(DataCallBack<CustomStringDataBean> callBack) {
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/registRule"));
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取ETC绑定使用条款
     */
    public void bindEtcRule(DataCallBack<CustomStringDataBean> callBack) {
        Call<CustomStringDataBean> call = CustomApi.getInstance().postStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/etcBindRule"));
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(int page, int rows, DataListCallBack<MessageBean> callBack) {
        // page is sent as pageNo and also handed to CustomListCallBack; rows becomes pageSize.
        Map map = new RetrofitParam()
                .newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("pageNo", page)
                .addParam("pageSize", rows).build();
        // The Call is raw, and CustomListCallBack is what reads the items as MessageBean.
        Call call = CustomApi.getInstance().getDataList(getMethodUrl("jtrafficplatform/api/app/appUesr/msgList"), map);
        addApiCall(call);
        call.enqueue(new CustomListCallBack(MessageBean.class, callBack, page));
    }

    /**
     * 获取未读消息数量
     */
    public void getMessageUnReadNumber(DataCallBack<CustomStringDataBean> callBack) {
        Map map = new RetrofitParam()
                .newBuilder()
                .addParam("token", AccountRepository.getToken()).build();
        // The reply is not parsed into a number here; the caller receives the
        // CustomStringDataBean.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/msgNotReaded"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    public void getMyTravellList(int page, int rows, DataListCallBack<MyTravellBean> callBack) {
        // Trips are paged through a post bean whose field is page, whereas getMessageList sends
        // pageNo in a map. The same page value also goes to CustomListCallBack.
        TravellListPostBean postBean = new TravellListPostBean();
        postBean.setPage(page);
        postBean.setPageSize(rows);
        postBean.setToken(AccountRepository.getToken());
        Call call = CustomApi.getInstance().postDataList(getMethodUrl("jtrafficplatform/api/app/appUesr/tripList"), postBean);
        addApiCall(call);
        call.enqueue(new CustomListCallBack(MyTravellBean.class, callBack, page));
    }

    /**
     * 新增行程
     */
    public void addTravell(String type, String time, String endName, String startName, double currentLong, double latitude, double destinationLong, double destinationLat, String startCode, DataCallBack<CustomStringDataBean> callBack) {
        // Argument names do not match the keys: type becomes id, time becomes remindTime and
        // startCode becomes tripName. currentLong and latitude become lngFrom and latFrom, and
        // destinationLong and destinationLat become lngTo and latTo.
        Map map = new RetrofitParam().newBuilder().addParam("token", AccountRepository.getToken())
                .addParam("id", type)
                .addParam("remindTime", time)
                .addParam("nameTo", endName)
                .addParam("nameFrom", startName)
                .addParam("lngFrom", currentLong)
                .addParam("latFrom", latitude)
                .addParam("lngTo", destinationLong)
                .addParam("latTo", destinationLat)
                .addParam("tripName", startCode)
                .build();
        // Coordinates are passed as doubles and the rest as strings; the reply is the raw
        // CustomStringDataBean.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/tripAdd"), map);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 删除我的行程
     */
    public void deleteTravell(String id, DataCallBack<CustomStringDataBean> callBack) {
        // The trip id goes as tripId together with the stored token.
        Map map = new RetrofitParam().newBuilder().addParam("token", AccountRepository.getToken())
                .addParam("tripId", id)
                .build();
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appUesr/tripDelete"), map);
        addApiCall(call);
        // Success or failure is decided by CustomStringCallBack's result-code check, as for the
        // other write calls.
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }
}
