/*
 * Lazily created singleton: the holder class builds the one instance on the first getInstance
 * call, through class initialization.
 */
package com.lanvolix.life_assistant.repository.updater;

/**
 * Updater管理类
 */

public class UpdateManager {


    private UpdateManager() { }

    public static UpdateManager getInstance()
    {
        return UpdateManager.UpdateManagerHolder.instance;
    }


    private static class UpdateManagerHolder {
        public static UpdateManager instance = new UpdateManager();
    }
}
