/*
 * Creates and upgrades report.db, the schema-version-1 database holding the report_msg table that
 * DBManager reads and writes. Because _id is an AUTOINCREMENT key, SQLite tracks its highest value
 * in sqlite_sequence.
 */
package com.melrevo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDBHelper extends SQLiteOpenHelper {
    public static final String TABLE_REPORT_MSG = "report_msg";

    public ReportDBHelper(Context context) {
        super(context, "report.db", null, 1);
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists report_msg (_id integer primary key autoincrement, eventId integer, subEventId integer, bills text);");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    /**
     * Any version change drops report_msg and recreates it empty, so stored rows are not carried
     * across upgrades.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropTable(sqLiteDatabase);
        createTable(sqLiteDatabase);
    }

    public void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("drop table if exists  " + TABLE_REPORT_MSG);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
