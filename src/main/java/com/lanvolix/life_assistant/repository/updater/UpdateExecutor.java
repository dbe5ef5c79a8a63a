/*
 * Single entry point: commit one pending change and report through the callback.
 */
package com.lanvolix.life_assistant.repository.updater;

import com.lanvolix.life_assistant.repository.Callback;

/**
 * 数据更新提交
 */
public interface UpdateExecutor {
    void commit(Callback callback);

}
