/*
 * Builds the signature only from the request class's own declared fields, so fields inherited from
 * a superclass never enter the signed string.
 */
package com.eldatix.app.rxandroid;

import com.eldatix.app.utils.MD5Util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：请求中已赋值的参数（sign 除外）按参数名排序，
 * 拼成 name1=value1&name2=value2... 后取 MD5
 */
public class SignUtils {

    public static String sign(Object request) {
        // A TreeMap keeps names in ascending string order; for example, time, appkey and content
        // become appkey, content, time.
        Map<String, String> params = new TreeMap<>();
        try {
            for (Field field : request.getClass().getDeclaredFields()) {
                // Static fields and the sign field itself are left out.
                if (Modifier.isStatic(field.getModifiers()) || "sign".equals(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(request);
                // Null fields are skipped, but a primitive field such as an int is never null, so
                // an unset int is still signed as 0.
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For example, appkey=a and time=1 give "appkey=a&time=1" before MD5Util.MD hashes it;
            // values are not URL-encoded.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return MD5Util.MD(builder.toString());
    }
}
