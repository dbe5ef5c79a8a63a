package com.lanvolix.life_assistant.backup;

public interface IBackup {
    /**
     * Returns nothing, so callers get no success signal from this call.
     */
    void save();
}
