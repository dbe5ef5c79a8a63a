/*
 * Carries only the new password for a first-time password set, through a plain getter and setter.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 首次设置密码
 */
public class InitPasswordReq {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
