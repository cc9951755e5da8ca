package com.talvora.mobile_ecm_android.MainApplication

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * Base class for fragments that share the hosting activity's navigation view model.
 */
open class BaseFragment : Fragment() {

    /**
     * Access parent view model directly by fragment.
     */
    protected val parentViewModel by activityViewModels<NavigationViewModel>()
}
