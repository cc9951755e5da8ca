package com.talvora.mobile_ecm_android.Network.Login

import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import retrofit2.http.GET
import retrofit2.http.Header

open class FeatureNetwork {
    internal interface FeatureCalls {
        @GET("features")
        suspend fun getFeatures(@Header("Cookie") authSessionId: String): FeatureList
    }

    internal data class FeatureList(val features: ArrayList<Feature>)

    /**
     * Uses the same client as LoginNetwork: redirects followed, the language header on every request.
     */
    suspend fun getFeatures(url: String, authSessionId: String): ArrayList<Feature> {
        return createWebservice(url, FeatureCalls::class.java).getFeatures(authSessionId).features
    }
}
