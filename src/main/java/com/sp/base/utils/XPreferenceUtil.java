/*
 * Stores and reads primitive and String values in one private SharedPreferences file, share_date.
 * setParam and getParam dispatch on the simple name of the value's runtime class and use a cached
 * instance. savePreference and getPreference use instanceof and look the file up on each call.
 * Both families reach the same file, so a value written by one can be read by the other. Every
 * write uses commit, which blocks the calling thread until the data is saved.
 */
package com.sp.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置管理
 */
public class XPreferenceUtil {

    private static final String FILE_NAME = "share_date";

    /**
     * Cached after the first getInstance call; later calls ignore the context they are given.
     */
    private static SharedPreferences spa;

    //取得偏好设置实例
    public static SharedPreferences getInstance(Context context) {
        if (spa == null) {
            //相当于偏好设置实例(singleton)
            spa = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return spa;
    }

    //设置参数
    public static void setParam(Context context, String keyWord, Object value) {
        // value must be non-null, because getClass is called on it. A type other than String,
        // Integer, Boolean, Float or Long puts nothing, yet the empty edit is still committed.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editer = XPreferenceUtil.getInstance(context).edit();
        if ("String".equals(type)) {
            editer.putString(keyWord, (String) value);
        } else if ("Integer".equals(type)) {
            editer.putInt(keyWord, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editer.putBoolean(keyWord, (Boolean) value);
        } else if ("Float".equals(type)) {
            editer.putFloat(keyWord, (Float) value);
        } else if ("Long".equals(type)) {
            editer.putLong(keyWord, (Long) value);
        }
        editer.commit();
    }

    //取得偏好设置编辑器
    private static SharedPreferences.Editor getEditer(Context context) {
        return XPreferenceUtil.getInstance(context).edit();
    }

    //取得参数值
    public static Object getParam(Context context, String keyWord, Object defValue) {
        // The class of the default picks the typed getter; for example, getParam(context, "k", 0)
        // returns an Integer. An unsupported type returns null. Reading a key that was stored with
        // a different type makes SharedPreferences throw ClassCastException.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sp = XPreferenceUtil.getInstance(context);
        if ("String".equals(type)) {
            return sp.getString(keyWord, (String) defValue);
        } else if ("Integer".equals(type)) {
            return sp.getInt(keyWord, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(keyWord, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            return sp.getFloat(keyWord, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sp.getLong(keyWord, (Long) defValue);
        }
        return null;
    }

    /**
     * 保存一个配置参数数据
     *
     * @param context Context
     * @param key     key
     * @param object  对象
     */
    public static void savePreference(Context context, String key, Object object) {
        // Unsupported types, including null, return before commit, so nothing is written.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, String.valueOf(object));
        } else {
            return;
        }
        editor.commit();
    }

    /**
     * 保存一个布尔配置参数
     *
     * @param context Context
     * @param key     key
     * @param object  对象
     */
    public static void savePreference(Context context, String key, boolean object) {
        // Java picks this overload for a primitive boolean argument instead of boxing it for the
        // Object version.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, object);
        editor.commit();
    }

    /**
     * 读取一个配置参数数据，数据类型取决于Object defaultObject
     *
     * @param context Context
     * @param key     key
     * @return 返回保存在文件中的对象类型，与传入的defaultObject参数类型一致
     */
    public static Object getPreference(Context context, String key, Object defaultObject) {
        // Unlike getParam, an unsupported or null default throws IllegalArgumentException instead
        // of returning null.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, String.valueOf(defaultObject));
        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
    }

    /**
     * 读取一个布尔配置参数
     *
     * @param context Context
     * @param key     key
     * @return 保存的布尔值，不存在时返回默认值
     */
    public static boolean getPreference(Context context, String key, boolean boo) {
        // boo is returned when the key is absent.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, boo);
    }

}
