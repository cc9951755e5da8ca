/*
 * Checks a server URL through LoginRepository on a background thread. It exposes the result and a
 * busy flag as LiveData, which ServerSelectionFragment observes.
 */
package com.talvora.mobile_ecm_android.Login.ServerSelection

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvora.mobile_ecm_android.Repository.LoginRepository
import com.talvora.mobile_ecm_android.Repository.Server
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ServerSelectionViewModel(private val _repository: LoginRepository) : ViewModel() {

    private val logTag = this.toString()

    private val _serverStatus = MutableLiveData<Server>(Server())
    private val _spinner = MutableLiveData<Boolean>(false)

    /**
     * Any exception thrown in checkServer lands here: the spinner is hidden and the result is
     * reported as TIMEOUT, whatever the real cause.
     */
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(logTag, "error while checking Server " + throwable.message)
        _spinner.postValue(false)
        _serverStatus.postValue(Server(Server.Serverstatus.TIMEOUT))
    }

    val serverStatus: LiveData<Server> get() = _serverStatus
    val spinner: LiveData<Boolean> get() = _spinner

    fun checkServer(url: String): Job = viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
        Log.d(logTag, "checkServer with url $url")
        // postValue is needed because this runs off the main thread. Pending posts are merged, so
        // a fast check may deliver only the final false, and the spinner never appears.
        _spinner.postValue(true)
        val server = _repository.getServerstatus(url)
        Log.d(logTag, "server status is $server")
        _serverStatus.postValue(server)
        _spinner.postValue(false)
    }

}
