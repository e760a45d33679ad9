/*
 * Stores the chosen restaurant's ids and a set of integer and boolean valet options in a private
 * shared-preferences file named Restaurant_Config. Each getter reads its key with a fixed default:
 * null for the ids, false for multiRestaurant and 0 for every int option, so a fresh install or a
 * logged-out state reads as those defaults. Each setter makes its own edit and apply. That updates
 * the in-memory values at once and writes to disk in the background, so a getter called right
 * after already sees the new value.
 */
package com.app.inrestovalet.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The selected restaurant/outlet and its valet settings, kept in shared preferences so they last
 * across starts. Every instance reads and writes the same store.
 */
public class RestaurantConfig {

    /**
     * The file name and these keys are what identify stored values; renaming any of them leaves
     * values saved under the old name unread.
     */
    private static final String PREF_NAME = "Restaurant_Config";
    private static final String REST_ID = "rest_id";
    private static final String MASTER_REST_ID = "master_rest_id";
    private static final String COMPANY_GROUP_ID = "company_group_id";
    private static final String MULTI_RESTAURANT = "multi_restaurant";
    private static final String SCREEN_TYPE = "screen_type";
    private static final String MARK_PARKED = "mark_parked";
    private static final String DRIVER_MANDATORY = "driver_mandatory";
    private static final String EDIT_IN_DRIVER_MODE = "edit_in_driver_mode";
    private static final String VALUABLES = "valuables";
    private static final String KEY_TAG = "key_tag";

    private final SharedPreferences mPref;

    public RestaurantConfig(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getRestId() {
        // Returns null until setRestId has been called, and again after onLogout.
        return mPref.getString(REST_ID, null);
    }

    public void setRestId(String restId) {
        // Passing null removes the key, so getRestId returns null again.
        mPref.edit().putString(REST_ID, restId).apply();
    }

    public String getMasterRestId() {
        return mPref.getString(MASTER_REST_ID, null);
    }

    public void setMasterRestId(String masterRestId) {
        mPref.edit().putString(MASTER_REST_ID, masterRestId).apply();
    }

    public String getCompanyGroupId() {
        return mPref.getString(COMPANY_GROUP_ID, null);
    }

    public void setCompanyGroupId(String companyGroupId) {
        mPref.edit().putString(COMPANY_GROUP_ID, companyGroupId).apply();
    }

    public boolean isMultiRestaurant() {
        return mPref.getBoolean(MULTI_RESTAURANT, false);
    }

    public void setMultiRestaurant(boolean multiRestaurant) {
        mPref.edit().putBoolean(MULTI_RESTAURANT, multiRestaurant).apply();
    }

    public int getScreenType() {
        return mPref.getInt(SCREEN_TYPE, 0);
    }

    public void setScreenType(int screenType) {
        mPref.edit().putInt(SCREEN_TYPE, screenType).apply();
    }

    public int getMarkParked() {
        return mPref.getInt(MARK_PARKED, 0);
    }

    public void setMarkParked(int markParked) {
        mPref.edit().putInt(MARK_PARKED, markParked).apply();
    }

    public int getDriverMandatory() {
        return mPref.getInt(DRIVER_MANDATORY, 0);
    }

    public void setDriverMandatory(int driverMandatory) {
        mPref.edit().putInt(DRIVER_MANDATORY, driverMandatory).apply();
    }

    public int getEditInDriverMode() {
        return mPref.getInt(EDIT_IN_DRIVER_MODE, 0);
    }

    public void setEditInDriverMode(int editInDriverMode) {
        mPref.edit().putInt(EDIT_IN_DRIVER_MODE, editInDriverMode).apply();
    }

    public int getValuables() {
        return mPref.getInt(VALUABLES, 0);
    }

    public void setValuables(int valuables) {
        mPref.edit().putInt(VALUABLES, valuables).apply();
    }

    public int getKeyTag() {
        return mPref.getInt(KEY_TAG, 0);
    }

    public void setKeyTag(int keyTag) {
        mPref.edit().putInt(KEY_TAG, keyTag).apply();
    }

    /**
     * Clears the whole outlet selection and its settings on logout.
     */
    public void onLogout() {
        // clear covers every key in this file, so every getter falls back to its default. apply
        // does the write without blocking the caller.
        mPref.edit().clear().apply();
    }
}
