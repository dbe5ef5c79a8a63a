/*
 * BaseBackup subclass in the WebDAV package; save is overridden with an empty body and performs no
 * work.
 */
package com.lanvolix.life_assistant.backup.webdav;

import com.lanvolix.life_assistant.backup.BaseBackup;

/**
 * 坚果云备份
 */
public class JianGuoBackup extends BaseBackup {
    @Override
    public void save() {
    }
}
