/*
 * Room query result pairing one ProfileEntity with all Feature rows whose profileId column equals
 * its profileid.
 */
package com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable

data class ProfileWithFeatures (
    @Embedded val profile: ProfileEntity,
    @Relation(parentColumn = "profileid", entityColumn = "profileId")
    var features: List<Feature>): Serializable
