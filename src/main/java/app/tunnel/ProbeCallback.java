/*
 * Serves two unrelated roles, chosen by the constructor. With the helper constructor,
 * queryRawEvents pages through the raw_events table for one app id, and position holds the last
 * row id read. With the continuation constructor, the object is an HTTP probe callback: position
 * holds a System.nanoTime start reading, and each outcome is passed to the continuation. payload
 * holds either the helper or the continuation, so calling a method that belongs to the other role
 * fails with ClassCastException.
 */
package app.tunnel;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.k5_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.Formatting;

import x7.m0_2;
import x7.o0_2;

public final class ProbeCallback implements lj.f_2 {
    public final String url;
    public long position;
    public final Object payload;

    public ProbeCallback( x7.h helper,  String appId) {
        this.payload =helper;
        // -1 means no row has been read yet, so the first query's rowid > -1 condition matches
        // every row.
        this.position = -1L;
        g7.z_2.d(appId);
        this.url = appId;
    }


    /**
     * rowId must be a System.nanoTime reading taken when the request starts, because both
     * callbacks subtract it from the current nanoTime.
     */
    public ProbeCallback(long rowId,   String appId,  aj.k_2 continuation) {
        this.position = rowId;
        this.url = appId;
        this.payload = continuation;
    }

    public List queryRawEvents() {
        x7.h helper = (x7.h) this.payload;
        ArrayList arrayList = new ArrayList();
        long lastRowId = this.position;
        String appId = this.url;
        String[] selectionArgs = {appId, String.valueOf(lastRowId)};
        Cursor cursor = null;
        try {
            try {
                // Fetches at most 1000 rows past position for this app id, in rowid order. Column
                // indices 0 to 5 are rowid, name, timestamp, metadata_fingerprint, data and
                // realtime.
                cursor = helper.u().query("raw_events", new String[]{"rowid", "name", "timestamp", "metadata_fingerprint", "data", "realtime"}, "app_id = ? and rowid > ?", selectionArgs, null, null, "rowid", "1000");
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    // With no matching rows, the shared empty list is returned and position stays
                    // unchanged.
                    return Collections.EMPTY_LIST;
                } else {
                    do {
                        long rowId = cursor.getLong(0);
                        long fingerprint = cursor.getLong(3);
                        // Only a stored value of exactly 1 counts as realtime.
                        boolean realtime = cursor.getLong(5) == 1L;
                        byte[] blob = cursor.getBlob(4);
                        // position advances before the row is parsed. A row whose data fails to
                        // parse is logged and skipped, and the next call starts after it instead
                        // of retrying it.
                        if (rowId > this.position) {
                            this.position = rowId;
                        }
                        try {
                            // The stored data blob is parsed first; name and timestamp are then
                            // set from their own columns, with a null name stored as an empty
                            // string.
                            k5_2 builder = (e3_2) o0_2.B(f3_2.A(), blob);
                            String string = cursor.getString(1);
                            if (string == null) {
                                string = "";
                            }
                            builder.e();
                            f3_2.v((f3_2) builder.A, string);
                            long timestamp = cursor.getLong(2);
                            builder.e();
                            f3_2.x(timestamp, (f3_2) builder.A);
                            arrayList.add(new x7.i_2(rowId, fingerprint, realtime, (f3_2) builder.c()));
                        } catch (IOException e) {
                            ((x7.h) this.payload).c().E.d("Data loss. Failed to merge raw event. appId", m0_2.t(appId), e);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (SQLiteException e) {
                ((x7.h) this.payload).c().E.d("Data loss. Error querying raw events batch. appId", m0_2.t(appId), e);
                if (cursor != null) {
                    cursor.close();
                }
            }
            return arrayList;
        } catch (Throwable throwable) {
            // Any other failure closes the cursor before rethrowing.
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }




    @Override
    public void onFailure( lj.e_2 call,  IOException exception) {
        ci.m_2.i("call", call);
        // Converts the nanosecond gap to whole milliseconds: a start 250,000,000 ns ago gives 250.
        long elapsedMs = (System.nanoTime() - this.position) / 1_000_000L;
        String name = exception.getClass().getSimpleName();
        StringBuilder innerBuilder = Formatting.join("[VMP][ConnectFlow] Probe HTTP ", this.url, " -> error:", name, " (");
        innerBuilder.append(elapsedMs);
        innerBuilder.append("ms)");
        Log.i("TunnelProbers", innerBuilder.toString());
        aj.k_2 continuation = (aj.k_2) this.payload;
        // The continuation is resumed only when its w() call returns true.
        if (continuation.w()) {
            continuation.resumeWith(new ProbeOutcome(null, elapsedMs));
        }
    }

    @Override
    public void onResponse( lj.e_2 call,  lj.l0_2 response) {
        ci.m_2.i("call", call);
        long elapsedMs = (System.nanoTime() - this.position) / 1_000_000L;
        // The status code is read before close releases the response; the log line then reads like
        // "Probe HTTP <url> -> 200 (120ms)".
        int i = response.C;
        response.close();
        StringBuilder innerBuilder = new StringBuilder("[VMP][ConnectFlow] Probe HTTP ");
        innerBuilder.append(this.url);
        innerBuilder.append(" -> ");
        innerBuilder.append(i);
        innerBuilder.append(" (");
        innerBuilder.append(elapsedMs);
        innerBuilder.append("ms)");
        Log.i("TunnelProbers", innerBuilder.toString());
        aj.k_2 continuation = (aj.k_2) this.payload;
        if (continuation.w()) {
            continuation.resumeWith(new ProbeOutcome(Integer.valueOf(i), elapsedMs));
        }
    }
}
