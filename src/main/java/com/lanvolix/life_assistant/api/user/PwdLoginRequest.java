/*
 * Carries a mobile number and password for password login; both are fixed at construction and only
 * readable.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 手机号 + 密码登录
 */
public class PwdLoginRequest {
    private String mobile;

    private String password;

    public PwdLoginRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
