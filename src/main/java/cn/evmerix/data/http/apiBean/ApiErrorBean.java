/*
 * Carries an error message for display, built from a server error body, a fixed text or a
 * Throwable.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.IApiResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ApiErrorBean implements IApiResponse {

    private String message = "";

    @Override
    public String getInfo() {
        // Null, cancelled or reset connections and the invalid-token text all map to an empty
        // string, so callers can skip showing them; a cancelled call's "Canceled" yields "".
        if (message == null || "Socket closed".equals(message) || "Canceled".equals(message) || "Connection reset".equals(message) || message.startsWith("unexpected end of stream") || "无效token".equals(message)){
            return "";
        } else {
            return message;
        }
    }

    @Override
    public void setInfo(String info) {
        message = info;
    }

    public static ApiErrorBean create(String message) {
        ApiErrorBean apiErrorBean = new ApiErrorBean();
        apiErrorBean.message = message;
        return apiErrorBean;
    }

    public static ApiErrorBean create(Throwable throwable) {

        // Only connection and timeout failures get fixed texts; any other throwable keeps its own
        // message, which may be null.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return create("似乎已断开与互联网的连接");
        } else if (throwable instanceof SocketTimeoutException) {
            return create("网络不稳定，请重试");
        } else {
            return create(throwable.getMessage());
        }
    }

}
