package com.talvora.mobile_ecm_android.MainApplication.Overview

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates OverviewViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class OverviewViewModel_AssistedFactory @Inject constructor(
    private val profileRepository: Provider<ProfileRepository>
) : ViewModelAssistedFactory<OverviewViewModel> {
    override fun create(handle: SavedStateHandle): OverviewViewModel = OverviewViewModel(profileRepository.get())
}
