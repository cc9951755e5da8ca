/*
 * Adds six entries to a Hilt multibound map from ViewModel class name to ViewModelAssistedFactory,
 * installed in the activity component so that activity and fragment injection can reach it. @Binds
 * only aliases each generated factory to the map's value type; it creates nothing itself.
 */
package com.talvora.mobile_ecm_android.DI

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.ViewModel
import com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel_AssistedFactory
import com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel_AssistedFactory
import com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel_AssistedFactory
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel_AssistedFactory
import com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel_AssistedFactory
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel_AssistedFactory
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

/**
 * The ViewModel factory builds a ViewModel through the assisted factory bound under its class name.
 */
@Module
@InstallIn(ActivityComponent::class)
interface ViewModelModule {
    /**
     * The string key is matched against the ViewModel's fully qualified class name, so it must
     * change whenever the class is renamed or moved to another package; otherwise the entry stops
     * matching that ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheetViewModel")
    fun bindMoreBottomSheetViewModel(factory: MoreBottomSheetViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>

    /**
     * Two entries with the same key would make Dagger reject the graph at compile time.
     */
    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewViewModel")
    fun bindOverviewViewModel(factory: OverviewViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>

    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel")
    fun bindProfileViewModel(factory: ProfileViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>

    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel")
    fun bindRepositorySelectionViewModel(factory: RepositorySelectionViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>

    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionViewModel")
    fun bindServerSelectionViewModel(factory: ServerSelectionViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>

    /**
     * The key keeps the lower-case Weblogin package segment exactly as the class's package
     * declares it.
     */
    @Binds
    @IntoMap
    @StringKey("com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel")
    fun bindWebLoginViewModel(factory: WebLoginViewModel_AssistedFactory): ViewModelAssistedFactory<out ViewModel>
}
