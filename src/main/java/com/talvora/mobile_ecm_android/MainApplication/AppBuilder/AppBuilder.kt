/*
 * Shows a web feature page in a WebView that is created once per fragment instance in onCreate and
 * kept across view recreations. The WebView is added to the layout in onViewCreated and detached
 * in onDestroyView. A web file request is handed to AppBuilderViewModel, which sets its filepicker
 * flag; the fragment then starts a system chooser and routes the result back to the view model
 * through onActivityResult. The page URL also comes from the view model and is loaded on first
 * resume, loaded again when the feature is reselected, or reloaded by a swipe refresh. Back
 * presses go to the page, which is told to click its back element.
 */
package com.talvora.mobile_ecm_android.MainApplication.AppBuilder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.MainApplication.BaseFragment
import com.talvora.mobile_ecm_android.MainApplication.IONavigationEvents
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.R

class AppBuilder : BaseFragment(), IONavigationEvents, SwipeRefreshLayout.OnRefreshListener,
    ViewTreeObserver.OnScrollChangedListener {

    private val viewModel: AppBuilderViewModel by viewModels()

    private val FILECHOOSER_RESULTCODE = 1

    private lateinit var webViewClient: AppBuilderWebClient

    /**
     * Only copied into the view model in onCreate, so it has to be set before the fragment is
     * created.
     */
    var feature: Feature? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var customWebView: WebView
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile is handed over first because getUrlToLoad reads its ecmurl to build the page
        // address.
        viewModel.setProfile(parentViewModel.profile)
        // Built here rather than in onCreateView, so one WebView, with its loaded page and
        // history, outlives every view this fragment gets.
        customWebView = WebView(requireContext())

        if (feature != null) viewModel.feature = feature as Feature

        // JavaScript is needed by the page and by doBack, which clicks a page element through a
        // javascript: URL.
        customWebView.settings.javaScriptEnabled = true
        customWebView.settings.domStorageEnabled = true

        webViewClient = AppBuilderWebClient(viewModel)
        customWebView.webViewClient = webViewClient
        customWebView.webChromeClient = object : WebChromeClient() {
            // Returning true tells WebView the app has taken filePathCallback; the view model
            // keeps it until the chooser result answers it.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                viewModel.onFilePickerSelected(filePathCallback)
                return true
            }
        }
        // Observed with the fragment itself as owner, so it works before any view exists; only
        // true starts the chooser, and the view model resets the flag to false once a result
        // arrives.
        viewModel.filepicker.observe(this,
            Observer { isUp ->
                if (isUp) {
                    val i = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    }

                    startActivityForResult(
                        Intent.createChooser(i, ""),
                        FILECHOOSER_RESULTCODE
                    )
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one the chooser was started with; other results are not passed on.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            viewModel.onActivityReturnResultForFilePicker(resultCode, data)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_app_builder, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the host activity's shared progress bar, so the host must be a NavigationActivity
        // or this cast throws.
        progressBar = (requireActivity() as NavigationActivity).progressbar
        val lParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        }


        val layout: RelativeLayout = view.findViewById(R.id.nonVideoLayout)
        // addView throws if the WebView still has a parent, which is why onDestroyView detaches it
        // when its view goes.
        layout.addView(customWebView, lParams)


        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Swipe-to-refresh starts disabled, so onRefresh does not run until isEnabled is set to
        // true.
        swipeRefreshLayout.isEnabled = false

    }

    override fun onDetach() {
        super.onDetach()
        // With a retained instance the WebView is also taken out of its layout when the fragment
        // leaves its activity, so it can be added to a new one.
        if (retainInstance) {
            if (customWebView.parent is RelativeLayout) {
                val layout: RelativeLayout = customWebView.parent as RelativeLayout
                layout.removeView(customWebView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The instance keeps the same WebView across views; removing it here lets the next
        // onViewCreated add it again.
        if (customWebView.parent is RelativeLayout) {
            val layout: RelativeLayout = customWebView.parent as RelativeLayout
            layout.removeView(customWebView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView lives as long as this instance.
        customWebView.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Loads only while the WebView has no URL, so resuming keeps the current page instead of
        // going back to the feature's start page.
        if (customWebView.url == null || customWebView.url!!.isEmpty())
            loadFeatureUrl()

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Added here and removed in onPause, so the listener is registered only while the fragment
        // is resumed.
        swipeRefreshLayout.viewTreeObserver
            .addOnScrollChangedListener(this)

        // The view keeps one observer, however often it resumes.
        viewModel.spinner.removeObservers(viewLifecycleOwner)
        viewModel.spinner.observe(
            viewLifecycleOwner,
            Observer { isUp ->
                this.progressBar.visibility = if (isUp) View.VISIBLE else View.INVISIBLE
            })
    }

    override fun onPause() {
        super.onPause()
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        swipeRefreshLayout.viewTreeObserver
            .removeOnScrollChangedListener(this)

    }

    /**
     * Both back paths return true, so the event is always consumed and the page decides what back
     * means.
     */
    override fun onBackPressed(): Boolean {
        doBack()
        return true
    }

    override fun onNativeBackPressed(): Boolean {
        doBack()
        return true

    }

    fun doBack() {
        // Posted to the WebView's queue so the script runs after pending work; if the page has no
        // element with id back, the click throws inside the page's script and nothing changes.
        customWebView.post {
            customWebView.loadUrl("javascript:document.getElementById('back').click()")
        }
    }

    override fun onScrollChanged() {
    }

    override fun onFragmentReselected() {
        // Loads the feature's start URL even when a page is already showing, so reselecting the
        // feature returns to its start.
        loadFeatureUrl()
    }

    fun loadFeatureUrl() {
        val urlToLoad = viewModel.getUrlToLoad()
        Log.i("Features", "Load Baseuri " + urlToLoad)
        customWebView.loadUrl(urlToLoad)
    }


    override fun onRefresh() {
        customWebView.reload()
        // The refresh indicator is cleared at once instead of waiting for the reload to finish.
        swipeRefreshLayout.isRefreshing = false
    }


}
