/*
 * Single-method callback that reports a result code together with a message text.
 */
package com.lanvolix.life_assistant.repository;

public interface Callback {
    /**
     * 返回结果
     *
     * @param message：结果内容
     */
    void result(ResultCodes code, String message);
}
