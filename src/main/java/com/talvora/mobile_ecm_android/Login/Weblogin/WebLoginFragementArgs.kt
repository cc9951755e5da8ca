package com.talvora.mobile_ecm_android.Login.Weblogin

import android.os.Bundle
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures

/**
 * Written by hand in the form of Safe Args, a Gradle plugin this build does not run.
 */
data class WebLoginFragementArgs(val profile: ProfileWithFeatures) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WebLoginFragementArgs(bundle.getSerializable("profile") as ProfileWithFeatures)
    }
}
