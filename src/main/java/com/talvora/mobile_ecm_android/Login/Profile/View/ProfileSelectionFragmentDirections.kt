package com.talvora.mobile_ecm_android.Login.Profile.View

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.R

/**
 * Written by hand in the form of Safe Args, a Gradle plugin this build does not run.
 */
class ProfileSelectionFragmentDirections private constructor() {
    companion object {
        fun actionProfileSelectionFragmentToWebLoginFragement(profile: ProfileWithFeatures): NavDirections =
            object : NavDirections {
                override fun getActionId() = R.id.action_profileSelectionFragment_to_webLoginFragement
                override fun getArguments() = bundleOf("profile" to profile)
            }
    }
}
