/*
 * Wraps the Retrofit calls used during login. Each method builds a new service for the given base
 * URL through createWebservice, makes one call and returns the typed result. getIDPUser reshapes
 * the REST user into IDPUser, and getUserPhoto decodes the response body into a Bitmap.
 */
package com.talvora.mobile_ecm_android.Network.Login

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.talvora.mobile_ecm_android.Components.LanguageHeaderInterceptor
import com.talvora.mobile_ecm_android.Repository.IDPUser
import com.talvora.mobile_ecm_android.Repository.Repository

import java.io.BufferedInputStream

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every call builds a new OkHttp client and Retrofit instance, so nothing is shared between
 * requests. Redirects are followed, LanguageHeaderInterceptor runs on each request, and Gson
 * parses the bodies.
 */
internal fun <T> createWebservice(baseUrl: String, calls: Class<T>): T{
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder()
            .followRedirects(true)
            .addInterceptor(LanguageHeaderInterceptor())
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(calls)
}

open class LoginNetwork{
    private fun getWebservice(baseUrl: String): LoginCalls{
        return createWebservice(baseUrl, LoginCalls::class.java)
    }

    suspend fun getLoginPage(url: String): Response<Void> {
        return getWebservice(url).getLoginPage()
    }

    suspend fun getRepositories(url: String, authSessionId: String): List<Repository>{
        // Returns only the list inside the response wrapper.
        return getWebservice(url).getRepositories(authSessionId).repositories
    }

    suspend fun getIDPUser(url: String, authSessionId: String): IDPUser{
        val restUser = getWebservice(url).getIDPUser(authSessionId)

        // The photo URL is null when the user has no photos or the first photo has no "value" key.
        return IDPUser(id = restUser.id, displayName = restUser.displayName, photoUrl = restUser.photos.firstOrNull()?.get("value"))
    }

    suspend fun getUserPhoto(baseUrl: String, path: String, authSessionId: String): Bitmap{
        // use closes the response body once decoding ends, even when decoding throws.
        return getWebservice(baseUrl).getUserPhoto(path, authSessionId).use { body ->
            BitmapFactory.decodeStream(BufferedInputStream(body.byteStream()))
        }
    }
}
