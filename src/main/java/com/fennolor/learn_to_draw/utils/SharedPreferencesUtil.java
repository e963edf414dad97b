package com.fennolor.learn_to_draw.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    /**
     * Every helper here reads and writes one private file named "learn_to_draw".
     */
    public static SharedPreferences getSharePrefer(Context context) {
        return context.getSharedPreferences("learn_to_draw",
                Context.MODE_PRIVATE);
    }

    /**
     * 获取SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param defValue
     *            默认值
     */
    public static String getSharePreferValue(Context context, String key,
                                             String defValue) {
        // Each overload is chosen by the type of its default value. Read a key with the same type
        // it was written with, or getString/getInt/getBoolean/getLong throws ClassCastException.
        return getSharePrefer(context).getString(key, defValue);
    }

    /**
     * 设置SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param value
     *            数据
     */
    public static void setSharePreferValue(Context context, String key,
                                           int value) {
        SharedPreferences.Editor edit = getSharePrefer(context).edit();
        edit.putInt(key, value);
        // commit writes synchronously before returning. Its boolean success result is ignored.
        edit.commit();
    }

    /**
     * 获取SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param b
     *            默认值
     */
    public static int getSharePreferValue(Context context, String key, int b) {
        return getSharePrefer(context).getInt(key, b);
    }

    /**
     * 获取SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param b
     *            默认值
     */
    public static boolean getSharePreferValue(Context context, String key,
                                              boolean b) {
        return getSharePrefer(context).getBoolean(key, b);
    }

    /**
     * 设置SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param b
     *            数据
     */
    public static void setSharePreferValue(Context context, String key,
                                           boolean b) {
        SharedPreferences.Editor edit = getSharePrefer(context).edit();
        edit.putBoolean(key, b);
        edit.commit();
    }

    /**
     * 获取SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param b
     *            默认值
     */
    public static long getSharePreferValue(Context context, String key, long b) {
        return getSharePrefer(context).getLong(key, b);
    }

    /**
     * 设置SharePrefer存储的数据
     *
     * @param context
     *            数据保存的context
     * @param key
     *            数据保存的key
     * @param value
     *            数据
     */
    public static void setSharePreferValue(Context context, String key,
                                           long value) {
        SharedPreferences.Editor edit = getSharePrefer(context).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    //向指定key的字符串追加一个值，已包含时不重复添加
    public static void addSharePreferSetValue(Context context, String key,String value){
        SharedPreferences preferences = getSharePrefer(context);
        String oldValue = preferences.getString(key,"");
        // Matched between the commas, so a value inside a longer one still counts as new.
        if(("," + oldValue + ",").contains("," + value + ",")){
            return;
        }
        String newValue = oldValue + "," + value;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key,newValue);
        edit.commit();
    }
}
