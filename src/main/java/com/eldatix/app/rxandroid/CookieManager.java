/*
 * Serves as OkHttp's cookie jar. Cookies from each response are stored per host in
 * SharedPreferences and copied into the WebView cookie store, and cookies from any other host are
 * also re-parsed and saved under the host of UrlConfig.HOST. loadForRequest rebuilds the request
 * host's cookies from storage and drops expired or non-matching ones. Both public methods are
 * synchronized, so reading and rewriting a host's stored set do not interleave.
 */
package com.eldatix.app.rxandroid;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatix.app.common.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 网络请求的 cookie (登录态): 按主机保存在 SharedPreferences 里, 重启后仍在;
 * 同时写入 WebView 的 CookieManager, 网页和同步登录态(qnnqumluserid)读得到.
 */
public class CookieManager implements CookieJar {

    private final SharedPreferences preferences;

    public CookieManager(Context context) {
        preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        save(url, cookies);
        // 接口和网页(UrlConfig.HOST)是同一个站点, 登录态也给网页的域名
        HttpUrl web = HttpUrl.parse(UrlConfig.HOST);
        // Skipped when the response already came from that host, so the cookies are not stored
        // twice; a cookie whose domain does not fit that host fails to parse and is dropped.
        if (!web.host().equals(url.host())) {
            List<Cookie> webCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                Cookie webCookie = Cookie.parse(web, cookie.toString());
                if (webCookie != null) {
                    webCookies.add(webCookie);
                }
            }
            save(web, webCookies);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : read(url).values()) {
            // Expiry is checked again because a stored cookie may have lapsed since it was saved;
            // matches also checks domain, path and the secure flag.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private void save(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> stored = read(url);
        android.webkit.CookieManager webView = android.webkit.CookieManager.getInstance();
        for (Cookie cookie : cookies) {
            // The key is name plus path, so a newer cookie with the same name and path replaces
            // the old one, while the same name on another path is kept.
            stored.put(cookie.name() + cookie.path(), cookie);
            webView.setCookie(url.toString(), cookie.toString());
        }
        Set<String> values = new HashSet<>();
        for (Cookie cookie : stored.values()) {
            // Only unexpired cookies are written back, so expired ones, including those a server
            // sends to delete a cookie, leave storage here.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                values.add(cookie.toString());
            }
        }
        // Replaces the whole set for the host; apply writes in the background.
        preferences.edit().putStringSet(url.host(), values).apply();
    }

    private Map<String, Cookie> read(HttpUrl url) {
        Map<String, Cookie> cookies = new HashMap<>();
        for (String value : preferences.getStringSet(url.host(), new HashSet<String>())) {
            // Each stored string is parsed against the request url, and entries that no longer
            // parse are skipped.
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null) {
                cookies.put(cookie.name() + cookie.path(), cookie);
            }
        }
        return cookies;
    }
}
