package com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One web app of the server. Every parameter has a default, so Gson builds it through the no-argument
 * constructor: a feature read from the server has profileId -1 and featureid 0 until it is stored.
 */
@Entity
data class Feature(var id: String? = null,
                   var title: String? = null,
                   var url: String? = null,
                   var iconname: String? = null,
                   var color: String? = null,
                   var profileId: Long? = -1
): Serializable {
    @PrimaryKey(autoGenerate = true)
    var featureid: Long = 0
}
