/*
 * Wraps a server reply as code, msg and data. Success depends on code alone, and the static
 * factories build a success or an error result directly, without the setters.
 */
package com.lanvolix.life_assistant.api.bean;

/**
 * 服务器接口的通用返回结果
 *
 * code 为 0 表示成功，其他值表示失败，msg 为失败的说明。
 *
 * @param <T> 返回数据类型
 */
public class CommonResult<T> {
    // 成功的返回码
    private static final int SUCCESS = 0;

    private Integer code;

    private String msg;

    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 返回码是否表示成功，null 不算成功
     */
    public static boolean isSuccess(Integer code) {
        // The null check must come first: the == comparison unboxes code, so a null code would
        // throw NullPointerException. Example: 0 gives true, while 401 or null give false.
        return code != null && code == SUCCESS;
    }

    public boolean isSuccess() {
        return isSuccess(code);
    }

    public boolean isError() {
        return !isSuccess();
    }

    public static <T> CommonResult<T> success(T data) {
        CommonResult<T> result = new CommonResult<>();
        result.code = SUCCESS;
        result.msg = "";
        result.data = data;
        return result;
    }

    /**
     * data is left null on an error result, so callers should read it only after isSuccess.
     */
    public static <T> CommonResult<T> error(Integer code, String msg) {
        CommonResult<T> result = new CommonResult<>();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
