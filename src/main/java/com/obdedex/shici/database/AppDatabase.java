/*
 * Declares the Room database over the User, Poem, Opus and Author entities at schema version 1 and
 * hands out one shared instance per process, through which callers reach the four DAOs.
 */
package com.obdedex.shici.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {User.class, Poem.class, Opus.class, Author.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract PoemDao poemDao();

    public abstract OpusDao opusDao();

    public abstract AuthorDao authorDao();

    private static final String DATABASE_NAME = "poetry_world";

    private static volatile AppDatabase appDataBase;

    public static AppDatabase getInstance(Context context) {
        // The field is volatile, so no other thread sees a partly built instance.
        if (appDataBase == null) {
            synchronized (AppDatabase.class) {
                if (appDataBase == null) {
                    // The application context is used so the singleton does not keep a passed-in
                    // Activity alive for the life of the process.
                    appDataBase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return appDataBase;
    }
}
