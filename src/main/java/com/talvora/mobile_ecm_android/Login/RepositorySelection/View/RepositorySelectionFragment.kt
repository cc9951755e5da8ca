package com.talvora.mobile_ecm_android.Login.RepositorySelection.View

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvora.mobile_ecm_android.Components.LoadingComponent
import com.talvora.mobile_ecm_android.Components.ProgressStatus
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.R
import dagger.hilt.android.AndroidEntryPoint

@Suppress("SpellCheckingInspection")
@AndroidEntryPoint(Fragment::class)
class RepositorySelectionFragment : Hilt_RepositorySelectionFragment() {


    //Log tag
    private val logTag = this.toString()
    //Viewmodel to use
    private val repositorySelectionViewModel: RepositorySelectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Get Arguments
        val args = RepositorySelectionFragmentArgs.fromBundle(requireArguments())

        //Enter Url and authSessionId in the Viewmodel
        repositorySelectionViewModel.url = args.url
        // Url and session id are set before receiveRepositories so the fetch uses them. The cast
        // below requires this fragment to be hosted by LoginActivity.
        repositorySelectionViewModel.authSessionId = args.authSessionID
        //Start fetching the repositories
        repositorySelectionViewModel.receiveRepositories()
        //Hide the back button
        (this.activity as LoginActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragement_repository_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(logTag, "RepositorySelectionActitivity created")

        //Setup RecyclerView
        val recyclerView = view.findViewById<RecyclerView>(R.id.repositorylist)
            //Clickevent
        val adapter = RepositoryListAdapter(view.context) {
            //Set selected Repository in the Viewmodel
            repositorySelectionViewModel.repoSelected(it.id, it.name)
        }
            //Set Adapter for recyclerview
        recyclerView.adapter = adapter
        // Observers below are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and are not doubled when it is recreated.
        recyclerView.layoutManager = LinearLayoutManager(view.context)
            //Observes Reopsitories
        repositorySelectionViewModel.repositories.observe(viewLifecycleOwner) { repos ->
            Log.d(logTag, "Observer recevied repos")
            // Update the cached copy of the repositories in the adapter.
            repos.let { adapter.setRepositories(it) }
        }

        //Progress component
        val progressComponent = view.findViewById<LoadingComponent>(R.id.repoLoadingComponent)
        //Observer if a new request should be displayed
        repositorySelectionViewModel.repositoryRequest.observe(viewLifecycleOwner) {
            // The repository and profile observers drive the same progress component, so whichever
            // status arrives last decides what is shown. Other statuses leave it unchanged.
            when (it) {
                ProgressStatus.START -> {
                    progressComponent.start(this.getString(R.string.loadRepository))
                }
                ProgressStatus.ERROR -> {
                    progressComponent.setError(getString(R.string.errormessage))
                }
                ProgressStatus.FINISHED -> {
                    progressComponent.finish()
                }
                else -> {

                }
            }
        }
        //Observer if a new request should be displayed
        repositorySelectionViewModel.profileRequest.observe(viewLifecycleOwner) {
            when (it) {
                ProgressStatus.START -> {
                    progressComponent.start(this.getString(R.string.loadingIDP))
                }
                ProgressStatus.ERROR -> {
                    progressComponent.setError(getString(R.string.errormessage))
                }
                ProgressStatus.FINISHED -> {
                    progressComponent.finish()
                }
                else -> {

                }
            }
        }
        //Retry the failed request
        progressComponent.setRetryClickListener {
            // One retry listener serves both requests. The ViewModel decides which request to
            // repeat.
            repositorySelectionViewModel.retryRequest()
        }
        //Open the main application once the profile has been created
        repositorySelectionViewModel.profileCreated.observe( viewLifecycleOwner) {
            Log.d(logTag, "Login successfull")
            //Start a new Activity as a logged in user
            //Pass the profile via intent
            val intent = Intent(activity, NavigationActivity::class.java)
            // The "profile" key must match the one the receiving activity reads.
            intent.putExtra("profile",it)
            // Nothing here finishes LoginActivity, so it stays beneath NavigationActivity.
            startActivity(intent)
        }
    }

}
