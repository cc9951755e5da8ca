/*
 * Declares callbacks for back presses, native back presses and fragment reselection.
 */
package com.talvora.mobile_ecm_android.MainApplication

interface IONavigationEvents {

    fun onBackPressed() : Boolean

    fun onNativeBackPressed() : Boolean

    fun onFragmentReselected()
}
