/*
 * Lists the current profile's features in a ListView built in code and hands the chosen one to
 * parentViewModel.setFeature.
 */
package com.talvora.mobile_ecm_android.MainApplication.Overview

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.viewModels
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.MainApplication.BaseFragment
import com.talvora.mobile_ecm_android.MainApplication.More.AppListAdapter
import dagger.hilt.android.AndroidEntryPoint

/**
 * Home page: the profile's apps; a tapped one is opened through the shared NavigationViewModel.
 */
@AndroidEntryPoint(BaseFragment::class)
class OverviewFragment : Hilt_OverviewFragment() {
    private val logTag = toString()
    /**
     * The ViewModel is resolved lazily, and the log line in onCreateView is what first creates it.
     */
    private val viewModel: OverviewViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(logTag, "Overview created with $viewModel")
        val adapter = AppListAdapter(inflater.context) { f -> parentViewModel.setFeature(f) }
        // The adapter gets a copy of the profile's feature list, so it never shares that list.
        adapter.items = ArrayList<Feature>(parentViewModel.profile.features)
        return ListView(inflater.context).apply {
            this.adapter = adapter
            // The ListView has no header views here, so the position is the adapter index and is
            // passed straight to getItem.
            setOnItemClickListener { _, _, position, _ -> parentViewModel.setFeature(adapter.getItem(position)) }
        }
    }
}
