/*
 * Keeps login, account, language, country and first-run settings as key/value pairs in the private
 * SharedPreferences file named shuo. Every setter saves through commit(), which writes
 * synchronously on the calling thread. Every getter returns a fixed default while its key is
 * absent. clear wipes all keys at once, so every getter falls back to its default afterwards.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;

public class LocalDataManager {

    /**
     * Every method uses this file name, so values saved under a different name would not be seen
     * here.
     */
    private static final String NAME = "shuo";

    public static String getPhoneNumber(Context context){
        // Returns an empty string until setPhoneNumber has run.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("phoneNumber","");
    }

    public static void setPhoneNumber(Context context,String phoneNumber){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("phoneNumber",phoneNumber).commit();
    }

    /**
     * Reads the same password key as getPassword, so each of the two getter/setter pairs sees the
     * other's writes.
     */
    public static String getPassWord(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("password","");
    }

    public static void setPassWord(Context context,String password){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("password",password).commit();
    }
    public static void setLogin(Context context,boolean isLogin){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putBoolean("is_login",isLogin).commit();
    }
    public static boolean isLogin(Context context){
        // Returns false on a fresh install and after clear.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("is_login",false);
    }
    public static boolean isFirst(Context context){
        // Returns true until setFirst runs. setFirst can only store false, so only clear brings
        // the flag back to true.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("is_first",true);
    }
    public static void setFirst(Context context){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putBoolean("is_first",false).commit();
    }
    public static void setTid(Context context, String tid){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("tid",tid).commit();
    }
    public static String getTid(Context context){
        // Returns an empty string while no id has been saved.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("tid","");
    }
    public static void setLanguageId(Context context, String LanguageId){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("language_id",LanguageId).commit();
    }
    public static void setLanguageIcon(Context context, String LanguageIcon){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("language_icon", LanguageIcon).commit();
    }
    public static String getLanguageIcon(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("language_icon","");
    }
    public static String getLanguageId(Context context){
        // The language id and icon are stored independently, and each returns an empty string
        // until its own setter runs.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("language_id","");
    }
    public static void setMobile(Context context,String mobile){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("mobile",mobile).commit();
    }
    public static String getMobile(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("mobile","");
    }
    /**
     * Writes the same key as setPassWord.
     */
    public static void setPassword(Context context,String password){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("password",password).commit();
    }
    public static String getPassword(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("password","");
    }
    public static void clear(Context context){
        // Removes every key in the file, including is_first and first_apply. After this, isFirst
        // and isFirstApply report true again and the country getters return 中国 and +86.
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void setOtherId(Context context,String otherId){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("otherId",otherId).commit();
    }
    public static String getOtherId(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("otherId","");
    }
    public static void setOtherType(Context context,int type){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putInt("otherType",type).commit();
    }
    public static int getOtherType(Context context){
        // Returns 0 when no type has been saved.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getInt("otherType",0);
    }

    public static boolean isFirstApply(Context context){
        // Follows the same one-way pattern as isFirst, but under its own key first_apply.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getBoolean("first_apply",true);
    }
    public static void setFirstApply(Context context){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putBoolean("first_apply",false).commit();
    }


    public static void setSinaToken(Context context,String token){
        // Saved under the key access_token, and read back as an empty string while unset.
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("access_token",token).commit();
    }
    public static String getSinaToken(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("access_token","");
    }

    public static void setCountryName(Context context,String name){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("country_name",name).commit();
    }
    public static String getCountryName(Context context){
        // The defaults 中国 here and +86 in getCountryCode form a matching name and code while
        // neither value is set.
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("country_name","中国");
    }

    public static void setCountryCode(Context context,String code){
        context.getSharedPreferences(NAME,Context.MODE_PRIVATE).edit().putString("country_code",code).commit();
    }
    public static String getCountryCode(Context context){
        return context.getSharedPreferences(NAME,Context.MODE_PRIVATE).getString("country_code","+86");
    }

}
