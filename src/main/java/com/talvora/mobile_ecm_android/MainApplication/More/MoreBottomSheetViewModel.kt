/*
 * Holds the profile with its features for the more sheet as read-only LiveData and forwards logout
 * to the profile repository, whose callback reports the result.
 */
package com.talvora.mobile_ecm_android.MainApplication.More

import android.webkit.ValueCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Repository.ProfileRepository

class MoreBottomSheetViewModel(val profileRepository: ProfileRepository):ViewModel() {
    // The internal MutableLiveData that stores the profile with its features
    private val _profileWithFeatures= MutableLiveData<ProfileWithFeatures>()

    val profileWithFeatures: LiveData<ProfileWithFeatures>
        get() = _profileWithFeatures


    fun logout(callback: ValueCallback<Boolean>) {
        profileRepository.logout(callback)
    }

    fun setProfile(profileWithFeatures: ProfileWithFeatures){
        // postValue delivers on the main thread later, so a value set in onCreate still reaches
        // observers added afterwards.
        _profileWithFeatures.postValue(profileWithFeatures)
    }
}
