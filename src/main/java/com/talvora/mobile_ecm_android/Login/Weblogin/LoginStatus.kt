/*
 * Names the two states in which web login needs native user data.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

enum class LoginStatus {
    REQUIREUSERDATA,
    WRONGUSERDATA
}
