/*
 * Drives a web login: once the page yields an auth cookie, it optionally refreshes the stored
 * profile's features from the server, saves the profile and posts the cookie as login success. It
 * separately checks whether the server's IDP user matches the stored profile. For HTTP auth
 * challenges, it keeps the handler and asks the UI for native credentials, which are replayed into
 * that handler. Callers must set profileWithFeatures before setAuthCookie, and a handler must be
 * recorded before setCredentials can proceed.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

import android.os.Bundle
import android.util.Log
import android.webkit.HttpAuthHandler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvora.mobile_ecm_android.Components.FeatureFilter
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileEntity
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.CredentialsData
import com.talvora.mobile_ecm_android.Repository.FeatureRepository
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebLoginViewModel(private val _loginRepository: LoginRepository,
                        private val _featureRepository: FeatureRepository,
                        private val _profileRepository: ProfileRepository) : ViewModel() {

    /**
     * Default Object.toString, so the tag is the class name plus a hash and differs per instance.
     */
    private val logTag = toString()

    var _cookie: String? = null
    var webViewBundle: Bundle? = null
    var profileWithFeatures: ProfileWithFeatures? = null
    private var _sameUserId = MutableLiveData<Boolean>()
    val sameUserId: LiveData<Boolean>
        get() = _sameUserId
    private var _loginSuccess = MutableLiveData<String>()
    val loginSuccess: LiveData<String>
        get() = _loginSuccess
    private var _needsNativeLogin = MutableLiveData<LoginStatus>()
    val needsNativeLogin: LiveData<LoginStatus>
        get() = _needsNativeLogin
    private var _httpAuthHandler: HttpAuthHandler? = null
    private var _credentials: CredentialsData? = null

    val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(logTag, "error while getting IDP User ${throwable.message}")
        // A user that cannot be read is not confirmed as the profile's user.
        _sameUserId.postValue(false)
    }

    val updateProfileExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(logTag, "Error while updating profile in database ${throwable.localizedMessage}")
        // Login success is posted by the caller either way, so a failed database write does not
        // report it again.
    }

    // Falls back to the default feature set when the profile has none yet
    val updateFeatureExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(logTag, "Error while receiving Features ${throwable.localizedMessage}")
        if (profileWithFeatures?.features.isNullOrEmpty()) {
            profileWithFeatures!!.features = FeatureFilter().filterFeatures(arrayListOf(), arrayListOf())
            updateProfile()
        }
        _loginSuccess.postValue(_cookie)
    }

    /**
     * On failure sameUserId receives false.
     */
    fun compareIdpIds(profile: ProfileEntity, cookie: String) = viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
        val idpUser = _loginRepository.getIDPUser(profile.ecmurl, cookie)
        // Plain equality, so a null idpid on the profile never matches a non-null user id.
        val comparisonResult = idpUser.id == profile.idpid
        _sameUserId.postValue(comparisonResult)
        Log.d(logTag, "Checked userIds equal = $comparisonResult")
    }

    fun setAuthCookie(cookie: String) = viewModelScope.launch(Dispatchers.IO + updateFeatureExceptionHandler) {
        // Stored before any network call so that updateFeatureExceptionHandler can still post this
        // cookie as success if fetching features throws.
        _cookie = cookie
        val idpid = profileWithFeatures?.profile?.idpid
        // Without an idpid the feature fetch is skipped and success is posted at once.
        if (!idpid.isNullOrEmpty()) {
            updateFeatures(cookie)
        }
        // Reached only after updateFeatures returns; the database write it started runs in its own
        // job, so success does not wait for it.
        _loginSuccess.postValue(cookie)
    }

    private suspend fun updateFeatures(cookie: String) {
        val featureList = _featureRepository.getFeatures(profileWithFeatures!!.profile.ecmurl, cookie)
        val features = ArrayList<Feature>()
        profileWithFeatures?.features?.let { features.addAll(it) }

        // The profile's current features and the server list are both passed in, and the result
        // replaces the profile's features.
        val currentFeatures = FeatureFilter().filterFeatures(features, featureList)
        Log.i(logTag, "Found ${currentFeatures.size} features")
        profileWithFeatures!!.features = currentFeatures
        updateProfile()
    }

    /**
     * Launched as a separate job in viewModelScope, so a database error is caught by
     * updateProfileExceptionHandler rather than the feature handler.
     */
    private fun updateProfile() = viewModelScope.launch(Dispatchers.IO + updateProfileExceptionHandler) {
        _profileRepository.update(profileWithFeatures!!)
    }

    fun onHttpAuthRequestReceived(httpAuthHandler: HttpAuthHandler?) {
        _httpAuthHandler = httpAuthHandler

        // The condition needs both fields to be empty. With no credentials yet, the UI is asked
        // for user data. Any challenge after credentials were set counts as a rejection, so
        // username "a" with an empty password gives WRONGUSERDATA.
        if (_credentials?.username.isNullOrEmpty() && _credentials?.password.isNullOrEmpty()) {
            Log.d(logTag, "Credentials are null or empty")
            _needsNativeLogin.postValue(LoginStatus.REQUIREUSERDATA)
        } else {
            Log.d(logTag, "Credentials are wrong")
            _needsNativeLogin.postValue(LoginStatus.WRONGUSERDATA)
        }
    }

    /**
     * Keeping the credentials makes the next challenge report WRONGUSERDATA. The proceed call only
     * happens if a challenge already stored a handler.
     */
    fun setCredentials(credentials: CredentialsData) {
        _credentials = credentials
        _httpAuthHandler?.proceed(credentials.username, credentials.password)
    }
}
