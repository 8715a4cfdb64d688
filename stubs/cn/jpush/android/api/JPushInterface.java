/*
 * Plain stand-in for the push SDK's entry point (cn.jpush.android.api.JPushInterface): push is not
 * rebuilt and no push ever arrives. getRegistrationID gives this install's id, made once and kept
 * in SharedPreferences (the app sends it to its server as "deviceId"); setAlias does nothing. No
 * init call is needed.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /**
     * Never empty here, unlike JPush, which gives an empty id until it has registered.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
