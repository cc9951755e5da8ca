/*
 * Checks whether a server URL is usable and forwards repository, user and photo lookups unchanged
 * to LoginNetwork. getServerstatus rejects malformed URLs before any request, then fetches the
 * login page and sorts the HTTP status into a Server result.
 */
package com.talvora.mobile_ecm_android.Repository

import android.graphics.Bitmap
import android.util.Log
import android.webkit.URLUtil

import com.talvora.mobile_ecm_android.Network.Login.LoginNetwork

import javax.inject.Inject

class LoginRepository @Inject constructor(private val network: LoginNetwork) {

    /**
     * The default toString adds a hash code, so each instance logs under its own tag.
     */
    private val logTag: String =this.toString()

    suspend fun getServerstatus(url: String): Server {
        Log.d(logTag, "get Serverstatus with url $url")
        // A string with no recognised scheme, such as "example.com", ends here without any
        // request.
        if(!URLUtil.isValidUrl(url)){
            return Server(Server.Serverstatus.INVALIDURL, url)
        }
        val code = network.getLoginPage(url).code()
        Log.d(logTag, "Servercode $code")
        return when (code) {
            200 -> {
                Server(Server.Serverstatus.VALID, url)
            }
            // No content, redirects and auth challenges still mean a reachable server
            204, 302, 401, 403 -> {
                Server(Server.Serverstatus.VALID, url)
            }
            else -> {
                Server(Server.Serverstatus.INVALID, url)
            }
        }
    }

    suspend fun getRepositories(url: String, authSessionId: String): List<Repository>{
        return network.getRepositories(url, authSessionId)
    }

    suspend fun getIDPUser(url: String, authSessionId: String): IDPUser{
        return network.getIDPUser(url, authSessionId)
    }

    suspend fun getUserPhoto(baseurl: String, path: String, authSessionId: String): Bitmap{
        return network.getUserPhoto(baseurl, path, authSessionId)
    }

}
