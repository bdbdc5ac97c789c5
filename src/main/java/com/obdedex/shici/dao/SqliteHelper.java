/*
 * Opens the local favourites database and creates its single table when the file is first made.
 */
package com.obdedex.shici.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机收藏诗词的数据库，表 favour_poem 的一行是一首收藏的诗（PoemDAO 读写）
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "favour_poem.db";
    private static final int DB_VERSION = 1;

    public SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new file. Every column can be null and there is no key, so the same poem
        // can be stored twice unless callers check.
        db.execSQL("create table favour_poem(title text, author text, period text, poem text, location text,"
                + " site text, imageID text, poemid integer, m_uid text, cityid integer, siteId text)");
    }

    /**
     * Empty, so raising DB_VERSION would leave the existing table exactly as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
