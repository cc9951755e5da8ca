/*
 * Holds the navigation state shared by the host's screens: the profile, the bottom bar features,
 * and which feature is selected.
 */
package com.talvora.mobile_ecm_android.MainApplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures

import java.util.ArrayList

class NavigationViewModel : ViewModel() {

    lateinit var profile: ProfileWithFeatures
    lateinit var bottomNavBarFeatures: ArrayList<Feature>

    private val _selectedFeature: MutableLiveData<Feature?> = MutableLiveData<Feature?>(null)
    val selectedFeature: LiveData<Feature?>
        get() = _selectedFeature

    private val _featureReselected: MutableLiveData<Feature?> = MutableLiveData<Feature?>(null)
    val featureReselected: LiveData<Feature?>
        get() = _featureReselected

    fun setFeature(feature: Feature) {

        val oldValue = _selectedFeature.value
        // A different id posts a new selection; the same id leaves the selection unchanged and
        // posts a reselection instead, so observers can tell a switch apart from a tap on the
        // current feature.
        if (oldValue?.id != feature.id) {
            _selectedFeature.postValue(feature)
        }else{
            _featureReselected.postValue(feature)
        }
    }

}
