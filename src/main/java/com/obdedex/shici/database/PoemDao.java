package com.obdedex.shici.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

//数据访问对象
@Dao
public interface PoemDao {
    //添加诗词数据到数据表（冲突则中止）
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Poem poem);

    //添加多条诗词数据到数据表
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertPoems(Poem... poems);

    //从数据表中删除诗词数据
    @Delete
    void delete(Poem poem);

    //更新诗词数据表中的诗词数据
    @Update
    void update(Poem poem);

    //查询所有的诗词数据
    @Query("SELECT * FROM POEM_TABLE")
    List<Poem> getAll();

    //根据诗词id查询诗词数据
    @Query("SELECT * FROM POEM_TABLE WHERE pid = :ID")
    Poem getPoemById(int ID);

    //根据诗词标题查询诗词数据
    @Query("SELECT * FROM POEM_TABLE WHERE title = :title")
    Poem getPoemByTitle(String title);

    //根据作者查询诗词数据
    @Query("SELECT * FROM POEM_TABLE WHERE author = :author")
    Poem getPoemByAuthor(String author);
}
