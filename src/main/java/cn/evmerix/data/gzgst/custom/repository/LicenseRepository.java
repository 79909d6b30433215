/*
 * Wraps the platform's licence endpoints for vehicle and driver licences: two bind calls, two info
 * reads and one unbind. Each method builds a parameter map with RetrofitParam, always starting
 * with the current AccountRepository token. It turns the map into a Retrofit Call through the
 * CustomApi singleton, passes the Call to addApiCall and then enqueues it with a callback adapter.
 * Bind and unbind results come back as CustomStringDataBean through CustomStringCallBack. Info
 * reads come back as CustomDataBean<JsonObject> and are handed, with the target bean class, to
 * CustomDataCallBack. Nothing is returned; every result reaches the caller only through callBack,
 * asynchronously, as Retrofit's enqueue works.
 */
package cn.evmerix.data.gzgst.custom.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.gzgst.custom.api.CustomApi;
import cn.evmerix.data.gzgst.custom.apiBean.CustomDataBean;
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean;
import cn.evmerix.data.gzgst.custom.bean.license.DriverLicenseInfoBean;
import cn.evmerix.data.gzgst.custom.bean.license.VehicleLicenseInfoBean;
import cn.evmerix.data.gzgst.custom.callback.CustomDataCallBack;
import cn.evmerix.data.gzgst.custom.callback.CustomStringCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

public class LicenseRepository extends BaseGeneralRepository {

    /**
     * Returns the relative path unchanged. Concatenating with "" turns a null name into the text
     * "null" instead of throwing, but every method here passes a literal path.
     */
    @Override
    public String getMethodUrl(String methodName) {
        return "" + methodName;
    }

    /**
     * 绑定行驶证
     *
     * @param vehicleType      车辆类型
     * @param vehicleOwner     车主
     * @param sex              性别
     * @param licenseCode      车牌号
     * @param nationality      国民
     * @param address          车辆住址
     * @param brithday         出生日期
     * @param licenseStartTime 行驶证开始日期
     * @param licenseEndTime   行驶证结束日期
     * @param callBack         callBack
     */
    public void bindVehicleLicense(String vehicleType, String vehicleOwner, String sex, String licenseCode, String nationality, String address, String brithday, String licenseStartTime, String licenseEndTime,
                                   DataCallBack<CustomStringDataBean> callBack) {
        // Each key matches its parameter name, including the spelling "brithday". The token is
        // read from AccountRepository at call time, so each request carries whatever token is
        // current when it is built.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("vehicleType", vehicleType)
                .addParam("vehicleOwner", vehicleOwner)
                .addParam("sex", sex)
                .addParam("licenseCode", licenseCode)
                .addParam("nationality", nationality)
                .addParam("address", address)
                .addParam("brithday", brithday)
                .addParam("licenseStartTime", licenseStartTime)
                .addParam("licenseEndTime", licenseEndTime)
                .build();

        // The string variant of CustomApi is used because the bind result is a
        // CustomStringDataBean rather than an object payload.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/vl/bind"), params);
        // addApiCall runs before enqueue, so the base repository has the call before its callback
        // can fire.
        addApiCall(call);
        // CustomStringCallBack gets the result class and forwards the outcome to callBack.
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }

    /**
     * 获取绑定行驶证的信息
     *
     * @param callBack
     */
    public void getBindVehicleLicenseInfo(DataCallBack<VehicleLicenseInfoBean> callBack) {
        // Only the token is sent, so the result depends on which account's token is current when
        // the call is made.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .build();

        // getData yields a raw JsonObject payload. CustomDataCallBack receives
        // VehicleLicenseInfoBean.class so that callBack is typed to that bean.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/vl/info"), params);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(VehicleLicenseInfoBean.class, callBack));
    }


    /**
     * 绑定驾驶证
     *
     * @param vehicleType      车辆类型
     * @param licensePlate     驾驶证车牌号
     * @param vehicleWoner     车辆所有人
     * @param address          住址
     * @param userFor          使用性质
     * @param brandModel       汽车型号
     * @param vin              识别代码1
     * @param vin1             识别代码2
     * @param registTime       注册日期
     * @param licenceStartTime 驾驶证签证日期
     * @param docCode          档案编号
     * @param maxDriveNum      准驾车型
     * @param weight           总重量
     * @param driveWeight      整备质量
     * @param vehicleSize      外形尺寸
     * @param useWeight        载重质量
     * @param callBack         callBack
     */
    public void bindDriverLicense(String vehicleType, String licensePlate, String vehicleWoner, String address, String userFor, String brandModel, String vin, String vin1, String registTime, String licenceStartTime, String docCode, String maxDriveNum, String weight, String driveWeight, String vehicleSize, String useWeight,
                                  DataCallBack<CustomStringDataBean> callBack) {
        // Sixteen values plus the token are sent, each under the key that matches its parameter
        // name. The map order differs from the signature: vehicleType comes after licensePlate and
        // vehicleWoner here but first in the parameter list. Match entries by name, not by
        // position, when changing this.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("licensePlate", licensePlate)
                .addParam("vehicleWoner", vehicleWoner)
                .addParam("vehicleType", vehicleType)
                .addParam("address", address)
                .addParam("userFor", userFor)
                .addParam("brandModel", brandModel)
                .addParam("vin", vin)
                .addParam("vin1", vin1)
                .addParam("registTime", registTime)
                .addParam("licenceStartTime", licenceStartTime)
                .addParam("docCode", docCode)
                .addParam("maxDriveNum", maxDriveNum)
                .addParam("weight", weight)
                .addParam("driveWeight", driveWeight)
                .addParam("vehicleSize", vehicleSize)
                .addParam("useWeight", useWeight)
                .build();

        // Posts to the dl/bind path, while the vehicle-licence bind uses vl/bind; otherwise the
        // flow is the same.
        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/dl/bind"), params);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }


    /**
     * 解绑驾驶证
     *
     * @param carNo    车牌
     * @param callBack callBack
     */
    public void unbindDriverLicense(String carNo, DataCallBack<CustomStringDataBean> callBack) {
        // Sends the plate as carNo together with the token. The path sits under
        // appBreakRulesSearch rather than under dl.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .addParam("carNo", carNo)
                .build();

        Call<CustomStringDataBean> call = CustomApi.getInstance().getStringData(getMethodUrl("jtrafficplatform/api/app/appBreakRulesSearch/unbindCar"), params);
        addApiCall(call);
        call.enqueue(new CustomStringCallBack(CustomStringDataBean.class, callBack));
    }


    /**
     * 获取绑定驾驶证的信息
     *
     * @param callBack
     */
    public void getBindDriverLicenseInfo(DataCallBack<DriverLicenseInfoBean> callBack) {
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("token", AccountRepository.getToken())
                .build();

        // Same pattern as the vehicle-licence info read, on the dl/info path and typed as
        // DriverLicenseInfoBean.
        Call<CustomDataBean<JsonObject>> call = CustomApi.getInstance().getData(getMethodUrl("jtrafficplatform/api/app/dl/info"), params);
        addApiCall(call);
        call.enqueue(new CustomDataCallBack(DriverLicenseInfoBean.class, callBack));
    }

}
