/*
 * Holds app-wide settings: the log tag, local and production server addresses, the mutable prod
 * switch that Utils.getBaseUrl reads, and default connect and read timeouts in milliseconds.
 */
package com.lanvolix.life_assistant.common;

/**
 * App 全局配置类
 */
public class Config {

    public static final String tag = "LifeAssistant";


    public static final String LOCAL_SERVER_ADDR = "http://192.168.199.116:48080";


    // 平台的服务器的地址, 系统属性 life_assistant.server 可指向其他服务器
    public static final String PROD_SERVER_ADDR = System.getProperty("life_assistant.server", "https://api.notes.example");

    // 是否是生产环境
    public static boolean prod = true;

    // 默认的连接超时时间
    public static int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    // 默认的读超时时间
    public static int DEFAULT_READ_TIMEOUT = 60 * 1000;


}
