/*
 * Singleton that carries match-poem collection statuses between pages and forwards poem reads,
 * inserts and deletes to the database on the I/O thread. A page records a status with
 * putMatchCollectionSync; another lists pending ids with getMatchCollectionSyncKeys and takes each
 * status with getMatchCollectionStatus, which removes it so each is applied once. The map is
 * created by whichever method touches it first.
 */
package com.obdedex.shici.repository;

import android.content.Context;
import android.util.Log;

import com.obdedex.shici.database.AppDatabase;
import com.obdedex.shici.database.Poem;
import com.obdedex.shici.utils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @desc: 这里进行诗词数据的缓存
 */

public class PoemRepository {

    private static final String TAG = "PoemRepository";

    private AppDatabase appDatabase;
    private HashMap<String, Integer> matchCollectionSync;

    private static volatile PoemRepository sInstance;

    /**
     * Only the first caller's context is used; every later call returns the same instance.
     */
    public static PoemRepository getInstance(Context context){
        if (sInstance == null){
            synchronized (PoemRepository.class) {
                if (sInstance == null) {
                    sInstance = new PoemRepository(context);
                }
            }
        }
        return sInstance;
    }

    private PoemRepository(Context context){
        appDatabase = AppDatabase.getInstance(context);
    }

    /**
     * 用于在不同页面间保持数据同步
     */
    //获取大赛诗词收藏的数据
    public Set<String> getMatchCollectionSyncKeys() {
        if (matchCollectionSync == null) {
            matchCollectionSync = new HashMap<>();
        }
        // The returned set is a live view of the map's keys, so it shrinks as statuses are taken;
        // iterate over a copy when calling getMatchCollectionStatus inside the loop.
        return matchCollectionSync.keySet();
    }

    //缓存大赛诗词收藏状态数据
    public void putMatchCollectionSync(String opusId, int status) {
        if (matchCollectionSync == null) {
            matchCollectionSync = new HashMap<>();
        }
        matchCollectionSync.put(opusId, status);
    }

    //获取大赛诗词收藏的数据(获取之后从hashmap删除掉)
    public Integer getMatchCollectionStatus(String opusId) {
        // Returns null when nothing is pending for the id; because the entry is removed, a second
        // call for the same id also returns null.
        if (matchCollectionSync == null) {
            matchCollectionSync = new HashMap<>();
        }
        Integer status = matchCollectionSync.get(opusId);
        matchCollectionSync.remove(opusId);
        return status;
    }


    /**
     * Runs off the main thread; the loaded list is only logged by size, with null counted as 0.
     */
    public void getAllPoems(){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                List<Poem> poemList = appDatabase.poemDao().getAll();
                Log.i(TAG, "poem list size:" + (poemList == null ? 0 : poemList.size()));
            }
        });
    }

    public void addNewPoem(final Poem poem){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "add new poem: " + String.valueOf(poem));
                appDatabase.poemDao().insert(poem);
            }
        });
    }

    /**
     * Runs asynchronously; the caller is not told when the delete has finished.
     */
    public void deletePoem(final Poem poem){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delete poem: " + String.valueOf(poem));
                appDatabase.poemDao().delete(poem);
            }
        });
    }

}
