/*
 * Supplies the hook Room calls after the auto migrations that name this spec in MyDatabase (4 to 5
 * and 5 to 6); the empty body adds no step beyond the schema changes Room works out itself.
 */
package com.lanvolix.life_assistant.db;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MyAutoMigration implements AutoMigrationSpec {
    @Override
    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
        // Invoked once auto migration is done
    }
}
