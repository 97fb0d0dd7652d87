// Stand-in for the ad SDK's SQL builder: an insert is a table and its values.
package com.czhj.sdk.common.Database;

import android.content.ContentValues;

public class SQLiteBuider {
    public static class Insert {
        public final String table;
        public final ContentValues values;

        public Insert(final String table, final ContentValues values) {
            this.table = table;
            this.values = values;
        }
    }
}
