package khronos.andqr.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedList;
import java.util.List;

public final class ContentQueryHelper {
    public Context context;

    public ContentQueryHelper(final Context context) {
        this.context = context;
    }

    /**
     * Queries for all values of the given columns where the where clause is met and returns a
     * list.
     *
     * @param uri                    the Uri that will be queried
     * @param columnToReturn         the String representing the column to return
     * @param whereClause            the String representing the column to query by
     * @param whereClauseMustBeEqual the String containing the value that must be equal
     * @return a List of String values representing the results
     */
    public List<String> queryColumnValues(final Uri uri,
                                          final String whereClause,
                                          final String columnToReturn,
                                          final String whereClauseMustBeEqual) {
        // Arguments are taken in the order uri, whereClause, columnToReturn,
        // whereClauseMustBeEqual. An empty result gives an empty list.
        final List<String> list = new LinkedList<>();

        // whereClause is a column name pasted into the selection, and only the value is bound. For
        // example, "name" with "x" gives selection "name = ?" and arguments ["x"]. A null
        // projection returns every column.
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                whereClause + " = ?",
                new String[]{whereClauseMustBeEqual},
                null);

        while (cursor.moveToNext()) {
            // Values are added in cursor order, and duplicates are kept.
            list.add(cursor.getString(cursor.getColumnIndex(columnToReturn)));
        }

        cursor.close();
        return list;
    }
}
