/*
 * Shows a profile's features as pages of a view pager that cannot be swiped, driven by a bottom
 * navigation bar and a shared view model. onCreate reads the profile from the launching intent,
 * fills the adapter with a home overview page plus one AppBuilder page per feature, and tags each
 * bottom bar item with a feature id through an ActionMenuView. Selecting or reselecting an item
 * looks that tag up in the adapter and hands the feature to the view model, whose selectedFeature
 * and featureReselected streams move the pager and set the title. The "more" item opens a bottom
 * sheet instead of a page, and back presses go to the current page first.
 */
package com.talvora.mobile_ecm_android.MainApplication

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ActionMenuView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.talvora.mobile_ecm_android.Components.CustomViewPager
import com.talvora.mobile_ecm_android.Components.FeatureFilter
import com.talvora.mobile_ecm_android.Components.ViewPagerAdapter
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.MainApplication.AppBuilder.AppBuilder
import com.talvora.mobile_ecm_android.MainApplication.More.MoreBottomSheet
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewFragment
import com.talvora.mobile_ecm_android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class NavigationActivity : Hilt_NavigationActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener {

    lateinit var viewPager: CustomViewPager
    lateinit var adapter: ViewPagerAdapter
    lateinit var progressbar: ProgressBar
    lateinit var bottomnavbar: BottomNavigationView

    /**
     * Home and more carry only ids and icon names here, because their titles need resources and
     * are filled in during onCreate.
     */
    val home = Feature("mobile-home", "", null, "ic_home_black_24dp", null, null)
    val more = Feature("mobile-more", "", null, "ic_baseline_apps_24", null, null)

    val viewModel: NavigationViewModel by viewModels()
    val bottomsheet = MoreBottomSheet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        setSupportActionBar(findViewById(R.id.topAppBar))
        home.title = this.getString(R.string.title_home)
        more.title = this.getString(R.string.moreapps)

        // The launching intent must carry a "profile" extra of this type, or the cast of null to a
        // non-null type throws. The profile has to be in the view model before the adapter and
        // bottom bar are built, since both read its features.
        val profile = (intent.extras?.get("profile") as ProfileWithFeatures)
        viewModel.profile = profile

        bottomnavbar = findViewById(R.id.nav_view)
        bottomnavbar.setOnNavigationItemSelectedListener(this)
        bottomnavbar.setOnNavigationItemReselectedListener(this)
        bottomnavbar.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED

        viewPager = findViewById(R.id.nav_viewpager)
        // Swiping is turned off, so pages change only through the selectedFeature observer.
        viewPager.setPagingEnabled(false)
        adapter = ViewPagerAdapter(supportFragmentManager)
        addFeaturesToAdapter()

        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 1

        val menu = bottomnavbar.menu
        // Tags must be set on the menu items before any selection arrives, because both navigation
        // listeners cast the action view's tag to String.
        addTagsToHomeAndMore()
        addFeaturesToAdapter()
        addDefaultAppsToBottomNavbar(menu)
        progressbar = findViewById(R.id.navigationProgress)

        viewModel.selectedFeature.observe(this, Observer {
            it?.let { feature ->
                // Features without their own bottom bar entry are shown under "more"
                if (!viewModel.bottomNavBarFeatures.contains(feature)){
                    bottomnavbar.menu.findItem(R.id.navigation_more).isChecked = true
                }
                supportActionBar?.title = feature.title
                title = feature.title
                val index = adapter.getIndex(feature.id)
                // Passing false skips the smooth scroll, so a jump to a distant page happens at
                // once.
                viewPager.setCurrentItem(index, false)
            }
        })

        viewModel.featureReselected.observe(this, Observer {
            if (it != null) {
                // Only pages that implement IONavigationEvents react to a repeated tap. For them
                // the title is reset and the keyboard is closed.
                val item = adapter.getItem(viewPager.currentItem)
                if (item is IONavigationEvents) {
                    item.onFragmentReselected()
                    title = it.title
                    supportActionBar?.title = it.title
                    currentFocus?.let { focused -> hideKeyboard(focused) }
                }
            }
        })
    }

    /**
     * Only two known feature ids get bottom bar entries, and each only if the profile has it. The
     * order values 200 and 300 place task ahead of dms. The resulting list goes to the view model,
     * where the selectedFeature observer uses it to decide whether to check the "more" item.
     */
    fun addDefaultAppsToBottomNavbar(menu: Menu) {
        val features = this.viewModel.profile.features
        val appsInBottombar = arrayListOf<Feature>()
        if (features != null) {
            val task = features.firstOrNull { e -> e.id == "task-task-tasks" }
            if (task != null) {
                val item: MenuItem = menu.add(Menu.NONE, Menu.FIRST, 200, task.title)
                item.setIcon(FeatureFilter().getIcon(this, task))
                val av = ActionMenuView(this)
                av.tag = task.id
                item.actionView = av
                appsInBottombar.add(task)
            }
            val dms = features.firstOrNull { e -> e.id == "dms-dms-s" }
            if (dms != null) {
                val item: MenuItem = menu.add(Menu.NONE, 2, 300, dms.title)
                item.setIcon(FeatureFilter().getIcon(this, dms))
                val av = ActionMenuView(this)
                av.tag = dms.id
                item.actionView = av
                appsInBottombar.add(dms)
            }
        }
        viewModel.bottomNavBarFeatures = appsInBottombar
    }

    fun addFeaturesToAdapter() {
        // Each call adds a fresh home page followed by one AppBuilder page per profile feature, in
        // profile order. A null feature list yields only the home page.
        val fragment = OverviewFragment()
        adapter.addFeature(fragment, home)
        adapter.notifyDataSetChanged()

        val features = this.viewModel.profile.features
        if (features != null) {
            for (feature in features) {
                val app = AppBuilder()
                app.feature = feature
                // retainInstance keeps each AppBuilder fragment across configuration changes
                // instead of recreating it.
                app.retainInstance = true
                adapter.addFeature(app, feature)
                adapter.notifyDataSetChanged()
            }
        }

    }

    fun addTagsToHomeAndMore() {
        val home = bottomnavbar.menu.findItem(R.id.navigation_home)
        val homeV = ActionMenuView(this)
        homeV.tag = this.home.id
        home.actionView = homeV

        val more = bottomnavbar.menu.findItem(R.id.navigation_more)
        val moreV = ActionMenuView(this)
        moreV.tag = this.more.id
        more.actionView = moreV
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val title: CharSequence? = savedInstanceState.getCharSequence("actionBarTitle")
        supportActionBar?.title = title
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The action bar is set in onCreate, so the !! relies on that having run. The title saved
        // here is put back in onRestoreInstanceState.
        outState.putCharSequence("actionBarTitle", supportActionBar!!.title)
    }

    fun hideKeyboard(view: View) {
        val imm: InputMethodManager = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        currentFocus?.let {
            hideKeyboard(
                it
            )
        }
        // The tag holds a feature id set by addTagsToHomeAndMore or addDefaultAppsToBottomNavbar.
        // Returning false for "more" leaves the previous item checked, because the sheet covers
        // the page instead of replacing it.
        val tag = item.actionView.tag as String
        return if (tag == more.id) {
            showMoreBottomSheet()
            false
        } else {
            viewModel.setFeature(adapter.getFeature(tag))
            true
        }

    }

    /**
     * Any options item, including the toolbar's up action, is sent to the current page's
     * onBackPressed when that page implements IONavigationEvents. The event is always reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val fragment = adapter.getItem(viewPager.currentItem)
        if (fragment is IONavigationEvents){
            fragment.onBackPressed()
            super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        // A repeated tap sends the same feature again through setFeature, and "more" reopens the
        // sheet.
        val tag = item.actionView.tag as String
        if (tag == more.id) {
            showMoreBottomSheet()
        } else {
            viewModel.setFeature(adapter.getFeature(tag))
        }
    }

    override fun onBackPressed() {
        val fragment = adapter.getItem(viewPager.currentItem)
        // A page that returns true from onNativeBackPressed has used up the press. Otherwise the
        // activity's default back behaviour runs, which may finish the activity.
        if (fragment is IONavigationEvents && fragment.onNativeBackPressed()){
            return
        } else {
            super.onBackPressed()
        }
    }

    fun showMoreBottomSheet() {
        // The same sheet instance is shown on each call, with an empty fragment tag.
        bottomsheet.show(supportFragmentManager, "")
    }
}
