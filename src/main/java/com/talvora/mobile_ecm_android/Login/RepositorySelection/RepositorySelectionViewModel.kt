/*
 * Loads the repositories a server offers for a logged-in session and, once one is picked, builds,
 * stores and publishes a local profile for it. The public url and authSessionId must be assigned
 * before any request method runs. receiveRepositories feeds repositoryRequest and repositories.
 * repoSelected fetches the identity-provider user and the filtered features, inserts the profile,
 * optionally downloads and saves the avatar, then posts profileCreated. All work runs on
 * Dispatchers.IO, so LiveData is always set with postValue, and the two exception handlers turn
 * failures into ERROR states.
 */
package com.talvora.mobile_ecm_android.Login.RepositorySelection

import android.app.Application
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.talvora.mobile_ecm_android.Components.FeatureFilter
import com.talvora.mobile_ecm_android.Components.ProgressStatus
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileEntity
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Repository.FeatureRepository
import com.talvora.mobile_ecm_android.Repository.IDPUser
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import com.talvora.mobile_ecm_android.Repository.Repository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RepositorySelectionViewModel(private val _profileRepo:ProfileRepository, private val _repository: LoginRepository,  private val _featureRepository: FeatureRepository, application: Application) : AndroidViewModel(application){

    private val logTag = this.toString()

    private val _profileCreated = MutableLiveData<ProfileWithFeatures>()
    val profileCreated: LiveData<ProfileWithFeatures> get() = _profileCreated

    private val _repositories = MutableLiveData<List<Repository>>(emptyList())
    val repositories : LiveData<List<Repository>> get() = _repositories

    private val _repositoryRequest  = MutableLiveData<ProgressStatus>()
    val repositoryRequest: LiveData<ProgressStatus> get() = _repositoryRequest

    private val _profileRequest = MutableLiveData<ProgressStatus>()
    val profileRequest: LiveData<ProgressStatus> get() = _profileRequest

    /**
     * Must be assigned before calling retryRequest, receiveRepositories or repoSelected, which all
     * read them.
     */
    lateinit var url: String
    lateinit var authSessionId:String


    /**
     * Installed only on receiveRepositories. On failure it marks the request ERROR and resets the
     * list to empty, so observers never keep showing repositories from an earlier successful load.
     */
    val receiveExceptionhandler = CoroutineExceptionHandler { _, exception ->
        _repositoryRequest.postValue(ProgressStatus.ERROR)
        Log.e(logTag,"Exception while receiveRepositories $exception")
        _repositories.postValue(emptyList())
    }
    /**
     * Installed only on repoSelected. A failure at any step, from the user lookup to the photo
     * update, ends with profileRequest set to ERROR, and profileCreated is not posted.
     */
    val repoSelectedExceptionhandler = CoroutineExceptionHandler { _, exception ->
        _profileRequest.postValue(ProgressStatus.ERROR)
        Log.e(logTag,"Exception selecting repoSelected ${exception.localizedMessage}")
    }


    /**
     * receiveRepositories starts its own job in viewModelScope rather than a child of this
     * coroutine, so the returned Job can complete before the fetch does.
     */
    fun retryRequest(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            Log.i(logTag,"retryRequest with url " + url)
            receiveRepositories()
        }
    }


    fun receiveRepositories(): Job {
        return viewModelScope.launch(Dispatchers.IO + receiveExceptionhandler) {
            _repositoryRequest.postValue(ProgressStatus.START)
            val repositories = _repository.getRepositories(url,authSessionId)
            Log.d(logTag, "Return Repo $repositories")
            _repositories.postValue(repositories)
            _repositoryRequest.postValue(ProgressStatus.FINISHED)
        }
    }


    fun repoSelected(repoid:String,reponame:String) : Job {
        return viewModelScope.launch(Dispatchers.IO +repoSelectedExceptionhandler) {
            Log.d(logTag,"Selected repo with id $repoid and name $reponame")
            _profileRequest.postValue(ProgressStatus.START)
            val idpuser =receiveIdpInformation()
            val features = receiveFeatures(url)
            // The local photo field starts as null and is filled only if the avatar is saved
            // below; the repository id and name come from the user's choice.
            var profile = ProfileEntity(idpuser.id, url, idpuser.displayName, null, idpuser.photoUrl, repoid, reponame, null)
            var profileWithFeatures = ProfileWithFeatures(profile, features)
            val newProfileId = _profileRepo.insert(profileWithFeatures)
            // profileWithFeatures wraps this same entity, so storing the generated id here lets
            // the later update target the inserted row.
            profile.profileid = newProfileId
            //if we have a user photo, load the photo and save it to internal storage and update the entity.
            val photoUrl = idpuser.photoUrl
            // The avatar is optional. If the download or the save returns null, the profile is
            // still published, just without a local photo.
            if(photoUrl != null){
                Log.d(logTag,"load user photo")
                val photo = receiveUserAvatar(url,photoUrl)
                if(photo != null){
                    Log.d(logTag,"got a user photo saving it")
                    val localuri =_profileRepo.saveUserPhoto(newProfileId,photo, getApplication())
                    if(localuri != null) {
                        Log.d(logTag,"saved user photo at localuri " + localuri)
                        profileWithFeatures.profile.photoLocalUri = localuri
                        _profileRepo.update(profileWithFeatures)
                    }
                }
            }
            // profileCreated is posted before FINISHED, so an observer reacting to FINISHED can
            // expect the profile to be published already.
            _profileCreated.postValue(profileWithFeatures)
            _profileRequest.postValue(ProgressStatus.FINISHED)
            }
    }


    private suspend fun receiveIdpInformation():IDPUser {
        Log.d(logTag, "receiveIdpInformation called")
        return _repository.getIDPUser(url,authSessionId)
    }


    private suspend fun receiveUserAvatar(baseurl: String, path:String) : Bitmap? {
        Log.d(logTag, "receiveUserAvatar called")
        return _repository.getUserPhoto(baseurl,path,authSessionId)
    }

    /**
     * The fetched features pass through FeatureFilter together with a new empty list, and the
     * filter's result is what gets stored with the profile.
     */
    private suspend fun receiveFeatures(baseurl: String) : ArrayList<Feature>{
        val features = _featureRepository.getFeatures(baseurl,authSessionId)
        return FeatureFilter().filterFeatures(ArrayList(),features)
    }

}
