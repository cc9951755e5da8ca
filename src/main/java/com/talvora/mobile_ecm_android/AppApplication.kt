/*
 * Application class marking the Hilt entry point for dependency injection.
 */
package com.talvora.mobile_ecm_android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AppApplication: Hilt_AppApplication() {
}
