/*
 * Serializable username and password pair; the password is held as a plain String.
 */
package com.talvora.mobile_ecm_android.Login

import java.io.Serializable

data class CredentialsData(val username: String,
                      val password: String):Serializable
