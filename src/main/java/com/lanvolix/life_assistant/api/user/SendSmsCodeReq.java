/*
 * Request body pairing a mobile number with a scene code, normally one of the three SCENE
 * constants; the constructor's phone argument fills the mobile field.
 */
package com.lanvolix.life_assistant.api.user;

public class SendSmsCodeReq {
    private String mobile;
    private int scene;
    // ---------------------------验证码场景----------------------------
    /**
     * 登录
     */
    public static final int SCENE_LOGIN = 1;
    /**
     * 修改手机
     */
    public static final int SCENE_UPDATE_MOBILE = 2;
    /**
     * 重置密码
     */
    public static final int SCENE_RESET_PASSWORD = 3;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Scene is not checked against the constants, so any int is accepted and sent as given.
     */
    public SendSmsCodeReq(String phone, int scene) {
        this.mobile = phone;
        this.scene = scene;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
