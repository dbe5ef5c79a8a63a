/*
 * Holds the result of a login or a token refresh: both tokens, the user id, and whether this login
 * registered a new user.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 登录、刷新token的返回结果
 */
public class LoginResp {
    private String accessToken;

    private String refreshToken;

    private Long userId;

    /**
     * 是否是本次新注册的用户
     */
    private boolean regist;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * A primitive boolean, so it reads false unless set to true.
     */
    public boolean isRegist() {
        return regist;
    }

    public void setRegist(boolean regist) {
        this.regist = regist;
    }
}
