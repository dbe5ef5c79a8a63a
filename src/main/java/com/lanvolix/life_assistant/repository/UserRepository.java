/*
 * Declares account operations: token refresh with a boolean result, the current user exposed as
 * LiveData, profile, avatar and password changes, login by password or SMS code, logout and
 * account deletion. Most of these methods report back through a Callback with a ResultCodes value.
 */
package com.lanvolix.life_assistant.repository;

import androidx.lifecycle.LiveData;

import com.lanvolix.life_assistant.db.User;

public interface UserRepository {

    /**
     * 刷新token
     */
    boolean refreshToken();

    /**
     * 获取当前用户实体类
     */
    LiveData<User> getCurrentUser();


    /**
     * 更新用户信息
     */
    void updateUser(User user);

    /**
     * 密码登录
     */
    void pwdLogin(String phone, String pwd, Callback callback);

    /**
     * 短信验证登录
     */
    void smsLogin(String phone, String code, Callback callback);

    /**
     * 发送短信
     */
    void sendSmsCode(String phone, int type, Callback callback);

    /**
     * 退出登录
     */
    void logout(Callback callback);


    /**
     * 设置密码
     */
    void initPassword(String password, Callback callback);


    /**
     * 更新密码
     */
    void updatePassword(String oldPassword, String newPassword, Callback callback);


    /**
     * 重置下密码
     */
    void resetPassword(String phone, String pin, String password, Callback callback);

    /**
     * 上传头像
     */
    void uploadAvatar(String path, Callback callback);

    /**
     * 更新昵称
     */
    void updateNickname(String nickname, Callback callback);

    /**
     * Unlike logout and deleteAccount, this takes no callback, so the caller gets no result.
     */
    void removeCurrentUser();

    /**
     * Completion is reported only through the Callback.
     */
    void deleteAccount(Callback callback);
}
