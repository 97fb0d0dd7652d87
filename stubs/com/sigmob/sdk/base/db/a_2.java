// Stand-in for the Sigmob SDK's database helper: inserts the described row and reports how it went.
package com.sigmob.sdk.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.czhj.sdk.common.Database.SQLiteBuider;

public class a_2 {
    public interface a_3 {
        void onSuccess();

        void onFailed(Throwable error);
    }

    public static void c(final SQLiteDatabase database, final SQLiteBuider.Insert insert, final a_3 callback) {
        try {
            // ContentValues are bound as parameters
            database.insertOrThrow(insert.table, null, insert.values);
        } catch (final Throwable error) {
            callback.onFailed(error);
            return;
        }
        callback.onSuccess();
    }
}
