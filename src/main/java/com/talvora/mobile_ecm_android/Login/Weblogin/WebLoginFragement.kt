/*
 * Runs a web login for the profile passed in the navigation arguments and routes the result.
 * onViewCreated stores the profile in WebLoginViewModel and finds the WebView. onResume installs
 * LoginWebViewClient and either restores the saved page or clears cookies and loads the profile's
 * login URL. The view model's LiveData then drive navigation. A native-login status opens the
 * credentials screen. A login success either opens repository selection or, after an
 * identity-provider id check, starts the main application or warns about a wrong user.
 */
package com.talvora.mobile_ecm_android.Login.Weblogin

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.talvora.mobile_ecm_android.Login.CredentialsData
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WebLoginFragement : Hilt_WebLoginFragement() {

    private val logTag = this.toString()
    /**
     * Scoped to this fragment, so the saved WebView state and profile outlive a pause or
     * configuration change.
     */
    private val webLoginViewModel: WebLoginViewModel by viewModels()
    /**
     * Assigned in onViewCreated, which runs before onResume and onPause use it.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webLoginViewModel.needsNativeLogin.observe(this, Observer { status ->
            Log.d(logTag, "observer needsNativeLogin with status $status")
            // Both statuses open the credentials screen, which receives the status as its
            // argument.
            if (status == LoginStatus.REQUIREUSERDATA || status == LoginStatus.WRONGUSERDATA) {
                val action = WebLoginFragementDirections
                    .actionWebLoginFragementToCredentialsFragment(status)
                findNavController().navigate(action)
            }
        })

        webLoginViewModel.loginSuccess.observe(this, Observer { authSessionId ->
            Log.d(logTag, "loginSuccess changed from ${webLoginViewModel.loginSuccess} to $authSessionId")
            // Without a profile there is nothing to route to, so the session id is ignored.
            if(webLoginViewModel.profileWithFeatures == null) return@Observer
            // A profile with an empty idpid has no identity to check, so the user goes straight to
            // repository selection with its ecmurl and the new session id.
            if(webLoginViewModel.profileWithFeatures!!.profile.idpid.isEmpty()){
                openRepositorySelection(authSessionId,webLoginViewModel.profileWithFeatures!!.profile.ecmurl)
                return@Observer
            }
            Log.i(logTag,"Login with selected Profile")
            // The result of the comparison comes back through sameUserId, observed below once, so a
            // later login gets one answer and no earlier result.
            webLoginViewModel.compareIdpIds(webLoginViewModel.profileWithFeatures!!.profile,authSessionId)

            // The guard keeps repeated login successes from stacking observers; this one lives
            // only as long as the view.
            if (!webLoginViewModel.sameUserId.hasObservers()) webLoginViewModel.sameUserId.observe(viewLifecycleOwner, Observer { sameId ->
                Log.d(logTag,"IdpIds match? $sameId")
                if(sameId){
                    navigateToMainApplication()
                }else{
                    Log.e(logTag,"Login with wrong user. Try again with user ${webLoginViewModel.profileWithFeatures!!.profile.username}")
                    showWrongUserProfileDialog()
                }
            })

        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The credentials screen returns its result under the key "credentials" in this entry's
        // saved state, and the result is passed on to the view model.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<CredentialsData>("credentials")
            ?.observe(viewLifecycleOwner, Observer { data: CredentialsData ->
                webLoginViewModel.setCredentials(data)
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web_login, container, false)
    }

    override fun onPause() {
        super.onPause()
        // A fresh Bundle on every pause means onResume always restores the latest page instead of
        // reloading the login.
        webLoginViewModel.webViewBundle = Bundle()
        webView.saveState(webLoginViewModel.webViewBundle!!)
    }

    override fun onResume() {
        super.onResume()
        webView.webViewClient = LoginWebViewClient(webLoginViewModel)

        // A saved state means a login is already in progress, so cookies are kept and the page is
        // not reloaded.
        if (webLoginViewModel.webViewBundle != null) {
            webView.restoreState(webLoginViewModel.webViewBundle!!)
        } else {
            // removeAllCookies exists from Lollipop (API 21) on. The callback flushes the removal to
            // persistent storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().removeAllCookies {
                CookieManager.getInstance().flush()
            }
            if(webLoginViewModel.profileWithFeatures!!.profile != null) {
                Log.d(logTag, "url to load ${webLoginViewModel.profileWithFeatures!!.profile.ecmurl}")
                // The profile's ecmurl plus the identity provider login path, whose redirect names
                // the return path caught by LoginWebViewClient.
                webView.loadUrl(webLoginViewModel.profileWithFeatures!!.profile.ecmurl +
                        "/identityprovider/login?redirect=/mobileAppReturnPath")
            }
        }

        // The settings are applied again on every resume.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(logTag,"WebLoginActivity created")
        webView = view.findViewById(R.id.loginWebView)
        val args = WebLoginFragementArgs.fromBundle(requireArguments())
        // Set before onResume, whose load and cookie handling depend on it.
        webLoginViewModel.profileWithFeatures = args.profile
        Log.d(logTag,"open WebLogin with selected profile")
    }

    internal fun openRepositorySelection(authSessionId : String, url : String){
        val action = WebLoginFragementDirections.actionWebLoginFragementToRepositorySelectionFragment(url, authSessionId)
        findNavController().navigate(action)
    }

    fun showWrongUserProfileDialog(){
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                navigateToProfileSelection()
            }
        }

        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.wrongprofilemessage)).setNeutralButton(R.string.ok
            ,dialogClickListener).setTitle(R.string.wrongprofiletitle).show()
    }

    fun navigateToProfileSelection(){
        val intent = Intent(activity, LoginActivity::class.java)
        // With FLAG_ACTIVITY_NO_HISTORY, LoginActivity leaves no back stack entry once the user
        // navigates away from it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(intent)
    }

    fun navigateToMainApplication(){
        val intent = Intent(activity, NavigationActivity::class.java)
        // The main application receives the logged-in profile under the key "profile".
        intent.putExtra("profile", webLoginViewModel.profileWithFeatures)
        startActivity(intent)
    }


}
