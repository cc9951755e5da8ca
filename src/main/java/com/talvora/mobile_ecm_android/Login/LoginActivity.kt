/*
 * Hosts the login navigation graph, tying the toolbar's up button to the NavController and
 * listening for every destination change. Both up and back are blocked on the repository selection
 * screen, while up from the credentials screen returns to profile selection. Each destination
 * change hides the soft keyboard and the loading spinner, so a spinner left visible is cleared by
 * the next navigation.
 */
package com.talvora.mobile_ecm_android.Login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.talvora.mobile_ecm_android.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity(), NavController.OnDestinationChangedListener{

    lateinit var progressbar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById(R.id.topAppBar))
        val navController = findNavController(R.id.navHostFragment)
        NavigationUI.setupActionBarWithNavController(this, navController)
        // Registering can call onDestinationChanged at once for the current destination, before
        // progressbar is set on the next line, which is why that callback checks isInitialized.
        navController.addOnDestinationChangedListener(this)
        progressbar = findViewById(R.id.loginProgress)
    }

    override fun onSupportNavigateUp() : Boolean {
        val navController = findNavController(R.id.navHostFragment)
        val destination = navController.currentDestination?.displayName ?: ""
        // Screens are matched by substring of displayName, which holds the id's resource name;
        // from credentials, up pops back to profileSelectionFragment and keeps it, since inclusive
        // is false.
        return if(destination.contains("credentialsFragment")) {
            navController.popBackStack(R.id.profileSelectionFragment, false)
        }else if(destination.contains("repositorySelectionFragment")) {
            // Returning false means up is not handled, so nothing happens on repository selection.
            false
        }else
            navController.popBackStack()
    }

    override fun onBackPressed() {
        val destination = findNavController(R.id.navHostFragment).currentDestination?.displayName ?: ""
        // Back navigation is blocked while the repository selection is shown
        if(destination.contains("repositorySelectionFragment")) {
        }else
            super.onBackPressed()
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        currentFocus?.let { hideKeyboard(it) }
        if(this::progressbar.isInitialized)
            progressbar.visibility = View.INVISIBLE
    }

    fun hideKeyboard(view: View) {
        // Hides the keyboard for the given view's window; flags 0 adds no extra conditions.
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
