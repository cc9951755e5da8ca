package com.talvora.mobile_ecm_android.Login.Profile

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates ProfileViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class ProfileViewModel_AssistedFactory @Inject constructor(
    private val profileRepository: Provider<ProfileRepository>
) : ViewModelAssistedFactory<ProfileViewModel> {
    override fun create(handle: SavedStateHandle): ProfileViewModel = ProfileViewModel(profileRepository.get())
}
