/*
 * Resolves Android resource ids and resources by name, preferring entries of the com.sp.skin
 * package over the app's own package. Every id lookup goes through getIdentifier, which tries four
 * sources in turn and caches nonzero ids in a static map shared by all callers. The string,
 * drawable and layout helpers turn a zero id into "", null, or a logged null. Styleable lookups
 * use a separate reflective path without the cache, because they may return arrays.
 */
package com.sp.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

public class XResourceUtil {
    private static final String TAG = "XResourceUtil";
    private static final String SKIN_PACKAGE = "com.sp.skin";
    /**
     * Keys look like "drawable:icon"; the map is static and not tied to any Context, so an id
     * found once is returned to every later caller asking for the same type and name.
     */
    private static final ConcurrentHashMap<String, Integer> sResCache = new ConcurrentHashMap<>();

    // ========================== 通用资源获取 ==========================
    public static String getStringByName(Context context, String name) {
        int id = getStringId(context, name);
        return id != 0 ? context.getString(id) : "";
    }

    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableId(context, name);
        return id != 0 ? context.getResources().getDrawable(id) : null;
    }

    public static Drawable getMipmapByName(Context context, String name) {
        int id = getMipmapId(context, name);
        return id != 0 ? context.getDrawable(id) : null;
    }

    // ========================== 布局加载（重载方法） ==========================
    public static View getLinearLayoutByName(Context context, String name) {
        return getLinearLayoutByName(context, name, null);
    }

    public static View getLinearLayoutByName(Context context, String name, ViewGroup root) {
        return getLinearLayoutByName(context, name, root, false);
    }

    /**
     * An unknown layout name returns null before inflating, and inflation errors are logged with
     * the id in hex and also return null, so callers must handle null.
     */
    public static View getLinearLayoutByName(Context context, String name, ViewGroup root, boolean attachToRoot) {
        int layoutId = getLayoutId(context, name);
        if (layoutId == 0) {
            Log.e(TAG, "Layout not found: " + name);
            return null;
        }
        try {
            return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
        } catch (Exception e) {
            Log.e(TAG, "Inflate failed for layout: " + name + " (id: " + Integer.toHexString(layoutId) + ")", e);
            return null;
        }
    }

    // ========================== 特定资源ID获取 ==========================
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    // ========================== 私有核心方法 ==========================
    private static int getIdentifier(Context context, String name, String defType) {
        // A null name or context returns 0 without logging or caching.
        if (name == null || context == null) return 0;

        final String cacheKey = defType + ":" + name;
        final Integer cachedId = sResCache.get(cacheKey);
        // Only nonzero ids are cached, so a missing resource is searched for again, and warned
        // about again, on every call.
        if (cachedId != null && cachedId != 0) {
            return cachedId;
        }

        Resources res = context.getResources();
        int resId = 0;

        // 1. 尝试从皮肤包查找
        String skinResName = SKIN_PACKAGE + ":" + defType + "/" + name;
        // Passing a fully qualified "package:type/name" string with null type and package makes
        // getIdentifier read all three parts from that string.
        resId = res.getIdentifier(skinResName, null, null);

        // 2. 尝试通过反射获取皮肤包的 R 类
        if (resId == 0) {
            try {
                ClassLoader skinClassLoader = context.getClassLoader();
                // Uses the app's own class loader, so this step succeeds only when that loader can
                // see the skin R class; the nested class name is R$ plus the type, for example
                // R$drawable.
                Class<?> skinRClass = skinClassLoader.loadClass(SKIN_PACKAGE + ".R$" + defType);
                Field field = skinRClass.getField(name);
                resId = field.getInt(null);
            } catch (Exception ignored) {
                // 忽略异常，继续尝试默认资源
            }
        }

        // 3. 尝试从默认资源获取
        if (resId == 0) {
            // Falls back to the host package's resources by plain name and type.
            resId = res.getIdentifier(name, defType, context.getPackageName());
        }

        // 4. 最后尝试通过默认 R 类获取
        if (resId == 0) {
            try {
                ClassLoader defaultClassLoader = context.getClassLoader();
                Class<?> defaultRClass = defaultClassLoader.loadClass(
                        context.getPackageName() + ".R$" + defType
                );
                Field field = defaultRClass.getField(name);
                resId = field.getInt(null);
            } catch (Exception ignored) {
                // 忽略异常
            }
        }

        if (resId != 0) {
            sResCache.put(cacheKey, resId);
        } else {
            Log.w(TAG, "Resource not found: " + name + " [" + defType + "]");
        }

        return resId;
    }

    /**
     * Returns the value of a styleable int field, which is an attribute index; a name that
     * resolves to an array, or to nothing, gives 0.
     */
    public static int getStyleable(Context context, String name) {
        Object value = getResourceId(context, name, "styleable");
        return (value instanceof Integer) ? (int) value : 0;
    }

    public static int[] getStyleableArray(Context context, String name) {
        Object value = getResourceId(context, name, "styleable");
        // An unknown name gives an empty array rather than null, so callers can iterate over the
        // result without a check.
        return (value instanceof int[]) ? (int[]) value : new int[0];
    }

    private static Object getResourceId(Context context, String name, String type) {
        // 尝试从皮肤包R类获取
        try {
            ClassLoader skinClassLoader = context.getClassLoader();
            Class<?> skinR = skinClassLoader.loadClass(SKIN_PACKAGE + ".R$" + type);
            Field field = skinR.getField(name);
            // field.get boxes an int field as Integer and returns an int[] field as it is, which
            // is why the callers test the type with instanceof.
            return field.get(null);
        } catch (Exception ignored) {
        }

        // 尝试从默认R类获取
        try {
            ClassLoader defaultClassLoader = context.getClassLoader();
            Class<?> defaultR = defaultClassLoader.loadClass(
                    context.getPackageName() + ".R$" + type
            );
            Field field = defaultR.getField(name);
            return field.get(null);
        } catch (Exception ignored) {
        }

        // Returned when neither R class has a public field with this name.
        return null;
    }
}
