/*
 * Passes feature requests unchanged to the injected FeatureNetwork. It adds no caching, mapping or
 * error handling, so callers get exactly what the network layer returns or throws.
 */
package com.talvora.mobile_ecm_android.Repository

import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Network.Login.FeatureNetwork

import java.util.ArrayList

import javax.inject.Inject

class FeatureRepository @Inject constructor(
    private val network: FeatureNetwork
){
    suspend fun getFeatures(url: String, authSessionId: String): ArrayList<Feature>{
        return network.getFeatures(url, authSessionId)
    }
}
