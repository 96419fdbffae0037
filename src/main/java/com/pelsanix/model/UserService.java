/*
 * Copies a UserModel to and from one private SharedPreferences file, key by key. The caller passes
 * the model into the constructor. saveUser writes all ten fields, and loadUser overwrites all ten
 * on that same object, so loading replaces whatever the model held. Failures are logged and
 * swallowed; a load that fails partway leaves the model partly overwritten.
 */
package com.pelsanix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserService {

    private static final String TAG = "UserService";
    /**
     * Name of the preferences file. Changing it makes earlier saved users unreadable, because
     * loadUser would then open a different, empty file.
     */
    private static final String SECTION_NAME = "usermodel20121203";
    /**
     * saveUser and loadUser share these key names. A saved value is found again only while both
     * use the same key, otherwise it loads as its default.
     */
    private static final String KEY_LOGINID = "loginId";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGINSTATUS = "loginStatus";
    private static final String KEY_INTEGRAL = "integral";
    private static final String KEY_MEMBERLEVEL = "memberLevel";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ID = "id";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_LASTLOGINTIME = "lastLoginTime";
    private static final String KEY_JSESSIONID = "jsessionId";

    /**
     * Must be non-null; a null context throws NullPointerException inside the try, which is logged
     * and not rethrown.
     */
    private Context ctx;

    private UserModel userModel;

    public UserService(Context context, UserModel user) {
        ctx = context;
        userModel = user;
    }

    public void saveUser() {
        try {
            // MODE_PRIVATE keeps the file readable only by this app's own user id.
            SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_LOGINID, userModel.loginId);
            editor.putString(KEY_PASSWORD, userModel.password);
            editor.putBoolean(KEY_LOGINSTATUS, userModel.loginStatus);
            editor.putInt(KEY_INTEGRAL, userModel.integral);
            editor.putString(KEY_MEMBERLEVEL, userModel.memberLevel);
            editor.putString(KEY_PHONE, userModel.phone);
            editor.putString(KEY_ID, userModel.id);
            editor.putString(KEY_PHOTO, userModel.photo);
            editor.putString(KEY_LASTLOGINTIME, userModel.lastLoginTime);
            editor.putString(KEY_JSESSIONID, userModel.jsessionId);
            // commit writes synchronously before it returns; without it, none of the puts above
            // reach storage.
            editor.commit();
        } catch (Exception ex) {
            // Errors are only logged, so the caller gets no signal that saving failed.
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void loadUser() {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME,
                    Context.MODE_PRIVATE);
            // Missing keys fall back to empty strings, false and 0, so a fresh install yields a
            // logged-out user with empty fields rather than nulls.
            userModel.loginId = settings.getString(KEY_LOGINID, "");
            userModel.password = settings.getString(KEY_PASSWORD, "");
            userModel.loginStatus = settings.getBoolean(KEY_LOGINSTATUS, false);
            userModel.integral = settings.getInt(KEY_INTEGRAL, 0);
            userModel.memberLevel = settings.getString(KEY_MEMBERLEVEL, "");
            userModel.phone = settings.getString(KEY_PHONE, "");
            userModel.id = settings.getString(KEY_ID, "");
            userModel.photo = settings.getString(KEY_PHOTO, "");
            userModel.lastLoginTime = settings.getString(KEY_LASTLOGINTIME, "");
            userModel.jsessionId = settings.getString(KEY_JSESSIONID, "");
        } catch (Exception ex) {
            // An exception here leaves the fields read before the failure already overwritten and
            // the rest unchanged.
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
}
