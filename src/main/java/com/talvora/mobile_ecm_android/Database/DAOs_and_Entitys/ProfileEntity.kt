/*
 * Room entity storing one profile's ecmurl, username, optional photo locations, repository and
 * push token, and it is Serializable.
 */
package com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class ProfileEntity(val idpid: String,
                         val ecmurl: String,
                         val username: String,
                         var photoLocalUri: String? = null,
                         val photoServerUrl: String? = null,
                         val repoid:String? = null,
                         val reponame:String? = null,
                         val pushtoken: String? = null
): Serializable{
    /**
     * Because autoGenerate is set, a value of 0 lets Room assign the key on insert; being declared
     * in the body, it is excluded from equals, hashCode, copy and toString.
     */
    @PrimaryKey(autoGenerate = true)
    var profileid: Long = 0
}
