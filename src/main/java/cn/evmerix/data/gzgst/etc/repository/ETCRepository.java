/*
 * Each method builds a query map, asks ETCApi for a call at the URL from getMethodUrl and
 * registers the call with the base repository. It then enqueues a GDCallBack that hands the parsed
 * result bean to the caller. The result beans carry respCode and respMessage at top level rather
 * than inside an envelope.
 */
package cn.evmerix.data.gzgst.etc.repository;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.base.BaseGeneralRepository;
import cn.evmerix.data.gzgst.etc.api.ETCApi;
import cn.evmerix.data.gzgst.etc.bean.BindCardResultBean;
import cn.evmerix.data.gzgst.etc.bean.CardInfoResultBean;
import cn.evmerix.data.gzgst.etc.bean.QueryBalanceResultBean;
import cn.evmerix.data.gzgst.etc.bean.QueryConsumeRecordResultBean;
import cn.evmerix.data.gzgst.gd.callback.GDCallBack;
import cn.evmerix.data.http.ApiConfig;

import java.util.Map;

import retrofit2.Call;

/**
 * The ETC card service (its own host, ApiConfig.BASE_ETC_DOMAIN_RELEASE): the user's cards,
 * binding a card, a card's balance and its records.
 */
public class ETCRepository extends BaseGeneralRepository {
    @Override
    public String getMethodUrl(String methodName) {
        // The whole URL, host included, is built here because ETCApi takes it as its encoded path;
        // a name such as "card/balance" follows what ApiConfig.baseUrl builds from the ETC domain
        // and "etc/".
        return ApiConfig.baseUrl(ApiConfig.BASE_ETC_DOMAIN_RELEASE, "etc/") + methodName;
    }

    /**
     * The cards bound by the user.
     */
    public void queryCardInfo(String userId, String phone, DataCallBack<CardInfoResultBean> callBack) {
        // userId and phone together name the user whose cards are listed.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addParam("phone", phone)
                .build();
        Call<CardInfoResultBean> call = ETCApi.getInstance().queryCardInfo(getMethodUrl("card/info"), params);
        addApiCall(call);
        // GDCallBack gets the bean class because the generic type is erased at run time.
        call.enqueue(new GDCallBack<>(CardInfoResultBean.class, callBack));
    }

    /**
     * Binds a card to the user: the card number, the plate, the plate colour code and the amount
     * the service checks the card with.
     */
    public void bindETCCard(String userId, String phone, String etcCardNo, String vehiclePlate, int vehiclePlateColor,
                            String amount, DataCallBack<BindCardResultBean> callBack) {
        // The colour code is an int here and becomes text in the map; for example, 1 is sent as
        // "1".
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("userId", userId)
                .addParam("phone", phone)
                .addParam("etcCardNo", etcCardNo)
                .addParam("vehiclePlate", vehiclePlate)
                .addParam("vehiclePlateColor", vehiclePlateColor)
                .addParam("amount", amount)
                .build();
        // Sent as a GET with the parameters in the query string, as ETCApi declares bindCard.
        Call<BindCardResultBean> call = ETCApi.getInstance().bindCard(getMethodUrl("card/bind"), params);
        addApiCall(call);
        call.enqueue(new GDCallBack<>(BindCardResultBean.class, callBack));
    }

    /**
     * The balance of a card of the given card type.
     */
    public void queryETCCardBalance(String etcCardNo, String cardType, DataCallBack<QueryBalanceResultBean> callBack) {
        // cardType is passed through as given, with no check here.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("etcCardNo", etcCardNo)
                .addParam("cardType", cardType)
                .build();
        Call<QueryBalanceResultBean> call = ETCApi.getInstance().queryBalance(getMethodUrl("card/balance"), params);
        addApiCall(call);
        call.enqueue(new GDCallBack<>(QueryBalanceResultBean.class, callBack));
    }

    /**
     * One page of a card's records, between two dates (empty: no limit).
     */
    public void queryConsumeRecord(String etcCardNo, int page, int pageSize, String startDate, String endDate,
                                   DataCallBack<QueryConsumeRecordResultBean> callBack) {
        // page and pageSize are sent as given; the number of the first page depends on the
        // service, not on this code.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("etcCardNo", etcCardNo)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .build();
        Call<QueryConsumeRecordResultBean> call = ETCApi.getInstance().queryConsumeRecord(getMethodUrl("card/consume"), params);
        addApiCall(call);
        // Each page is a separate call, so fetching more means calling again with the next page.
        call.enqueue(new GDCallBack<>(QueryConsumeRecordResultBean.class, callBack));
    }
}
