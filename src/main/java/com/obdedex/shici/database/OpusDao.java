/*
 * Declares the Room operations on opus_table: single and batch insert, delete and update of Opus
 * entities, plus lookups by publish type, by publishing author uid, by opus uid, and of the whole
 * table.
 */
package com.obdedex.shici.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OpusDao {
    /**
     * 添加诗词
     */
    @Insert
    void insert(Opus opus);

    /**
     * 批量添加诗词
     */
    @Insert
    void insertOpuses(Opus... opuses);

    /**
     * 删除诗词
     */
    @Delete
    void delete(Opus opus);

    /**
     * 更新诗词
     */
    @Update
    void update(Opus opus);

    /**
     * 根据类型来检索
     */
    @Query("SELECT * FROM opus_table WHERE PUBLISH_TYPE = :type")
    List<Opus> getPoemByType(int type);

    /**
     * 根据作者检索
     */
    @Query("SELECT * FROM opus_table WHERE PUBLISH_UID = :authorId")
    List<Opus> getPoemByAuthorId(int authorId);

    /**
     * 根据作品ID来检索
     */
    @Query("SELECT * FROM opus_table WHERE OPUS_UID = :poemId")
    Opus getOpusById(int poemId);

    /**
     * Returns every row with no filter; an empty table gives an empty list.
     */
    @Query("select * from opus_table")
    List<Opus> getAll();
}
