/*
 * Carries a mobile number and SMS code for SMS login; both are fixed at construction and only
 * readable.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 手机号 + 短信验证码登录，未注册的手机号同时完成注册
 */
public class SmsLoginRequest {
    private String mobile;

    private String code;

    public SmsLoginRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
