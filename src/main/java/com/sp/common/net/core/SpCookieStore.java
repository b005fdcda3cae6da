/*
 * Keeps cookies in three places: a PersistentCookieStore created for each call, a static map from
 * name to value, and the WebView CookieManager. saveFromResponse updates all three from one HTTP
 * response. loadForRequest reads only the persistent store, and cleanCookie empties all three. The
 * static map is created when the class loads, so syncCookie and getCookie can run before any
 * response has been saved.
 */
package com.sp.common.net.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.sp.common.http.Cookie;
import com.sp.common.http.HttpUrl;
import com.sp.common.http.store.PersistentCookieStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpCookieStore {

    private static volatile SpCookieStore sInstance;
    /**
     * Static and shared by all callers. It holds the latest value seen for each cookie name, and
     * access to it is synchronised on SpCookieStore.class.
     */
    private static HashMap<String, String> mCookieMap = new HashMap<>();

    public static SpCookieStore getInstance() {
        if (sInstance == null) {
            synchronized (SpCookieStore.class) {
                if (sInstance == null) {
                    sInstance = new SpCookieStore();
                }
            }
        }
        return sInstance;
    }

    public List<Cookie> loadForRequest(Context mContext, HttpUrl url) {
        // A null context gives an empty list instead of reading storage.
        return mContext != null ? new PersistentCookieStore(mContext).get(url) : Collections.emptyList();
    }

    public void syncCookie(String[] cookieStrings) {
        synchronized (SpCookieStore.class) {
            for (String cookieString : cookieStrings) {
                // Splits on the first "=" only, so "a=b=c" stores key a with value b=c. A
                // string with no "=" is skipped.
                String[] cookieKV = cookieString.split("=", 2);
                if(cookieKV.length >= 2){
                    mCookieMap.put(cookieKV[0], cookieKV[1]);
                }
            }
        }
    }


    public void saveFromResponse(Context mContext, HttpUrl url, List<Cookie> cookies) {
        if (mContext == null) {
            return;
        }

        synchronized (SpCookieStore.class) {
            for (Cookie cookie : cookies) {
                // A cookie whose value is "deleted" is not stored, and any earlier entry with that
                // name is removed from the map.
                if (!"deleted".equals(cookie.value())) {
                    mCookieMap.put(cookie.name(), cookie.value());
                } else {
                    mCookieMap.remove(cookie.name());
                }
            }
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(mContext);
        // Deleted cookies are removed from disk, and each one also wipes the whole WebView cookie
        // store. The others are saved under the URL's host.
        if (!cookies.isEmpty()) {
            for (Cookie cookie : cookies) {
                if ("deleted".equals(cookie.value())) {
                    cookieStore.remove(url, cookie);
                    cleanWebviewCookie();
                } else {
                    cookieStore.add(url.host(), cookie);
                }
            }
        }

        //转存同步到webview加载数据
        String[] cookieStrs = getCookie();
        // Pushes every entry in the map, not just this response's cookies, to the WebView under
        // the host name, without clearing it first.
        synchronousWebCookies(mContext,url.host(),cookieStrs,false);
    }

    public void cleanWebviewCookie(){
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Clears session cookies, then all cookies, in the WebView store only; the disk store and
        // the map are left untouched.
        cm.removeSessionCookie();
        cm.removeAllCookie();
    }


    public String[] getCookie() {
        StringBuilder sbCookie = new StringBuilder();
        synchronized (SpCookieStore.class) {
            for (Map.Entry<String, String> entry : mCookieMap.entrySet()) {
                // Entries with an empty name or value are left out of the output.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    sbCookie.append(entry.getKey()).append("=");
                    sbCookie.append(entry.getValue()).append(";");
                }
            }
        }
        String cookieValue = sbCookie.toString();
        // For a map {a=1, b=2} this builds "a=1;b=2;", and the split gives ["a=1","b=2"] because
        // Java drops the trailing empty part.
        return cookieValue.split(";");
    }

    // 同步cookie
    public void synchronousWebCookies(Context context, String url, String[] cookies, boolean isRemoveAll){
        // Returns without touching WebView when the host is empty or there are no cookie strings.
        if (TextUtils.isEmpty( url ) || cookies == null || cookies.length <= 0)
            return;

        CookieSyncManager csm = null;
        // Below API 21, CookieSyncManager has to be created before CookieManager is used and
        // synced afterwards; from API 21 on, flush does the persisting.
        if (Build.VERSION.SDK_INT < 21) {
            csm = CookieSyncManager.createInstance( context );
        }

        // 将cookie同步到CookieManager
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie( true );
        if (isRemoveAll) {
            cm.removeSessionCookie();
            cm.removeAllCookie();
        }

        for (String cookie : cookies) {
            // Each "name=value" string is set for the given host, one cookie at a time.
            cm.setCookie( url, cookie );
        }

        if (Build.VERSION.SDK_INT < 21) {
            assert csm != null;
            csm.sync();
        }else{
            cm.flush(); //保存
        }
    }


    //清除cookie
    public void cleanCookie(Context context){
        // Empties the disk store, then the WebView cookies, then the in-memory map, so nothing is
        // left for later requests or pages.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        cookieStore.removeAll();

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance( context );
        }

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie( true );
        cm.removeSessionCookie();
        cm.removeAllCookie();

        synchronized (SpCookieStore.class) {
            mCookieMap.clear();
        }
    }



}
