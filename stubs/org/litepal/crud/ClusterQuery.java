/*
 * Working replacement for org.litepal.crud.ClusterQuery (LitePal, not served by any registry): a
 * query built by DataSupport.where, run against the table of the class given to findLast.
 */
package org.litepal.crud;

import android.database.Cursor;

/**
 * Only findLast here, unlike LitePal's, which also finds lists.
 */
public class ClusterQuery {
    private final String whereClause;
    private final String[] whereArgs;

    ClusterQuery(String whereClause, String[] whereArgs) {
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /** The matching row with the highest id, or null when none matches. */
    public <T> T findLast(Class<T> modelClass) {
        Cursor cursor = DataSupport.openTable(modelClass).query(modelClass.getSimpleName(), null, whereClause,
                whereArgs, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? DataSupport.fromCursor(modelClass, cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
