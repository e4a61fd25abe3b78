/*
 * Keeps a queue of report rows (eventId, subEventId, bills) in the report_msg SQLite table and
 * hands them out either as one batched string or by event pair. A single DBManager from
 * getInstance shares one ReportDBHelper and one SQLiteDatabase. Every operation wraps its work in
 * openDatabase and closeDatabase, which count opens so that nested calls reuse the same
 * connection, as when queryData deletes rows mid-scan. getAllData stores in SharedPreferences the
 * ids it batched, so queryData can tell which rows are already in that batch and deleteDataById
 * can later remove the batched id range.
 */
package com.melrevo.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    /**
     * Also used as the SharedPreferences file name that holds the report_first, report_end and
     * report_mount markers.
     */
    public static final String SP_NAME = "report_msg";

    private static DBManager instance;

    private static ReportDBHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; the connection is fetched when
     * the count goes from 0 to 1 and closed when it returns to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static Context mContext;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * ctx. The helper gets the application context, while mContext keeps the caller's context for
     * SharedPreferences access.
     */
    public static synchronized DBManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DBManager();
            mDatabaseHelper = new ReportDBHelper(ctx.getApplicationContext());
            mContext = ctx;
        }
        return instance;
    }

    public String getAllData() {

        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder stringBuilder = new StringBuilder();

        try {
            SQLiteDatabase db = openDatabase();

            String[] columns = new String[]{"_id", "eventId", "subEventId", "bills"};
            Cursor cursor = db.query("report_msg", columns, null, null, null, null, null);
            boolean isFirst = true;
            while (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int eventId = cursor.getInt(cursor.getColumnIndex("eventId"));
                int subEventId = cursor.getInt(cursor.getColumnIndex("subEventId"));
                String bills = cursor.getString(cursor.getColumnIndex("bills"));

                // report_first takes the _id of the first row read, while report_end is
                // overwritten on each row, so it ends at the last row put in the batch.
                if (isFirst) {
                    editor.putInt("report_first", _id).commit();
                    isFirst = false;
                }
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("@@@");
                }

                editor.putInt("report_end", _id).commit();
                stringBuilder.append("eventId=").append(eventId).append("&").append("subEventId=").append(subEventId).append("&").append("bills=").append(bills);
                // The cap is checked after appending, so the row that pushes the length past
                // 102400 characters is still included and becomes report_end.
                if (stringBuilder.length() > 100 * 1024) {
                    break;
                }
            }

            // report_mount comes from the cursor's last row rather than the last batched row, so
            // after an early break it can be larger than report_end.
            if (cursor.moveToLast()) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                editor.putInt("report_mount", _id).commit();
            }
            cursor.close();

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Removes every row with this exact event pair, then deletes the table's sqlite_sequence entry
     * so the next AUTOINCREMENT id is one past the largest remaining _id, or 1 if the table is
     * empty.
     */
    public void deleteData(int eventId, int subEventId) {

        try {
            SQLiteDatabase db = openDatabase();

            String whereClause = "eventId=? AND subEventId=?";
            String[] whereArgs = new String[]{String.valueOf(eventId), String.valueOf(subEventId)};

            db.delete("report_msg", whereClause, whereArgs);
            //删除了数据需要重置主键
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive: for 5 and 9 the clause becomes _id>4 AND _id<10, which removes
     * ids 5 to 9; passing the same id twice removes only that row.
     */
    public void deleteDataById(int report_first, int report_end) {

        try {
            SQLiteDatabase db = openDatabase();

            String whereClause = "_id>? AND _id<?";
            String[] whereArgs = new String[]{String.valueOf(report_first - 1), String.valueOf(report_end + 1)};

            db.delete("report_msg", whereClause, whereArgs);
            //删除了数据需要重置主键
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the sequence entry is cleared before inserting, the new row takes max(_id)+1 of the
     * rows present, so ids freed by deletions at the top of the range are reused.
     */
    public void addData(int eventId, int subEventId, String bills) {

        try {
            SQLiteDatabase db = openDatabase();
            //插入前重置主键
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");

            ContentValues cv = new ContentValues();
            cv.put("eventId", eventId);
            cv.put("subEventId", subEventId);
            cv.put("bills", bills);

            db.insert("report_msg", null, cv);

            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PrimaryKeyTo0() {
        try {
            SQLiteDatabase db = openDatabase();
            //重置主键
            db.execSQL("DELETE FROM sqlite_sequence WHERE name='report_msg'");
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows whose _id is at or below the stored report_end are already in the getAllData batch, so
     * they stay in the table and only the word hasrecord is appended for each. For the other rows,
     * the first bills value is written as is (a single space when it is empty), later ones are
     * prefixed with |, and each such row is deleted once read.
     */
    public String queryData(int eventId, int subEventId) {

        StringBuilder bills = new StringBuilder();
        try {
            SQLiteDatabase db = openDatabase();
            boolean isfirst = true;
            String[] columns = new String[]{"_id", "eventId", "subEventId", "bills"};
            String selection = "eventId=? AND subEventId=?";
            String[] selectionArgs = new String[]{String.valueOf(eventId), String.valueOf(subEventId)};
            Cursor cursor = db.query("report_msg", columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                String billsString = cursor.getString(cursor.getColumnIndex("bills"));
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                // report_end is read from preferences again for every row; it is 0 when getAllData
                // has never stored it, and then every row is returned and deleted.
                int report_end = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("report_end", 0);
                if (_id <= report_end) {//记录已包含在本次缓存汇总中，标记为hasrecord
                    bills.append("hasrecord");
                } else {
                    if (isfirst) {
                        if (TextUtils.isEmpty(billsString)) {
                            bills.append(" ");
                        } else {
                            bills.append(billsString);
                        }
                        isfirst = false;
                    } else {
                        bills.append("|").append(billsString);
                    }
                    // 取出后删除该条记录
                    deleteDataById(_id, _id);
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bills.toString();
    }

    /**
     * A writable database is fetched from the helper when the count moves from 0 to 1. If the held
     * database was closed while still counted, the count is wound down through closeDatabase until
     * it reaches 0 and then raised again, which reopens the connection and leaves the count at 1.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }

        if (!mDatabase.isOpen()) {
            while (true) {
                if (closeDatabase()) {
                    break;
                }
            }

            if (mOpenCounter.incrementAndGet() == 1) {
                mDatabase = mDatabaseHelper.getWritableDatabase();
            }

        }

        return mDatabase;
    }

    /**
     * Returns true only when this call releases the last count, and closes the database at that
     * point if it is still open.
     */
    public synchronized boolean closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            return true;
        }
        return false;
    }

    /**
     * After this, the next getInstance call builds a fresh manager and helper.
     */
    public void onDestory() {
        closeDatabase();
        mDatabaseHelper = null;
        instance = null;
    }
}
