package com.lanvolix.life_assistant.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvolix.life_assistant.db.User;

/**
 * 全局变量
 */
public class GlobalVars {
    /**
     * 当前用户，未登录时可能为 null
     */
    public static User currentUser;

    /**
     * 全局的 Gson，日期按 yyyy-MM-dd HH:mm:ss 读写
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
}
