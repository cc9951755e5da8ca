/*
 * Shows a bottom sheet with a profile header and the features not already on the bottom navigation
 * bar. onCreate pushes the activity's profile into this sheet's view model and fills the adapter,
 * and onViewCreated binds the list and redraws header and list whenever that LiveData emits.
 * Choosing a feature, by adapter callback or row click, closes the sheet and passes it to the
 * shared NavigationViewModel. The header's trailing view opens a menu that leads to a logout
 * confirmation.
 */
package com.talvora.mobile_ecm_android.MainApplication.More

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.talvora.mobile_ecm_android.Components.BottomSheetListView
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.MainApplication.NavigationViewModel
import com.talvora.mobile_ecm_android.R
import com.talvora.mobile_ecm_android.ViewHolder.ListItemsTwoLinesTrailing
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlin.system.exitProcess

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class MoreBottomSheet : Hilt_MoreBottomSheet() {
    /**
     * Scoped to the hosting activity, so the profile, the bottom bar features and the feature set
     * in featureSelected are shared with it.
     */
    internal val parentViewModel: NavigationViewModel by activityViewModels()
    private val viewModel: MoreBottomSheetViewModel by viewModels()

    private lateinit var profileheader: ListItemsTwoLinesTrailing
    /**
     * Built in onCreate, before any view exists, and attached to the list in onViewCreated; both
     * the adapter callback and row clicks end in featureSelected.
     */
    lateinit var appListAdapter: AppListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setProfile posts the value, so the header is filled later by the observer in
        // onViewCreated rather than here.
        viewModel.setProfile(parentViewModel.profile)

        appListAdapter= AppListAdapter(requireContext(), { f-> featureSelected(f) })
        parentViewModel.profile.features?.let{
            // The cast does not copy, so removeAll edits the profile's own features list; a
            // profile with five features, two of them on the bottom bar, leaves three both here
            // and in the profile.
            var nonbottomappfeatures=it as ArrayList<Feature>
            nonbottomappfeatures.removeAll(parentViewModel.bottomNavBarFeatures)
            appListAdapter.items = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.morebottomsheet,container,false)

    override fun onStart() {
        super.onStart()
        // The fragment's root sits inside the dialog's bottom sheet container, whose behavior is
        // fetched to open the sheet fully instead of collapsed.
        var bottomSheet = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var appListview=view.findViewById<BottomSheetListView>(R.id.applistview)
        appListview.adapter=appListAdapter

        profileheader = ListItemsTwoLinesTrailing(view.findViewById(R.id.moreprofileheader))
        viewModel.profileWithFeatures.observe(viewLifecycleOwner, Observer {
            profileheader.title.text=it.profile.username
            profileheader.subtitle.text=it.profile.reponame
            it.profile.photoLocalUri?.let {uri->
                profileheader.leading.setImageURI(Uri.parse(uri))
            }
            profileheader.trailing.setOnClickListener { v -> _openOptionsMenu(v) }

            it.features?.let{
                var nonbottomappfeatures=it as ArrayList<Feature>
                // Repeats the filtering from onCreate; on an already filtered list removeAll finds
                // nothing more to drop.
                nonbottomappfeatures.removeAll(parentViewModel.bottomNavBarFeatures)
                appListAdapter.items = it
            }
        })
        appListview.setOnItemClickListener { parent, view, position, id ->
            featureSelected(appListAdapter.getItem(position))
        }
    }

    fun featureSelected(f:Feature)
    {
        dismiss()
        parentViewModel.setFeature(f)
    }

    internal fun _openOptionsMenu(v:View) {
        var popupMenu= PopupMenu(context,v)

        popupMenu.menuInflater.inflate(R.xml.logout_actions,popupMenu.menu)
        popupMenu.show()

        // Every menu item leads to the same logout confirmation; which item was clicked is not
        // checked.
        popupMenu.setOnMenuItemClickListener { menu ->
            showLogoutDialog()
            true }
    }

    private fun logout() {
        // Only a true result acts; false leaves the sheet open and nothing else happens.
        viewModel.logout(ValueCallback<Boolean> { loggedOut ->
            if(loggedOut)
            {
                // Restart the app in a fresh task, then end this process
                var i=requireActivity().baseContext.packageManager
                    .getLaunchIntentForPackage(requireActivity().baseContext.packageName)
                i!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(i)
                Process.killProcess(Process.myPid())
                // Runs after killProcess so the process still ends if the kill has not yet taken
                // effect.
                exitProcess(0)
            }
        })
    }

    private fun showLogoutDialog(){
        // One listener serves both buttons; only the positive one logs out, and the negative one
        // just lets the dialog close.
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which){
                DialogInterface.BUTTON_POSITIVE -> logout()
            }
        }


        AlertDialog.Builder(requireContext()).setMessage(getString(R.string.logoutdialogmessage))
            .setPositiveButton(getString(R.string.yes), dialogClickListener).setNegativeButton(getString(R.string.no), dialogClickListener).show()
    }
}
