/*
 * Room queries and writes for author_table, keyed by uid: lookups by follow status, by uid or all
 * rows, plus insert, update and delete.
 */
package com.obdedex.shici.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AuthorDao {

    @Query("SELECT * FROM author_table where follow_status = :followStatus")
    List<Author> getAuthorsByFollowStatus(int followStatus);

    @Query("Select * FROM author_table")
    List<Author> getAll();

    /**
     * Returns null when no row has that uid.
     */
    @Query("Select * FROM author_table where uid = :uid")
    Author getAuthorById(int uid);


    /**
     * IGNORE skips an author whose uid already exists instead of replacing it, so changing a
     * stored row needs update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Author author);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAuthors(Author... author);

    @Update
    void update(Author author);

    @Delete
    void delete(Author author);
}
