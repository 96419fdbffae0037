/*
 * Persists a caller-owned SettingsModel to a private SharedPreferences file and reads it back.
 * saveSettings copies the model's fields out, while loadSettings overwrites them in place, so
 * every holder of the same model instance sees the loaded values. Errors in either method are
 * logged and swallowed, giving callers no signal of failure.
 */
package com.pelsanix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsService {

    private static final String TAG = "SettingsService";
    private static final String SECTION_NAME = "settingsmodel20121203";
    private static final String KEY_SERVICE_URL = "service_Url";
    private static final String KEY_TIMEOUT = "timeOut";
    private static final String KEY_SECURITYTIMEOUT = "securityTimeOut";
    private static final String KEY_DBVERSION = "dbVersion";
    private static final String KEY_ISNEEDSECURITYTIMEOUT = "isNeedSecurityTimeOut";

    private static final String KEY_ISSAVEPASSWORD = "isSavePassword";
    private static final String KEY_COOKIE = "cookie";

    /**
     * Used only to open the preferences file; if null, both methods fail inside their try blocks
     * and only log.
     */
    private Context ctx;

    private SettingsModel settingsModel;

    public SettingsService(Context context, SettingsModel settings) {
        ctx = context;
        settingsModel = settings;
    }

    public void saveSettings() {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_SERVICE_URL, settingsModel.service_Url);
            editor.putString(KEY_TIMEOUT, settingsModel.timeOut);
            editor.putInt(KEY_DBVERSION, settingsModel.DB_Version);
            editor.putString(KEY_SECURITYTIMEOUT, settingsModel.securityTimeOut);
            editor.putString(KEY_ISNEEDSECURITYTIMEOUT, settingsModel.isNeedSecurityTimeOut);
            editor.putBoolean(KEY_ISSAVEPASSWORD, settingsModel.rememberPassword);
            editor.putString(KEY_COOKIE, settingsModel.cookie);
            // commit writes before returning, on the calling thread.
            editor.commit();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void loadSettings() {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME,
                    Context.MODE_PRIVATE);
            // the service address is fixed, not read from the saved settings
            settingsModel.service_Url = "http://mobile.shop.example";
            settingsModel.timeOut = settings.getString(KEY_TIMEOUT, "");
            // Only DB_Version falls back to the model's current value; the string keys fall back
            // to a fixed default and rememberPassword to false, so on first run the initial
            // securityTimeOut and isNeedSecurityTimeOut are replaced.
            settingsModel.DB_Version = settings.getInt(KEY_DBVERSION, settingsModel.DB_Version);
            settingsModel.securityTimeOut = settings.getString(KEY_SECURITYTIMEOUT, "");
            settingsModel.isNeedSecurityTimeOut = settings.getString(KEY_ISNEEDSECURITYTIMEOUT, "");
            settingsModel.rememberPassword = settings.getBoolean(KEY_ISSAVEPASSWORD, false);
            settingsModel.cookie = settings.getString(KEY_COOKIE, "");
        } catch (Exception ex) {
            // A failure partway, such as a key stored with another type, leaves earlier fields
            // loaded and later ones unchanged.
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
}
