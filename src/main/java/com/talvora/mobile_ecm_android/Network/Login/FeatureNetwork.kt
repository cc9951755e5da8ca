package com.talvora.mobile_ecm_android.Network.Login

import com.talvora.mobile_ecm_android.Components.LanguageHeaderInterceptor
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header

open class FeatureNetwork {
    internal interface FeatureCalls {
        @GET("features")
        suspend fun getFeatures(@Header("Cookie") authSessionId: String): FeatureList
    }

    internal data class FeatureList(val features: ArrayList<Feature>)

    /**
     * Built like LoginNetwork's client: redirects followed, the language header on every request.
     */
    private fun getWebservice(baseUrl: String): FeatureCalls {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder()
                .followRedirects(true)
                .addInterceptor(LanguageHeaderInterceptor())
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeatureCalls::class.java)
    }

    suspend fun getFeatures(url: String, authSessionId: String): ArrayList<Feature> {
        return getWebservice(url).getFeatures(authSessionId).features
    }
}
