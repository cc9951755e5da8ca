package com.talvora.mobile_ecm_android.Login.Profile

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Class extends ViewModel and requires the profile repository as a parameter.
class ProfileViewModel(private val _repository: ProfileRepository) : ViewModel()
{
    /**
     * toString() includes the instance hash, so each ViewModel instance logs under its own tag.
     */
    private val logTag = this.toString()
    init{ Log.d(logTag, "ProfileViewModel created") }

    // The ViewModel maintains a reference to the repository to get data.
    // LiveData gives us updated profiles when they change.
    val allProfiles: LiveData<List<ProfileWithFeatures>> = _repository.allProfiles

    // The implementation of delete() calls a suspend function in the repository.
   fun delete(profileWithFeatures: ProfileWithFeatures): Job = viewModelScope.launch(Dispatchers.IO) {
        // This runs on Dispatchers.IO inside viewModelScope, so it is cancelled if the ViewModel
        // is cleared first. The returned Job lets the caller wait for it.
        _repository.delete(profileWithFeatures)
    }
}
