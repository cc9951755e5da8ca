package com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys

import java.io.Serializable

/**
 * Serialization succeeds only if every Feature in features is serializable as well.
 */
data class ProfileWithFeatures (
    val profile: ProfileEntity,
    var features: List<Feature>): Serializable
