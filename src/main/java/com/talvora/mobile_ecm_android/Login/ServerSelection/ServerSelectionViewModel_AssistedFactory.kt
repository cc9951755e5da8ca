package com.talvora.mobile_ecm_android.Login.ServerSelection

import androidx.hilt.lifecycle.ViewModelAssistedFactory
import androidx.lifecycle.SavedStateHandle
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates ServerSelectionViewModel with the repositories of the component; DI.ViewModelModule binds it
 * under the ViewModel's class name.
 */
class ServerSelectionViewModel_AssistedFactory @Inject constructor(
    private val loginRepository: Provider<LoginRepository>
) : ViewModelAssistedFactory<ServerSelectionViewModel> {
    override fun create(handle: SavedStateHandle): ServerSelectionViewModel = ServerSelectionViewModel(loginRepository.get())
}
