package com.talvora.mobile_ecm_android.Network.Login

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * Paths are relative to the server URL the user gave; the session travels as the Cookie header
 * holding the cookie string that the web login took.
 */
internal interface LoginCalls {
    @GET("identityprovider/login")
    suspend fun getLoginPage(): Response<Void>

    @GET("dms/r")
    suspend fun getRepositories(@Header("Cookie") authSessionId: String): RepositoryList

    @GET("identityprovider/scim/me")
    suspend fun getIDPUser(@Header("Cookie") authSessionId: String): IDPUserResponse

    @GET
    suspend fun getUserPhoto(@Url path: String, @Header("Cookie") authSessionId: String): ResponseBody
}

/**
 * Mirrors the JSON of the IdP user; each photo is a map holding its path under "value".
 */
internal data class IDPUserResponse(val id: String, val displayName: String, val photos: List<Map<String, String>>)
