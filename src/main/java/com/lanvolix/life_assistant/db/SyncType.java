/*
 * Values stored in the sync_type column of the synced tables; the DAO queries filter on the
 * literal 'Deleted', so SYNC_DELETED must keep that exact spelling.
 */
package com.lanvolix.life_assistant.db;

public class SyncType {
    public static final String SYNC_ADD = "Add";
    public static final String SYNC_UPDATE = "Update";
    public static final String SYNC_DELETE = "Delete";
    public static final String SYNC_DONE = "Done";
    public static final String SYNC_DELETED = "Deleted";
}
