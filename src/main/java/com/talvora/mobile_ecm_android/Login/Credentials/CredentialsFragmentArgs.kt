package com.talvora.mobile_ecm_android.Login.Credentials

import android.os.Bundle
import com.talvora.mobile_ecm_android.Login.Weblogin.LoginStatus

/**
 * Written by hand in the form of Safe Args, a Gradle plugin this build does not run.
 */
data class CredentialsFragmentArgs(val loginStatus: LoginStatus) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CredentialsFragmentArgs(bundle.getSerializable("loginStatus") as LoginStatus)
    }
}
