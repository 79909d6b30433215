/*
 * Holds the key names under which the app saves its values in shared preferences, grouped in the
 * nested SP class so that callers write Constants.SP plus the key.
 */
package cn.evmerix.data;

/**
 * Keys of what the app keeps in its shared preferences.
 */
public class Constants {

    /**
     * A key must not be renamed once values have been saved under it, or those values can no
     * longer be read back.
     */
    public static class SP {
        public static final String USERNAME = "username";
        public static final String USER_TOKEN = "user_token";
        public static final String USER_TCC_TOKEN = "user_tcc_token";
        public static final String USER_REFRESH_TOKEN = "user_refresh_token";
        public static final String USER_DATA = "user_data";
        public static final String FIRST_OPEN = "first_open";
        public static final String USER_LOCK = "user_lock";
        public static final String USER_UNLOCK_ERROR_COUNT = "user_unlock_error_count";
        public static final String USER_LOCATION = "user_location";
        public static final String USER_SELECTED_LOCATION = "user_selected_location";
        public static final String BLACK_LIST_HISTORY_RECORD = "black_list_history_record";
        public static final String USER_SEARCH_HISTORY = "user_search_history";
        public static final String USER_SMART_ICON = "user_smart_icon";
        public static final String USER_TRAFFIC_ICON = "user_traffic_icon";
        public static final String ALL_ICON = "all_icon";
        public static final String MORE_ICON = "more_icon";
    }
}
