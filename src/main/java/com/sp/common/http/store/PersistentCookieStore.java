/*
 * Cookies kept in SharedPreferences per host, so a login cookie outlives the process. Expired
 * cookies are dropped when read.
 */
package com.sp.common.http.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.sp.common.http.Cookie;
import com.sp.common.http.HttpUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersistentCookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("sp_cookie_store", Context.MODE_PRIVATE);
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : prefs.getStringSet(url.host(), new HashSet<>())) {
            Cookie cookie = Cookie.parse(url, line);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void add(String host, Cookie cookie) {
        Set<String> lines = withoutName(host, cookie.name());
        lines.add(cookie.toString());
        prefs.edit().putStringSet(host, lines).apply();
    }

    public void remove(HttpUrl url, Cookie cookie) {
        prefs.edit().putStringSet(url.host(), withoutName(url.host(), cookie.name())).apply();
    }

    public void removeAll() {
        prefs.edit().clear().apply();
    }

    private Set<String> withoutName(String host, String name) {
        Set<String> lines = new HashSet<>();
        for (String line : prefs.getStringSet(host, new HashSet<>())) {
            if (!line.startsWith(name + "=")) {
                lines.add(line);
            }
        }
        return lines;
    }
}
