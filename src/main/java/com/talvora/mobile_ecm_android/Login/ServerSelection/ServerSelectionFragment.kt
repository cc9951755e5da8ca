/*
 * Lets the user enter a server URL, has ServerSelectionViewModel check it, and reacts to the
 * result. Pressing the next button sends the field's text to checkServer. The view model's spinner
 * LiveData shows or hides the host LoginActivity's progress bar. Its serverStatus LiveData either
 * moves on to the web login screen with the accepted URL or shows an error on the text field.
 * onAttach must run before the spinner observer fires, because the progress bar belongs to the
 * activity.
 */
package com.talvora.mobile_ecm_android.Login.ServerSelection

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileEntity
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.R
import com.talvora.mobile_ecm_android.Repository.Server
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ServerSelectionFragment : Hilt_ServerSelectionFragment() {

    private val logTag = this.toString()
    private lateinit var loginActivity: LoginActivity

    lateinit var txtServer: TextInputLayout
    lateinit var btnNext: Button

    private val serverSelectionViewModel by viewModels<ServerSelectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This observer is tied to the fragment rather than its view, so it stays registered when
        // the view is recreated. It reads txtServer, which is only set in onViewCreated. The
        // initial Server() value also arrives here once the fragment starts.
        serverSelectionViewModel.serverStatus.observe(this, Observer<Server> { server ->
            Log.i(logTag, "serverstatus " + server.status + " and " + server + ".status")
            if (server.status == Server.Serverstatus.VALID) {
                txtServer.error = ""
                // Navigation uses the URL carried back in the Server result, not the raw text the
                // user typed.
                openWebLoginFragment(server.serverurl)
            } else {
                showErrorMessage(server.status)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(logTag, "ServerSelectionActivity created")
        initializeView(view)
        serverSelectionViewModel.spinner.observe(viewLifecycleOwner, Observer<Boolean> { showSpinner ->
            if (showSpinner) {
                loginActivity.progressbar.visibility = View.VISIBLE
            } else {
                loginActivity.progressbar.visibility = View.INVISIBLE
            }
        })
        btnNext.setOnClickListener {
            // If the layout has no EditText, the safe call yields null, and its toString() sends
            // the text "null" to checkServer.
            serverSelectionViewModel.checkServer(txtServer.editText?.text.toString())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must be hosted by LoginActivity; any other host makes this cast throw
        // ClassCastException.
        loginActivity = context as LoginActivity
    }

    private fun initializeView(view: View) {
        txtServer = view.findViewById(R.id.txtServerSelection)
        btnNext = view.findViewById(R.id.btnServerNext)
    }

    private fun openWebLoginFragment(server: String) {
        // The profile argument carries the server URL in ProfileEntity's second field, leaves the
        // other two fields empty and has no features.
        findNavController().navigate(ServerSelectionFragmentDirections.actionServerSelectionActivityToWebLoginFragement(
            ProfileWithFeatures(ProfileEntity("", server, ""), ArrayList()
        )))
        Log.d(logTag, "navigate to WebLoginActivity")
    }

    private fun showErrorMessage(status: Server.Serverstatus) {
        Log.e(logTag, "ServerError with status $status")
        // Any status other than these three leaves the current error text unchanged.
        when (status) {
            Server.Serverstatus.INVALIDURL -> txtServer.error = getString(R.string.invalidUrl)
            Server.Serverstatus.TIMEOUT -> txtServer.error = getString(R.string.unreachableUrl)
            Server.Serverstatus.INVALID -> txtServer.error = getString(R.string.unsupportedSystem)
            else -> {}
        }
    }

}
