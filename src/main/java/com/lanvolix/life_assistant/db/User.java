/*
 * Room entity for the signed-in user's profile and account flags, with plain getters and setters
 * and no logic. Two flags, logined and passwordSet, are primitive and start false on a new object.
 * The other flags are boxed Booleans that stay null until set.
 */
package com.lanvolix.life_assistant.db;

import androidx.room.Entity;

/**
 * 当前登录的用户，表中只保留一条。id 是用户在服务器端的id。
 */
@Entity(tableName = "tb_users")
public class User extends BaseData {
    /**
     * 是否已登录
     */
    private boolean logined;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Boxed like blocked and confirmed below, so null is a third state distinct from false; check
     * for null before unboxing.
     */
    private Boolean gender;

    private Boolean blocked;

    private Boolean confirmed;

    private String provider;

    private String email;

    /**
     * 封面图片地址
     */
    private String coverUrl;

    /**
     * 是否已设置密码
     */
    private boolean passwordSet;

    /**
     * False until set, so a newly built User counts as logged out.
     */
    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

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

    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Named getPasswordSet rather than isPasswordSet. It defaults to false, so an unset value
     * reads as no password set.
     */
    public boolean getPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
