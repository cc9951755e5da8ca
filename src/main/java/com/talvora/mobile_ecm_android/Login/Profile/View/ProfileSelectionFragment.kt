/*
 * Shows the stored profiles in a list and sends the user on from there. Tapping a profile
 * navigates to the web login screen with that profile as its argument, the floating button
 * navigates to server selection, and a row menu's delete item removes the profile through the view
 * model. The list stays current by observing the view model's profile LiveData, so additions and
 * deletions reach the adapter without a manual reload.
 */
package com.talvora.mobile_ecm_android.Login.Profile.View

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.Profile.ProfileViewModel
import com.talvora.mobile_ecm_android.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ProfileSelectionFragment : Hilt_ProfileSelectionFragment(){

    /**
     * The tag is whatever this instance's toString() returns, so it is not a fixed class name.
     */
    private val logTag = toString()
    private val profileViewModel: ProfileViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(logTag, "ProfileSelectionActitivy created")

        val recyclerview = view.findViewById<RecyclerView>(R.id.profilelist)
        // The adapter gets two method references: a row tap goes to profileSelected and a row menu
        // choice goes to onMenuItemClick together with that row's profile.
        val adapter = ProfileListAdapter(view.context, this::profileSelected, this::onMenuItemClick)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(view.context)

        // Get list of profiles
        profileViewModel.allProfiles.observe(viewLifecycleOwner){ allProfilesList->
            Log.d(logTag, "allProfiles changed from ${profileViewModel.allProfiles.value?.size} elements to ${allProfilesList.size} elements-> refreshing list")
            // Each emission replaces the adapter's data with the whole list, and the observer is
            // bound to viewLifecycleOwner, so it stops once the view is destroyed.
            allProfilesList?.let { adapter.setProfile(it) }
        }

        // Connect button to open another activity to add a new server
        val fabAddServerConnection = view.findViewById<FloatingActionButton>(R.id.fabAddProfile)
        fabAddServerConnection.setOnClickListener {
            openServerSelectionFragment()
        }
    }

    /**
     * Returns true only for the delete item, which marks it as handled; any other item yields
     * false.
     */
    private fun onMenuItemClick(menuItem : MenuItem, profile: ProfileWithFeatures) : Boolean{
        // Handle item selection
        return when (menuItem.itemId) {
            R.id.delete -> {
                Log.i(logTag, "Delete clicked")
                profileViewModel.delete(profile)
                true
            }else -> false
        }
    }

    private fun openServerSelectionFragment(){
        findNavController().navigate(R.id.action_profileSelectionFragment_to_serverSelectionActivity)
    }

    private fun profileSelected(profile: ProfileWithFeatures) {
        openWebLoginFragment(profile)
    }

    private fun openWebLoginFragment(profile: ProfileWithFeatures) {
        Log.d(logTag, "openWebLoginFragment with reponame '${profile.profile.reponame}', url '${profile.profile.ecmurl}' and user '${profile.profile.username}'")
        // The generated directions carry the whole ProfileWithFeatures object to the web login
        // destination as a navigation argument.
        val action = ProfileSelectionFragmentDirections.actionProfileSelectionFragmentToWebLoginFragement(profile)
        findNavController().navigate(action)
    }
}
