/*
 * Builds WebLoginViewModel from the login, feature and profile repositories; Hilt injects them as
 * Providers, so each is created only when create runs.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.FeatureRepository
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates WebLoginViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class WebLoginViewModel_AssistedFactory @Inject constructor(
    private val loginRepository: Provider<LoginRepository>,
    private val featureRepository: Provider<FeatureRepository>,
    private val profileRepository: Provider<ProfileRepository>
) : ViewModelAssistedFactory<WebLoginViewModel> {
    /**
     * The arguments are positional and must follow the ViewModel constructor's order; each call
     * yields fresh repositories, since their providers are unscoped.
     */
    override fun create(handle: SavedStateHandle): WebLoginViewModel = WebLoginViewModel(loginRepository.get(), featureRepository.get(), profileRepository.get())
}
