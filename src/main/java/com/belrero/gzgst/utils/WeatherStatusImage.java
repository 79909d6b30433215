/*
 * Maps a weather description label, given as a Chinese string, to an Android drawable resource ID
 * so the caller can show the matching weather icon. There are two parallel lookups: one returns
 * the blue-styled icon and one the white-styled icon. Both recognise the same set of labels in the
 * same order, so a label added or renamed in one switch should be changed in the other too, or the
 * two themes will disagree. Neither method keeps any state, so they can be called in any order
 * from anywhere.
 */
package com.belrero.gzgst.utils;

import com.belrero.gzgst.R;

/**
 * 根据天气状况获取对应的天气图片
 */
public class WeatherStatusImage {

    /**
     *  切换蓝色天气图片
     */
    public static int getBlueWeatherIcon(String weather) {
        // A String switch first calls weather.hashCode(), so a null label throws
        // NullPointerException instead of reaching the fallback. Matching is exact equality: a
        // label with surrounding spaces or a different separator falls through and gets 0.
        switch (weather) {
            case "晴":
                return R.drawable.ic_sweather_fine_blue;
            case "多云":
                return R.drawable.ic_sweather_cloudy_blue;
            case "阴":
                return R.drawable.ic_sweather_overcast_blue;
            case "阵雨":
                return R.drawable.ic_sweather_shower_blue;
            case "雷阵雨":
                return R.drawable.ic_sweather_thunder_shower_blue;
            case "雷阵雨并伴有冰雹":
                return R.drawable.ic_sweather_thunderstorm_and_hail_blue;
            case "雨夹雪":
                return R.drawable.ic_sweather_sleet_blue;
            case "小雨":
                return R.drawable.ic_sweather_light_rain_blue;
            case "中雨":
                return R.drawable.ic_sweather_moderate_rain_blue;
            case "大雨":
                return R.drawable.ic_sweather_heavy_rain_blue;
            case "暴雨":
                return R.drawable.ic_sweather_rainstorm_blue;
            case "大暴雨":
                // This level reuses the plain heavy-rain icon, so "大雨" and "大暴雨" display the same
                // image, while "暴雨" and "特大暴雨" each get their own.
                return R.drawable.ic_sweather_heavy_rain_blue;
            case "特大暴雨":
                return R.drawable.ic_sweather_torrential_rain_blue;
            case "阵雪":
                return R.drawable.ic_sweather_snow_shower_blue;
            case "小雪":
                return R.drawable.ic_sweather_light_snow_blue;
            case "中雪":
                return R.drawable.ic_sweather_moderate_snow_blue;
            case "大雪":
                return R.drawable.ic_sweather_heavy_snow_blue;
            case "暴雪":
                return R.drawable.ic_sweather_blizzard_blue;
            case "雾":
                return R.drawable.ic_sweather_fog_blue;
            case "冻雨":
                return R.drawable.ic_sweather_freezing_rain_blue;
            case "沙尘暴":
                return R.drawable.ic_sweather_sand_storm_blue;
            // Range labels join two intensities with an ASCII hyphen and map to one dedicated
            // combined icon rather than to either endpoint. For example "小雨-中雨" matches here, but
            // the same pair written with a different dash or word between them returns 0.
            case "小雨-中雨":
                return R.drawable.ic_sweather_light_rain_to_moderate_rain_blue;
            case "中雨-大雨":
                return R.drawable.ic_sweather_moderate_rain_to_heavy_rain_blue;
            case "大雨-暴雨":
                return R.drawable.ic_sweather_heavy_rain_to_rainstorm_blue;
            case "暴雨-大暴雨":
                return R.drawable.ic_sweather_rainstorm_to_heavy_rain_blue;
            case "大暴雨-特大暴雨":
                return R.drawable.ic_sweather_heavy_rain_totorrential_rain_blue;
            case "小雪-中雪":
                return R.drawable.ic_sweather_light_snow_to_medium_snow_blue;
            case "中雪-大雪":
                return R.drawable.ic_sweather_moderate_snow_to_heavy_snow_blue;
            case "大雪-暴雪":
                return R.drawable.ic_sweather_heavy_snow_to_blizzard_blue;
            case "浮尘":
                return R.drawable.ic_sweather_floating_dust_blue;
            case "扬沙":
                return R.drawable.ic_sweather_blowing_sand_blue;
            case "强沙尘暴":
                return R.drawable.ic_sweather_great_sandstorm_blue;
            case "飑":
                // This label has no icon of its own and reuses the blizzard image, the same one
                // returned for "暴雪".
                return R.drawable.ic_sweather_blizzard_blue;
            case "龙卷风":
                return R.drawable.ic_sweather_tornado_blue;
            case "弱高吹雪":
                // This also falls back to the blizzard image, so three distinct labels share that
                // one icon.
                return R.drawable.ic_sweather_blizzard_blue;
            // The empty case falls through, so both haze labels return the same smog icon.
            case "轻霾":
            case "霾":
                return R.drawable.ic_sweather_smog_blue;
        }
        // Reached only when no case matched. The value 0 is never a valid Android resource ID, so
        // callers can test for it to detect an unknown label before loading the drawable.
        return 0;
    }

    /**
     * 切换白色天气图片
     */
    public static int getWhiteWeatherIcon(String weather){
        // Has the same matching rules and label set as the blue lookup above; only the returned
        // drawables differ, being the white variants.
        switch (weather) {
            case "晴":
                return R.drawable.ic_sweather_fine_white;
            case "多云":
                return R.drawable.ic_sweather_cloudy_white;
            case "阴":
                return R.drawable.ic_sweather_overcast_white;
            case "阵雨":
                return R.drawable.ic_sweather_shower_white;
            case "雷阵雨":
                return R.drawable.ic_sweather_thunder_shower_white;
            case "雷阵雨并伴有冰雹":
                return R.drawable.ic_sweather_thunderstorm_and_hail_white;
            case "雨夹雪":
                return R.drawable.ic_sweather_sleet_white;
            case "小雨":
                return R.drawable.ic_sweather_light_rain_white;
            case "中雨":
                return R.drawable.ic_sweather_moderate_rain_white;
            case "大雨":
                return R.drawable.ic_sweather_heavy_rain_white;
            case "暴雨":
                return R.drawable.ic_sweather_rainstorm_white;
            case "大暴雨":
                // As in the blue lookup, this level shares the plain heavy-rain icon.
                return R.drawable.ic_sweather_heavy_rain_white;
            case "特大暴雨":
                return R.drawable.ic_sweather_torrential_rain_white;
            case "阵雪":
                return R.drawable.ic_sweather_snow_shower_white;
            case "小雪":
                return R.drawable.ic_sweather_light_snow_white;
            case "中雪":
                return R.drawable.ic_sweather_moderate_snow_white;
            case "大雪":
                return R.drawable.ic_sweather_heavy_snow_white;
            case "暴雪":
                return R.drawable.ic_sweather_blizzard_white;
            case "雾":
                return R.drawable.ic_sweather_fog_white;
            case "冻雨":
                return R.drawable.ic_sweather_freezing_rain_white;
            case "沙尘暴":
                return R.drawable.ic_sweather_sand_storm_white;
            case "小雨-中雨":
                return R.drawable.ic_sweather_light_rain_to_moderate_rain_white;
            case "中雨-大雨":
                return R.drawable.ic_sweather_moderate_rain_to_heavy_rain_white;
            case "大雨-暴雨":
                return R.drawable.ic_sweather_heavy_rain_to_rainstorm_white;
            case "暴雨-大暴雨":
                return R.drawable.ic_sweather_rainstorm_to_heavy_rain_white;
            case "大暴雨-特大暴雨":
                return R.drawable.ic_sweather_heavy_rain_to_torrential_rain_white;
            case "小雪-中雪":
                return R.drawable.ic_sweather_light_snow_to_medium_snow_white;
            case "中雪-大雪":
                return R.drawable.ic_sweather_moderate_snow_to_heavy_snow_white;
            case "大雪-暴雪":
                return R.drawable.ic_sweather_heavy_snow_to_blizzard_white;
            case "浮尘":
                return R.drawable.ic_sweather_floating_dust_white;
            case "扬沙":
                return R.drawable.ic_sweather_blowing_sand_white;
            case "强沙尘暴":
                return R.drawable.ic_sweather_great_sandstorm_white;
            case "飑":
                // This label reuses the white blizzard icon, as does "弱高吹雪" below.
                return R.drawable.ic_sweather_blizzard_white;
            case "龙卷风":
                return R.drawable.ic_sweather_tornado_white;
            case "弱高吹雪":
                return R.drawable.ic_sweather_blizzard_white;
            // This falls through to the shared white smog icon.
            case "轻霾":
            case "霾":
                return R.drawable.ic_sweather_smog_white;
        }
        // The unmatched fallback here is the same as in the blue lookup: it returns 0, meaning no
        // icon was found.
        return 0;
    }
}
