/*
 * Carries the new password together with the current one for a password change, each set and read
 * through plain accessors.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 修改密码，需要提供老密码
 */
public class UpdatePasswordReq {
    // 新密码
    private String password;

    private String oldPassword;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
