/*
 * Singleton that keeps per-author avatar signature timestamps in a private SharedPreferences file
 * and forwards author reads, inserts and deletes to the database DAO on the I/O thread. Timestamps
 * are stored as strings keyed by the author id. updateAvatarSignature reads the stored value
 * through getAvatarSignature and overwrites it through setAvatarSignature only when it is missing,
 * unparsable or more than a day old. The database methods return at once and do their work
 * asynchronously.
 */
package com.obdedex.shici.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obdedex.shici.database.AppDatabase;
import com.obdedex.shici.database.Author;
import com.obdedex.shici.utils.ThreadUtils;

import java.util.List;

/**
 * @desc: 诗词作者数据的数据层
 */

public class AuthorRepository {

    private static final String TAG = "AuthorRepository";

    private AppDatabase appDatabase;

    private static volatile AuthorRepository sInstance;

    private SharedPreferences appPreferences;
    private SharedPreferences.Editor spEditor;

    // 头像签名超过 1 天才更新
    private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both
     * constructing one. Only the first caller's context is used to open the database and
     * preferences; later contexts are ignored.
     */
    public static AuthorRepository getInstance(Context context){
        if (sInstance == null){
            synchronized (AuthorRepository.class) {
                if (sInstance == null) {
                    sInstance = new AuthorRepository(context);
                }
            }
        }
        return sInstance;
    }

    private AuthorRepository(Context context){
        appDatabase = AppDatabase.getInstance(context);
        // 关于头像签名的本地存储
        appPreferences = context.getSharedPreferences("AvatarSignature", Context.MODE_PRIVATE);
        spEditor = appPreferences.edit();
        spEditor.apply();
    }

    /**
     * Empty string means "no signature": it is returned for ids of zero or below and when nothing
     * is stored under the id.
     */
    public String getAvatarSignature(int authorId){
        if (authorId <= 0) {
            return "";
        }
        if (appPreferences != null) {
            return appPreferences.getString(String.valueOf(authorId), "");
        }
        return "";
    }

    public void updateAvatarSignature(int authorId, long newMillis) {
        if (authorId <= 0) {
            return;
        }
        // Example: stored "1000" and newMillis 86,401,001 give delta 86,400,001, which exceeds one
        // day, so it is rewritten. A delta of exactly 86,400,000 or a negative delta leaves the
        // stored value unchanged.
        String oldStamp = getAvatarSignature(authorId);
        if (TextUtils.isEmpty(oldStamp)) {
            setAvatarSignature(authorId, newMillis);
        } else {
            try {
                long delta = newMillis - Long.parseLong(oldStamp);
                if (delta > ONE_DAY_MILLIS) {
                    setAvatarSignature(authorId, newMillis);
                }
            } catch (NumberFormatException e) {
                setAvatarSignature(authorId, newMillis);
            }
        }
    }

    /**
     * Writes regardless of the age of the stored value, unlike updateAvatarSignature. Ids of zero
     * or below are ignored, matching getAvatarSignature.
     */
    public void setAvatarSignature(int authorId, long millis) {
        if (authorId <= 0) {
            return;
        }
        if (spEditor != null) {
            spEditor.putString(String.valueOf(authorId), String.valueOf(millis));
            spEditor.apply();
            spEditor.commit();
        }
    }

    public void getAuthorById(final int uid){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                appDatabase.authorDao().getAuthorById(uid);
            }
        });
    }

    /**
     * Runs off the main thread; the loaded list is only logged by size, with null counted as 0,
     * and is not returned.
     */
    public void getAuthorByFollowType(final int type){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                List<Author> authors = appDatabase.authorDao().getAuthorsByFollowStatus(type);
                Log.i(TAG, "authors list size:" + (authors == null ? 0 : authors.size()));
            }
        });
    }

    public void addNewAuthor(final Author author){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "add new author: " + String.valueOf(author));
                appDatabase.authorDao().insert(author);
            }
        });
    }

    public void deleteAuthor(final Author author){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delete author: " + String.valueOf(author));
                appDatabase.authorDao().delete(author);
            }
        });
    }

}
