/*
 * Singleton that carries opus praise and collection statuses between pages and forwards opus
 * reads, inserts and deletes to the database on the I/O thread. One page records a status with
 * putPraiseSync or putCollectionSync. Another lists pending ids through the key-set getters and
 * takes each status with getPraiseStatus or getCollectionStatus, which removes the entry so it is
 * applied once. opusChanged is a separate one-shot flag cleared on read, and each map is created
 * by whichever method touches it first.
 */
package com.obdedex.shici.repository;

import android.content.Context;
import android.util.Log;

import com.obdedex.shici.database.AppDatabase;
import com.obdedex.shici.database.Opus;
import com.obdedex.shici.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @desc: 这里进行征文数据的缓存
 */

public class OpusRepository {

    private static final String TAG = "OpusRepository";

    private AppDatabase appDatabase;

    /**
     * Pending statuses keyed by opus id; a later put for the same id replaces the earlier status.
     */
    private HashMap<String, Integer> opusPraiseSync;
    private HashMap<String, Integer> opusCollectionSync;

    private static volatile OpusRepository sInstance;

    private boolean opusChanged = false;   // 判断征文是否有变化，读取后即复位

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used to reach
     * the database.
     */
    public static OpusRepository getInstance(Context context){
        if (sInstance == null){
            synchronized (OpusRepository.class) {
                if (sInstance == null) {
                    sInstance = new OpusRepository(context);
                }
            }
        }
        return sInstance;
    }

    private OpusRepository(Context context){
        appDatabase = AppDatabase.getInstance(context);
    }

    /**
     * Returns true once after setOpusChanged, then false until it is set again.
     */
    public boolean isOpusChanged() {
        boolean tmp = opusChanged;
        opusChanged = false;
        return tmp;
    }

    public void setOpusChanged() {
        opusChanged = true;
    }

    /**
     * 用于在不同页面间保持数据同步
     */
    //获取点赞的数据
    public Set<String> getPraiseSyncKeys() {
        if (opusPraiseSync == null) {
            opusPraiseSync = new HashMap<>();
        }
        // A copy, so callers may read (and so remove) statuses while iterating the keys.
        return new HashSet<>(opusPraiseSync.keySet());
    }

    //缓存点赞状态数据
    public void putPraiseSync(String opusId, int status) {
        if (opusPraiseSync == null) {
            opusPraiseSync = new HashMap<>();
        }
        opusPraiseSync.put(opusId, status);
    }

    //获取点赞的数据(获取之后从hashmap删除掉)
    public Integer getPraiseStatus(String opusId) {
        // Returns null when no status is pending, and the remove runs either way. Example:
        // putPraiseSync("7", 1) then getPraiseStatus("7") gives 1, and a repeat call gives null.
        if (opusPraiseSync == null) {
            opusPraiseSync = new HashMap<>();
        }
        Integer status = opusPraiseSync.get(opusId);
        opusPraiseSync.remove(opusId);
        return status;
    }

    //获取收藏的数据
    public Set<String> getCollectionSyncKeys() {
        if (opusCollectionSync == null) {
            opusCollectionSync = new HashMap<>();
        }
        // A copy, so callers may read (and so remove) statuses while iterating the keys.
        return new HashSet<>(opusCollectionSync.keySet());
    }

    //缓存收藏状态数据
    public void putCollectionSync(String opusId, int status) {
        if (opusCollectionSync == null) {
            opusCollectionSync = new HashMap<>();
        }
        opusCollectionSync.put(opusId, status);
    }

    //获取收藏的数据(获取之后从hashmap删除掉)
    public Integer getCollectionStatus(String opusId) {
        // Same take-once behaviour as getPraiseStatus, on the collection map; null means nothing
        // is pending for the id.
        if (opusCollectionSync == null) {
            opusCollectionSync = new HashMap<>();
        }
        Integer status = opusCollectionSync.get(opusId);
        opusCollectionSync.remove(opusId);
        return status;
    }



    /**
     * Runs off the main thread; the loaded list is only logged by size and is not returned.
     */
    public void getAllOpuses(){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                List<Opus> opusList = appDatabase.opusDao().getAll();
                Log.i(TAG, "opus list size:" + (opusList == null ? 0 : opusList.size()));
            }
        });
    }

    /**
     * Runs asynchronously, so the row may not be stored yet when this method returns.
     */
    public void addNewOpus(final Opus opus){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "add new opus: " + String.valueOf(opus));
                appDatabase.opusDao().insert(opus);
            }
        });
    }

    public void deleteOpus(final Opus opus){
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delete opus: " + String.valueOf(opus));
                appDatabase.opusDao().delete(opus);
            }
        });
    }

}
