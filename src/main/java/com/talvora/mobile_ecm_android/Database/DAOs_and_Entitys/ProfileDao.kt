/*
 * Room DAO for profiles and their features: profiles are read as one observable list, and inserts,
 * updates and deletes run as suspend calls.
 */
package com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface ProfileDao {
    /**
     * The transaction makes the profile rows and the features Room loads for ProfileWithFeatures
     * come from one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM ProfileEntity")
    fun getAllProfiles(): LiveData<List<ProfileWithFeatures>>

    @Insert
    suspend fun insert(profile: ProfileEntity): Long

    @Insert
    suspend fun insert(features: List<Feature>)

    @Update
    suspend fun update(profile: ProfileEntity)

    @Update
    suspend fun update(features: List<Feature>)

    @Delete
    suspend fun delete(profile: ProfileEntity)

    @Delete
    suspend fun delete(features: List<Feature>)
}
