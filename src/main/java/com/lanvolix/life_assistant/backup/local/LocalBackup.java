/*
 * Local backup variant of BaseBackup; its save override has an empty body, so calling it does
 * nothing.
 */
package com.lanvolix.life_assistant.backup.local;

import com.lanvolix.life_assistant.backup.BaseBackup;

/**
 * 本地备份
 */
public class LocalBackup extends BaseBackup {

    @Override
    public void save() {
    }


}
