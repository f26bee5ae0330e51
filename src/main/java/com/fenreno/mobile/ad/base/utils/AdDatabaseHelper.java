/*
 * Keeps one process-wide SQLite helper for the database file "adsdk.db" at version 1 and runs raw
 * SQL statements against it. onCreate creates no tables, so any schema must come from statements
 * passed to execSql.
 */
package com.fenreno.mobile.ad.base.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private static volatile AdDatabaseHelper instance;
    private static final String tag = AdDatabaseHelper.class.getSimpleName();

    private AdDatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static AdDatabaseHelper getInstance(Context context) {
        // The volatile field lets the unlocked check see a fully built instance. The second check
        // inside the lock stops two racing threads from each creating one. Only the first caller's
        // context is ever used.
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AdDatabaseHelper(context, "adsdk.db",
                            null, 1);
                }
            }
        }

        return instance;
    }

    /**
     * Executes the given SQL statement on the writable database.
     *
     * @param sql
     */
    public void execSql(String sql) {
        Logger.d("%s->execSQL=>sql:%s", tag, sql);
        // On first use, opening the writable database creates the file and triggers onCreate.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("%s->onCreate", tag);
        this.database = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
