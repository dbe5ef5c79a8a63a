/*
 * Carries a mobile number, the SMS code and the new password for a password reset, each set and
 * read through plain accessors with no checks.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 通过短信验证码重置密码
 */
public class ResetPasswordRequest {
    private String mobile;

    private String code;

    // 新密码
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
