/*
 * Keeps the access token and the refresh token in default SharedPreferences through SPStaticUtils,
 * under the keys "token" and "refresh_token". The getters return the library's default when a key
 * was never saved or has been cleared.
 */
package com.lanvolix.life_assistant.db;

import com.blankj.utilcode.util.SPStaticUtils;

public class TokenSpUtils {
    public static void saveToken(String token) {
        SPStaticUtils.put("token", token);
    }

    public static void saveRefreshToken(String token) {
        SPStaticUtils.put("refresh_token", token);
    }

    public static String getRefreshToken() {
        return SPStaticUtils.getString("refresh_token");
    }

    public static String getToken() {
        return SPStaticUtils.getString("token");
    }

    /**
     * Removes both keys, so later getToken and getRefreshToken calls return the default value.
     */
    public static void clearTokens() {
        SPStaticUtils.remove("token");
        SPStaticUtils.remove("refresh_token");
    }
}
