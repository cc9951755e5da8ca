/*
 * Builds the two navigation actions that leave the web login, each an anonymous NavDirections
 * pairing an action id with a Bundle of its arguments.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.talvora.mobile_ecm_android.R

/**
 * Written by hand in the form of Safe Args, a Gradle plugin this build does not run.
 */
class WebLoginFragementDirections private constructor() {
    companion object {
        fun actionWebLoginFragementToCredentialsFragment(loginStatus: LoginStatus): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.action_webLoginFragement_to_credentialsFragment
                // The key must stay loginStatus, because CredentialsFragmentArgs.fromBundle reads
                // that key and casts it, and fails when it is missing.
                override fun getArguments() = bundleOf("loginStatus" to loginStatus)
            }

        fun actionWebLoginFragementToRepositorySelectionFragment(url: String, authSessionID: String): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.action_webLoginFragement_to_repositorySelectionFragment
                // These keys feed RepositorySelectionFragmentArgs.fromBundle, which asserts that
                // both strings are non-null.
                override fun getArguments() = bundleOf("url" to url, "authSessionID" to authSessionID)
            }
    }
}
