/*
 * Keeps the signed-in account's state in static fields backed by persistent key-value storage
 * through SpHelper. Username, token, TCC token and user object are cached in memory after the
 * first read and written through to storage on save, while the refresh token, lock, locations and
 * blacklist history are read from and written to storage on every call. Login status is derived
 * from the token, and clearUseData wipes the session values in memory and storage together. The
 * gesture-lock error counter is kept through SPUtils rather than SpHelper.
 */
package cn.evmerix.data.data.provider.user;

import cn.evmerix.base.util.SPUtils;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.Constants;
import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.SpHelper;
import cn.evmerix.data.data.bean.test.LocationBean;
import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

public class AccountRepository {
    /**
     * Memory caches where an empty string, or null for the user, means not yet read, so the
     * getters fall back to storage.
     */
    private static String sUsername = "";
    private static String sToken = "";
    private static String sTccToken = "";
    private static UserBean sUserBean;
    private static String certificationId = "";

    public static String getUsername() {
        // Reloads from storage whenever the cache is empty, so an empty stored value is read again
        // on each call.
        if (StringUtils.isEmpty(sUsername))
            sUsername = SpHelper.getString(Constants.SP.USERNAME);
        return sUsername;
    }

    public static void saveUsername(String username) {
        sUsername = username;
        SpHelper.saveData(Constants.SP.USERNAME, sUsername);
    }

    public static boolean isLogin() {
        // True only when a non-empty token is cached or stored.
        return !StringUtils.isEmpty(getToken());
    }

    public static String getToken() {
        if (StringUtils.isEmpty(sToken))
            sToken = SpHelper.getString(Constants.SP.USER_TOKEN);
        return sToken;
    }

    public static void saveToken(String token) {
        sToken = token;
        SpHelper.saveData(Constants.SP.USER_TOKEN, sToken);
    }

    public static String getTccToken() {
        if (StringUtils.isEmpty(sTccToken))
            sTccToken = SpHelper.getString(Constants.SP.USER_TCC_TOKEN);
        return sTccToken;
    }

    public static void saveTccToken(String token) {
        sTccToken = token;
        SpHelper.saveData(Constants.SP.USER_TCC_TOKEN, sTccToken);
    }

    /**
     * Not cached in memory, so each call reads storage.
     */
    public static String getRefreshToken() {
        return SpHelper.getString(Constants.SP.USER_REFRESH_TOKEN);
    }

    public static void saveRefreshToken(String token) {
        SpHelper.saveData(Constants.SP.USER_REFRESH_TOKEN, token);
    }

    public static UserBean getUser() {
        if (sUserBean == null)
            sUserBean = SpHelper.getData(Constants.SP.USER_DATA, UserBean.class);
        return sUserBean;
    }

    public static void saveUser(UserBean bean) {
        sUserBean = bean;
        SpHelper.saveData(Constants.SP.USER_DATA, bean);
    }

    /**
     * Clears the memory caches and the stored session values and resets the unlock error count to
     * 0, while the username, gesture lock, first-open flag and locations are kept.
     */
    public static void clearUseData() {
        sToken = "";
        sTccToken = "";
        sUserBean = null;
        SpHelper.saveData(Constants.SP.USER_DATA, "");
        SpHelper.saveData(Constants.SP.USER_TOKEN, "");
        SpHelper.saveData(Constants.SP.USER_TCC_TOKEN, "");
        SpHelper.saveData(Constants.SP.USER_REFRESH_TOKEN, "");
        setUnLockErrorCount(0);
    }

    public static void setFirstOpen(boolean firstOpen) {
        SpHelper.saveData(Constants.SP.FIRST_OPEN, firstOpen);
    }

    public static boolean getFirstOpen() {
        // A missing stored flag counts as a first open, so this returns true until setFirstOpen
        // stores a value.
        if (SpHelper.getData(Constants.SP.FIRST_OPEN, Boolean.class) == null)
            return true;
        return SpHelper.getData(Constants.SP.FIRST_OPEN, Boolean.class);
    }

    public static String getLock() {
        return SpHelper.getString(Constants.SP.USER_LOCK);
    }

    public static void setLock(String LockData) {
        SpHelper.saveData(Constants.SP.USER_LOCK, LockData);
    }

    public static void clearLock() {
        SpHelper.saveData(Constants.SP.USER_LOCK, "");
    }

    /**
     * 是否设置了手势密码
     *
     * @return
     */
    public static boolean hasUserLock() {
        return !StringUtils.isEmpty(getLock());
    }

    /**
     * 设置手势密码 错误次数记录
     *
     * @param count
     */
    public static void setUnLockErrorCount(int count) {
        // Stored through SPUtils with the app context rather than SpHelper, and clearUseData
        // resets it to 0.
        SPUtils.setSP(DataInterface.context, Constants.SP.USER_UNLOCK_ERROR_COUNT, count);
    }

    /**
     * 获取手势密码 错误次数
     */
    public static int getUnLockErrorCount() {
        // Defaults to 0 when nothing is stored.
        return (Integer) SPUtils.getSp(DataInterface.context, Constants.SP.USER_UNLOCK_ERROR_COUNT, 0);
    }

    public static void saveMyLocation(LocationBean bean) {
        SpHelper.saveData(Constants.SP.USER_LOCATION, bean);
    }

    public static LocationBean getMyLocation() {
        return SpHelper.getData(Constants.SP.USER_LOCATION, LocationBean.class);
    }


    public static void saveMySelectedLocation(LocationBean bean) {
        SpHelper.saveData(Constants.SP.USER_SELECTED_LOCATION, bean);
    }

    public static LocationBean getMySelectedLocation() {
        return SpHelper.getData(Constants.SP.USER_SELECTED_LOCATION, LocationBean.class);
    }

    public static String getBlackListHistoryRecord() {
        return SpHelper.getString(Constants.SP.BLACK_LIST_HISTORY_RECORD);
    }

    public static void saveBlackListHistoryRecord(String blackListHistoryRecord) {
        SpHelper.saveData(Constants.SP.BLACK_LIST_HISTORY_RECORD, blackListHistoryRecord);
    }
}
