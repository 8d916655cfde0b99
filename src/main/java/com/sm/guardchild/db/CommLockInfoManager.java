/*
 * Keeps the lock flags in a private SQLite database opened by the constructor, which also creates
 * the table when it is absent. Every setter goes through update, which inserts a bare row for the
 * package and then sets one column, so writes work for packages never seen before.
 * isLockedPackageName reads both columns back; LockService calls it on each poll.
 */
package com.sm.guardchild.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One row per package: whether the parent has locked it, and whether it is unlocked this time.
 * A row is created on its first write.
 */
public class CommLockInfoManager {

    private static final String TABLE = "comm_lock_info";

    private final SQLiteDatabase mDb;

    public CommLockInfoManager(Context context) {
        mDb = context.openOrCreateDatabase("guardchild.db", Context.MODE_PRIVATE, null);
        // packageName is the primary key, so each package has at most one row; both flags start at
        // 0.
        mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (packageName TEXT PRIMARY KEY, isLocked INTEGER NOT NULL DEFAULT 0,"
                + " isSetUnLock INTEGER NOT NULL DEFAULT 0)");
    }

    public void lockCommApplication(String packageName) {
        update(packageName, "isLocked", true);
    }

    public void unlockCommApplication(String packageName) {
        update(packageName, "isLocked", false);
    }

    /**
     * This clears the unlock flag rather than setting isLocked; lockCommApplication is the method
     * that sets isLocked.
     */
    public void setLockCommApplication(String packageName) {
        update(packageName, "isSetUnLock", false);
    }

    public void setUnlockCommApplication(String packageName) {
        update(packageName, "isSetUnLock", true);
    }

    public void setIsUnLockThisApp(String packageName, boolean isSetUnLock) {
        update(packageName, "isSetUnLock", isSetUnLock);
    }

    /** Locked by the parent and not unlocked this time. */
    public boolean isLockedPackageName(String packageName) {
        Cursor cursor = mDb.rawQuery("SELECT 1 FROM " + TABLE
                + " WHERE packageName = ? AND isLocked = 1 AND isSetUnLock = 0", new String[]{packageName});
        try {
            // moveToFirst is true only when a matching row exists, so a package with no row counts
            // as not locked.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void update(String packageName, String column, boolean value) {
        ContentValues row = new ContentValues();
        row.put("packageName", packageName);
        // CONFLICT_IGNORE makes the insert do nothing when the row exists, so the update below
        // always has a row to change; a new row keeps the default 0 in the other column.
        mDb.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put(column, value ? 1 : 0);
        mDb.update(TABLE, values, "packageName = ?", new String[]{packageName});
    }
}
