/*
 * Pairs a server URL with a status, which defaults to UNKNOWN.
 */
package com.talvora.mobile_ecm_android.Repository

data class Server (
        var status: Serverstatus = Serverstatus.UNKNOWN,
        var serverurl: String = ""
) {
    enum class Serverstatus {
        VALID, INVALID, INVALIDURL, TIMEOUT,UNKNOWN
    }
}
