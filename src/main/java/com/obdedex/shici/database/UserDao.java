/*
 * Declares the Room access methods for user rows: entity-based insert, delete and update, plus
 * queries for all users or one user by uid.
 */
package com.obdedex.shici.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserDao {
    @Insert
    void insert(User user);
    @Insert
    void insertUsers(User... users);
    @Delete
    void delete(User user);
    @Update
    void update(User user);

    @Query("SELECT * FROM USER_TABLE")
    List<User> getAll();

    /**
     * UID in upper case still matches the uid column, since SQLite compares column names without
     * case.
     */
    @Query("SELECT * FROM USER_TABLE WHERE UID = :uid")
    User getUser(int uid);
}
