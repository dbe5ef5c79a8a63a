/*
 * Callback that reports a result code, a typed data value and a message.
 */
package com.lanvolix.life_assistant.repository;

public interface ResultCallback<T> {
    /**
     * 返回结果
     */
    void result(ResultCodes code, T data, String message);
}
