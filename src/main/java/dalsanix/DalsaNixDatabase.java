/*
 * Gives read-only access to a SQLite database that ships in the app assets. The first query copies
 * the asset into the app's database directory if no file is there yet. It then opens the file
 * read-only and keeps the connection in a field for later calls. getCountryPopularity sums usage
 * per country and turns every failure along that path into a logged error and an empty map.
 */
package dalsanix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.io.CloseableKt;

public final class DalsaNixDatabase {
    private static final String DATABASE_NAME = "server_database.db";
    private static final String TAG = "DalsaNixDatabase";
    /**
     * Volatile, so a reference written by one thread is seen by the others.
     */
    public static volatile DalsaNixDatabase instance;
    /** The companion, which ServerRepository locks while it makes the one instance. */
    public static final Object cache = new Object();
    /**
     * Stays null until the first query opens it, and it is opened again whenever it is found
     * closed.
     */
    public SQLiteDatabase database;
    public final Context context;

    public DalsaNixDatabase(Context context) {
        this.context = context;
    }

    // Copies the bundled database out of the assets on first use and returns its path
    public final String ensureDatabaseFile() throws IOException {
        Context context = this.context;
        String path = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        // Copies only when no file exists yet; an existing file is used as it is and is never
        // replaced from the asset.
        if (!dbFile.exists()) {
            try {
                File parentFile = dbFile.getParentFile();
                if (parentFile != null) {
                    // The result of mkdirs is ignored. If the directory is still missing, the
                    // FileOutputStream below throws an IOException, which is logged and rethrown.
                    parentFile.mkdirs();
                }
                InputStream inputStream = context.getAssets().open(DATABASE_NAME);
                try {
                    // On failure, closeFinally closes each stream while keeping the original
                    // exception. On success, the output is closed before the input.
                    FileOutputStream output = new FileOutputStream(dbFile);
                    try {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(inputStream);
                        ByteStreamsKt.copyTo(inputStream, output, 8192);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(output, th);
                        throw th;
                    }
                    output.close();
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(inputStream, th2);
                    throw th2;
                }
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Error copying database from assets", e);
                throw e;
            }
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(path);
        return path;
    }

    public final Map getCountryPopularity() {
        Cursor cursorRawQuery;
        try {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
                try {
                    // Flag 1 is SQLiteDatabase.OPEN_READONLY, and the null factory gives default
                    // cursors. An error here is logged, rethrown, and then caught by the outer
                    // handler, so the caller gets an empty map.
                    this.database = SQLiteDatabase.openDatabase(ensureDatabaseFile(), null, 1);
                } catch (Exception e) {
                    Log.e(TAG, "Error opening database", e);
                    throw e;
                }
            }
            SQLiteDatabase sQLiteDatabase2 = this.database;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sQLiteDatabase2);
            // GROUP BY gives one row per countryCode, so no key repeats, and rows arrive with the
            // largest total first.
            cursorRawQuery = sQLiteDatabase2.rawQuery("SELECT countryCode, SUM(usageCount) as total FROM servers GROUP BY countryCode ORDER BY total DESC", null);
        } catch (Exception e2) {
            Log.e(TAG, "Error getting all country popularity", e2);
            return MapsKt.emptyMap();
        }
        try {
            Map countryPopularity;
            try {
                // A LinkedHashMap keeps the descending-total order from the query. A group whose
                // countryCode is null is stored under a null key.
                countryPopularity = new LinkedHashMap<>();
                while (cursorRawQuery.moveToNext()) {
                    countryPopularity.put(cursorRawQuery.getString(0), Integer.valueOf(cursorRawQuery.getInt(1)));
                }
                countryPopularity.size();
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursorRawQuery, th);
                throw th;
            }
            // On the normal path the cursor is closed here. If reading fails, the catch above
            // closes it, and the outer handler returns an empty map.
            cursorRawQuery.close();
            return countryPopularity;
        } catch (Exception e3) {
            Log.e(TAG, "Error getting all country popularity", e3);
            return MapsKt.emptyMap();
        }
    }

}
