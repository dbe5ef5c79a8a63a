/*
 * Six event kinds covering record saves and uploads, list refresh and account changes.
 */
package com.lanvolix.life_assistant.event;

public enum EventType {
    SaveTextRecordSuccess,
    UploadTextRecords,
    UI_Update_TextRecords,
    Logined,
    LoginOut,
    DeleteAccount
}
