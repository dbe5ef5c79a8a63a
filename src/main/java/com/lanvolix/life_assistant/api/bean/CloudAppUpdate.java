/*
 * Holds the latest app version the server reports as four plain text fields, with no checks, so
 * any field reads as null until something sets it.
 */
package com.lanvolix.life_assistant.api.bean;

/**
 * 云端最新的 App 版本信息
 */
public class CloudAppUpdate {
    // 版本名称，如 1.2.0
    private String versionName;

    // 更新说明（html）
    private String description;

    // 安装包下载地址
    private String apkUrl;

    // 安装包大小（单位M）
    private String apkSize;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * The size stays text, so a caller that needs a number must parse it.
     */
    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }
}
