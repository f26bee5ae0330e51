/*
 * Keeps the library's own ad records in a SQLite table named after the SELF type description and
 * lets them be wiped. The table is created in the constructor of a lazily built singleton, so it
 * exists before clear can run.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenreno.mobile.ad.base.utils.AdDatabaseHelper;
import com.fenreno.mobile.ad.base.utils.Logger;

public class SelfAdCache {

    private static final String TAG = SelfAdCache.class.getSimpleName();

    private static volatile SelfAdCache instance;

    private Context context;

    private final String tableName;
    private final String createTableSql;

    private SelfAdCache(Context context) {
        this.context = context;
        // This creates the SelfAd singleton with this context if it does not exist yet.
        this.tableName = SelfAd.getInstance(context).getType().getDescription();
        this.createTableSql = "create table if not exists " + this.tableName + "(id integer primary key,image_url varchar(512) not null,image_file varchar(256) not null,ad_url varchar(512) not null);";

        AdDatabaseHelper.getInstance(context).execSql(this.createTableSql);
    }

    public static SelfAdCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SelfAdCache.class) {
                if (instance == null) {
                    instance = new SelfAdCache(context);
                }
            }
        }

        return instance;
    }

    public void clear() {
        SQLiteDatabase db = AdDatabaseHelper.getInstance(context).getWritableDatabase();
        if (db != null) {
            try {
                // A where clause of "1" matches every row, so the table is emptied but kept.
                db.delete(tableName, "1", null);
            } catch (SQLException e) {
                Logger.e("%s->clear->exception:%s", TAG, e.getMessage());
            } finally {
                // The database is closed whether the delete succeeded or threw SQLException.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }
}
