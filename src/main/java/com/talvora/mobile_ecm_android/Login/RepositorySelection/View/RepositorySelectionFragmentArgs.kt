package com.talvora.mobile_ecm_android.Login.RepositorySelection.View

import android.os.Bundle

/**
 * Written by hand in the form of Safe Args, a Gradle plugin this build does not run.
 */
data class RepositorySelectionFragmentArgs(val url: String, val authSessionID: String) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            RepositorySelectionFragmentArgs(bundle.getString("url")!!, bundle.getString("authSessionID")!!)
    }
}
