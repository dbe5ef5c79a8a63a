/*
 * Four outcome codes, passed to Callback and ResultCallback.
 */
package com.lanvolix.life_assistant.repository;

public enum ResultCodes {
    Success,
    Fail,
    // 未授权
    Unauthorized,

    NoData,
}
