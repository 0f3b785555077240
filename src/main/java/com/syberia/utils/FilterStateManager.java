package com.syberia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the state of the outlet filter screens in a preference file of its own: the applied filter
 * JSON, the working copies being edited (one for the outlet list, one for the trending list), the
 * open category and sub-category, the chosen sort and the category ids already added.
 */
public class FilterStateManager {

    private static final String PREF_NAME = "filter_state_pref";

    private static final String KEY_FILTER_JSON = "filter_json";
    private static final String KEY_TEMP_FILTER_JSON = "temp_filter_json";
    private static final String KEY_TREND_TEMP_FILTER_JSON = "trend_temp_filter_json";
    private static final String KEY_FILTER_POSITION = "filter_position";
    private static final String KEY_FILTER_SUBCATEGORY_POSITION = "filter_subcategory_position";
    private static final String KEY_FILTER_OPTION_LIST_HEADER = "filter_option_list_header";
    private static final String KEY_IDS_EXIST_IN_FILTER_CATEGORY = "ids_exist_in_filter_category";
    private static final String KEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY = "ids_trend_exist_in_filter_category";
    private static final String KEY_FILTER_APPLIED = "filter_applied";
    private static final String KEY_RADIO_DISTANCE = "radio_distance";
    private static final String KEY_RADIO_CROWN = "radio_crown";
    private static final String KEY_RADIO_COST = "radio_cost";
    private static final String KEY_RADIO_COST_UP_DOWN = "radio_cost_up_down";
    private static final String KEY_RADIO_RATING = "radio_rating";

    private final SharedPreferences pref;

    public FilterStateManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The applied filter, or null when none is stored (as the outlet list and near me check it).
     */
    public String getKeyFilterJson() {
        return pref.getString(KEY_FILTER_JSON, null);
    }

    public void setKeyFilterJson(String json) {
        pref.edit().putString(KEY_FILTER_JSON, json).apply();
    }

    /**
     * The outlet list's copy being edited, or "" when none is stored.
     */
    public String getKeyTempFilterJson() {
        return pref.getString(KEY_TEMP_FILTER_JSON, "");
    }

    public void setKeyTempFilterJson(String json) {
        pref.edit().putString(KEY_TEMP_FILTER_JSON, json).apply();
    }

    /**
     * The trending list's copy being edited, or "" when none is stored.
     */
    public String getKeyTrendTempFilterJson() {
        return pref.getString(KEY_TREND_TEMP_FILTER_JSON, "");
    }

    public void setKeyTrendTempFilterJson(String json) {
        pref.edit().putString(KEY_TREND_TEMP_FILTER_JSON, json).apply();
    }

    public int getKeyFilterPosition() {
        return pref.getInt(KEY_FILTER_POSITION, 0);
    }

    public void setKeyFilterPosition(int position) {
        pref.edit().putInt(KEY_FILTER_POSITION, position).apply();
    }

    public int getKeyFilterSubcategoryPosition() {
        return pref.getInt(KEY_FILTER_SUBCATEGORY_POSITION, 0);
    }

    public void setKeyFilterSubcategoryPosition(int position) {
        pref.edit().putInt(KEY_FILTER_SUBCATEGORY_POSITION, position).apply();
    }

    /**
     * Name of the sub-category whose options are listed.
     */
    public String getKEY_FILTER_OPTION_LIST_HEADER() {
        return pref.getString(KEY_FILTER_OPTION_LIST_HEADER, "");
    }

    public void setKEY_FILTER_OPTION_LIST_HEADER(String header) {
        pref.edit().putString(KEY_FILTER_OPTION_LIST_HEADER, header).apply();
    }

    /**
     * Comma-separated category ids already added to the outlet list's filter, or "".
     */
    public String getKEY_IDS_EXIST_IN_FILTER_CATEGORY() {
        return pref.getString(KEY_IDS_EXIST_IN_FILTER_CATEGORY, "");
    }

    public void setKEY_IDS_EXIST_IN_FILTER_CATEGORY(String ids) {
        pref.edit().putString(KEY_IDS_EXIST_IN_FILTER_CATEGORY, ids).apply();
    }

    /**
     * Comma-separated category ids already added to the trending list's filter, or "".
     */
    public String getKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY() {
        return pref.getString(KEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY, "");
    }

    public void setKEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY(String ids) {
        pref.edit().putString(KEY_IDS_TREND_EXIST_IN_FILTER_CATEGORY, ids).apply();
    }

    public void setKEY_FILTER_APPLIED(boolean applied) {
        pref.edit().putBoolean(KEY_FILTER_APPLIED, applied).apply();
    }

    /*
     * The sort chosen on the outlet lists: distance, crowns, cost (with its direction) or rating.
     */

    public void setKeyRadioDistance(boolean checked) {
        pref.edit().putBoolean(KEY_RADIO_DISTANCE, checked).apply();
    }

    public void setKeyRadioCrown(boolean checked) {
        pref.edit().putBoolean(KEY_RADIO_CROWN, checked).apply();
    }

    public void setKeyRadioCost(boolean checked) {
        pref.edit().putBoolean(KEY_RADIO_COST, checked).apply();
    }

    public void setKeyRadioCostUpDown(boolean checked) {
        pref.edit().putBoolean(KEY_RADIO_COST_UP_DOWN, checked).apply();
    }

    public void setKeyRadioRating(boolean checked) {
        pref.edit().putBoolean(KEY_RADIO_RATING, checked).apply();
    }
}
