/*
 * Builds RepositorySelectionViewModel from the profile, login and feature repositories plus the
 * Application; Hilt injects Providers, so nothing is built until a ViewModel is requested.
 */
package com.talvora.mobile_ecm_android.Login.RepositorySelection

import android.app.Application
import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.FeatureRepository
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates RepositorySelectionViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class RepositorySelectionViewModel_AssistedFactory @Inject constructor(
    private val profileRepository: Provider<ProfileRepository>,
    private val loginRepository: Provider<LoginRepository>,
    private val featureRepository: Provider<FeatureRepository>,
    private val application: Provider<Application>
) : ViewModelAssistedFactory<RepositorySelectionViewModel> {
    /**
     * Each create calls get on every Provider, so with the unscoped providers of the DI modules
     * each new ViewModel receives its own repository instances; the arguments must stay in the
     * constructor's order.
     */
    override fun create(handle: SavedStateHandle): RepositorySelectionViewModel =
        RepositorySelectionViewModel(profileRepository.get(), loginRepository.get(), featureRepository.get(), application.get())
}
