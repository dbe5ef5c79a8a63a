/*
 * Holds the profile the server returns: nickname, avatar, mobile and whether a password is set,
 * each read and written through plain accessors.
 */
package com.lanvolix.life_assistant.api.user;

/**
 * 云端的用户信息
 */
public class CloudUserInfo {
    private String nickname;

    private String avatar;

    private String mobile;

    /**
     * 是否已经设置了密码
     */
    private boolean passwordSet;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * passwordSet is a primitive boolean, so it reads false when never set rather than null.
     */
    public boolean getPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
