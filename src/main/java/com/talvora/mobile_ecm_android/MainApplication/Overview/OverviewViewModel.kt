/*
 * Holds the injected ProfileRepository and has no state or behaviour of its own.
 */
package com.talvora.mobile_ecm_android.MainApplication.Overview

import androidx.lifecycle.ViewModel
import com.talvora.mobile_ecm_android.Repository.ProfileRepository

class OverviewViewModel(val profileRepository: ProfileRepository) : ViewModel()
