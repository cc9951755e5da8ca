/*
 * Holds the state of one web feature screen: the profile and feature that make up its URL, a
 * spinner flag, and a pending web file request. onFilePickerSelected stores the callback and sets
 * filepicker so the fragment opens a chooser. onActivityReturnResultForFilePicker then answers
 * that callback once and clears it. The flags are set with postValue, so they can be changed from
 * any thread and observers receive them later on the main thread.
 */
package com.talvora.mobile_ecm_android.MainApplication.AppBuilder

import android.app.Activity.RESULT_OK
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures

class AppBuilderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be assigned before getUrlToLoad runs, since reading a lateinit property before
     * assignment throws.
     */
    lateinit var feature: Feature

    private lateinit var profileWithFeatures: ProfileWithFeatures
    fun getProfile(): ProfileWithFeatures {
        return profileWithFeatures
    }

    fun setProfile(profileWithFeatures: ProfileWithFeatures) {
        this.profileWithFeatures = profileWithFeatures
    }

    private val _spinner: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val spinner: LiveData<Boolean>
        get() = _spinner

    fun setSpinnerStatus(spinning: Boolean) {
        _spinner.postValue(spinning)
    }

    private val _filepicker: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val filepicker: LiveData<Boolean>
        get() = _filepicker
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun onFilePickerSelected(filePathCallback: ValueCallback<Array<Uri>>) {
        this.filePathCallback = filePathCallback
        _filepicker.postValue(true)
    }

    fun onActivityReturnResultForFilePicker(resultCode: Int, intent: Intent?) {

        // Without a stored callback there is no request to answer, so the result is dropped.
        if (filePathCallback == null) return
        // The request is answered below, so a fragment observing anew opens no chooser.
        _filepicker.postValue(false)
        if (resultCode == RESULT_OK) {
            var clipData: ClipData?
            var uris: Array<Uri?>? = null
            var stringData: String?
            if (intent != null) {
                stringData = intent.dataString
                clipData = intent.clipData

                if (clipData != null) {
                    // Several picked files arrive as clip data; three items give a three-element
                    // array.
                    uris = arrayOfNulls(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        uris[i] = item.uri
                    }
                }
                // A single data URI takes precedence over the clip data
                if (stringData != null) {
                    uris = arrayOf(Uri.parse(stringData))
                }
            }

            // When the intent was null, uris stays null and the page receives no files.
            filePathCallback?.onReceiveValue(uris as Array<Uri>?)
            // Clearing the callback makes a second result for the same request stop at the early
            // return.
            filePathCallback = null

        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }


    }

    fun getUrlToLoad(): String {
        // The feature URL is appended to the profile's ecmurl, so an ecmurl of E and a url of
        // /docs give E/docs; a url that begins with http is taken as a full address and used
        // alone.
        var urlToLoad = "${getProfile().profile.ecmurl}${feature.url}"
        if (feature.url?.startsWith("http") == true) urlToLoad = feature.url ?: ""
        return urlToLoad
    }


}
