/*
 * Holds a code and message pair fixed once in the constructor, plus NOT_EXIST, a shared constant
 * of -1.
 */
package com.lanvolix.life_assistant.api.bean;

public class ErrorCode {
    private final Integer code;
    private final String msg;

    public ErrorCode(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


    public static final int NOT_EXIST = -1;
}
