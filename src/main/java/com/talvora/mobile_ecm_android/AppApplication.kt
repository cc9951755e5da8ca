package com.talvora.mobile_ecm_android

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates Hilt_AppApplication; this annotation makes the application the root of dependency
 * injection.
 */
@HiltAndroidApp
class AppApplication: Hilt_AppApplication() {
}
