package com.talvora.mobile_ecm_android.MainApplication.More

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates MoreBottomSheetViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class MoreBottomSheetViewModel_AssistedFactory @Inject constructor(
    private val profileRepository: Provider<ProfileRepository>
) : ViewModelAssistedFactory<MoreBottomSheetViewModel> {
    override fun create(handle: SavedStateHandle): MoreBottomSheetViewModel = MoreBottomSheetViewModel(profileRepository.get())
}
