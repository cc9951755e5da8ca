/*
 * Exercises NavigationActivity with a stored profile of four features: the bottom bar, the home
 * list, a feature page and its WebView, the More sheet with logout, and the built-in features used
 * when the server has no valid ones. Selecting a bar item changes the ViewPager page, and the
 * tests use the activity title as the sign that the change has happened. Page positions are always
 * compared with adapter.getIndex of a feature id, never with fixed numbers. The logout test
 * replaces the JVM SecurityManager so that System.exit becomes a SecurityException it can catch.
 * It restores the old manager in finally.
 */
package com.talvora.mobile_ecm_android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.Menu
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginFragement
import com.talvora.mobile_ecm_android.MainApplication.AppBuilder.AppBuilder
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.MainApplication.Overview.OverviewFragment
import ecmserver.EcmServer
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowProcess

/** The jobs of the main screen, with the profile that the repository choice hands over. */
class MainJobsTest : AppTest() {
    /**
     * The four features each have a colour, and Contacts has no icon. The bar shows only the first
     * two, so Filing and Contacts appear only in the More sheet.
     */
    private fun profile() = storeProfile("idp-anna-1001", "Anna Berger", "Contracts", listOf(
        feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task", "#e74c3c"),
        feature("dms-dms-s", "Search", "/dms/s/", "dv_search", "#2ecc71"),
        feature("dms-dms-new", "Filing", "/dms/new", "dv_zoomin", "#3498db"),
        feature("crm-crm-contacts", "Contacts", "/crm/contacts", null, "#9b59b6")))

    /**
     * The titles of all bar items, in menu order.
     */
    private fun NavigationActivity.barTitles(): List<String> {
        val menu = bottomnavbar.menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    /**
     * Selecting a bar item only moves the pager later, so the title change is waited for.
     */
    private fun NavigationActivity.open(itemId: Int, title: String) {
        bottomnavbar.selectedItemId = itemId
        waitFor("the page $title") { this.title == title }
    }

    @Test
    fun mainScreenShowsHomeTheBarAppsAndTheSelectedPage() {
        val activity = navigationActivity(profile())
        // Only the first two features get bar slots, between Home and More.
        assertEquals(listOf("Home", "Tasks", "Search", "More"), activity.barTitles())
        assertEquals(0, activity.viewPager.currentItem)
        val home = activity.adapter.getItem(0) as OverviewFragment
        // The home list has one row per feature, four in all. Clicking position 2 opens the third
        // feature, Filing.
        assertEquals(4, (home.requireView() as ListView).adapter.count)
        (home.requireView() as ListView).performItemClick(null, 2, 2)
        waitFor("the page Filing") { activity.title == "Filing" }
        assertEquals(activity.adapter.getIndex("dms-dms-new"), activity.viewPager.currentItem)

        // Menu.FIRST (1) is the bar item of the first feature, and 2 is the item of the second.
        activity.open(Menu.FIRST, "Tasks")
        assertEquals(activity.adapter.getIndex("task-task-tasks"), activity.viewPager.currentItem)
        assertEquals("Tasks", activity.supportActionBar!!.title)
        activity.open(2, "Search")
        assertEquals(activity.adapter.getIndex("dms-dms-s"), activity.viewPager.currentItem)
    }

    /**
     * A feature page loads server plus the feature URL, and the page's loading drives the spinner.
     * Back and up are sent to the page as a JavaScript click. A file choice is answered with the
     * picked URI, and the WebView survives a detach and attach.
     */
    @Test
    fun featurePageShowsTheServerPageAndAnswersThePage() {
        val activity = navigationActivity(profile())
        activity.open(Menu.FIRST, "Tasks")
        val page = activity.adapter.getItem(activity.viewPager.currentItem) as AppBuilder
        // The page's WebView is the first child of nonVideoLayout.
        val webView = page.requireView().findViewById<RelativeLayout>(R.id.nonVideoLayout).getChildAt(0) as WebView
        val web = shadowOf(webView)
        waitFor("the tasks page") { web.lastLoadedUrl == "$server/task/tasks" }

        // onPageStarted makes the progress bar VISIBLE, and onPageFinished makes it INVISIBLE, not
        // GONE.
        web.webViewClient.onPageStarted(webView, "$server/task/tasks", null)
        waitFor("the spinner") { activity.progressbar.visibility == View.VISIBLE }
        web.webViewClient.onPageFinished(webView, "$server/task/tasks")
        waitFor("the spinner to stop") { activity.progressbar.visibility == View.INVISIBLE }

        // Back does not leave the activity. It clicks the element with id back inside the loaded
        // page.
        activity.onBackPressed()
        waitFor("the page's back") { web.lastLoadedUrl == "javascript:document.getElementById('back').click()" }
        // Selecting the bar item of the page already shown loads its start URL again.
        activity.bottomnavbar.selectedItemId = Menu.FIRST
        waitFor("the start page again") { web.lastLoadedUrl == "$server/task/tasks" }
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        waitFor("the page's back on up") { web.lastLoadedUrl == "javascript:document.getElementById('back').click()" }

        val picked = mutableListOf<List<String>?>()
        // The chooser callback records the URIs it gets. The app must start an ACTION_CHOOSER for
        // a result, and the single data URI of that result comes back as a one-element list.
        web.webChromeClient.onShowFileChooser(webView, { uris -> picked.add(uris?.map { it.toString() }) }, null)
        var request: ShadowActivity.IntentForResult? = null
        waitFor("the file chooser") { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, request!!.intent.action)
        shadowOf(activity).receiveResult(request!!.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/report.pdf")))
        assertEquals(listOf(listOf("content://files/report.pdf")), picked)

        // With retainInstance off, detach and attach rebuild the fragment's view. The same WebView
        // object must be placed back in nonVideoLayout rather than a new one.
        page.retainInstance = false
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(webView, page.requireView().findViewById<RelativeLayout>(R.id.nonVideoLayout).getChildAt(0))
    }

    @Test
    fun moreSheetOpensOtherAppsShowsTheProfileAndLogsOut() {
        // A session cookie is set before the test, so that logout can be checked to remove it.
        CookieManager.getInstance().setCookie(server, "AuthSessionId=open")
        val activity = navigationActivity(profile())
        activity.bottomnavbar.selectedItemId = R.id.navigation_more
        waitFor("the sheet") { activity.bottomsheet.view != null }
        val sheet = activity.bottomsheet.requireView()
        val list = sheet.findViewById<ListView>(R.id.applistview)
        // The sheet lists only the two features without bar slots, Filing and Contacts.
        waitFor("the other apps") { list.adapter.count == 2 }
        val rows = (0 until 2).map { list.adapter.getView(it, null, list) }
        assertEquals(listOf("Filing", "Contacts"), rows.map { it.findViewById<TextView>(R.id.listtitle).text.toString() })
        // Each row gets a drawable, including Contacts, whose feature has no icon. Filing's row
        // also gets a background.
        rows.forEach { assertNotNull(it.findViewById<ImageView>(R.id.listleadingImage).drawable) }
        assertNotNull(rows[0].findViewById<ImageView>(R.id.listleadingImage).background)
        assertEquals("Anna Berger", sheet.findViewById<TextView>(R.id.twoLineTitle).text.toString())
        assertEquals("Contracts", sheet.findViewById<TextView>(R.id.twoLineSubtitle).text.toString())

        list.performItemClick(rows[1], 1, 1)
        waitFor("the contacts page") { activity.title == "Contacts" }
        assertEquals(activity.adapter.getIndex("crm-crm-contacts"), activity.viewPager.currentItem)

        activity.bottomnavbar.selectedItemId = R.id.navigation_more
        // The sheet already exists from the first opening, so the test waits for it to be visible
        // rather than for its view to exist.
        waitFor("the sheet again") { activity.bottomsheet.isVisible }
        activity.bottomsheet.requireView().findViewById<ImageView>(R.id.twoLineTrailing).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The first item of the profile's popup menu opens the logout dialog.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        waitFor("the logout dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val security = System.getSecurityManager()
        // This manager allows every permission but throws on exit. Logout can then reach
        // System.exit without ending the JVM, and the catch checks the status 0.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Either the restart shows up first or exit interrupts the wait. Both paths then reach
            // the same checks.
            waitFor("the restart") { shadowOf(activity).peekNextStartedActivity() != null }
        } catch (exit: SecurityException) {
            assertEquals("exit 0", exit.message)
        } finally {
            System.setSecurityManager(security)
        }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, restart.component!!.className)
        // The restart opens LoginActivity in a new, cleared task. The cookie must be gone and the
        // process must have been killed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertNull(CookieManager.getInstance().getCookie(server))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun builtInAppsWhenTheServerHasNoValidFeature() {
        // A second server on a free port serves the fallback data file. finally stops it whether
        // the test passes or fails.
        val other = EcmServer.start(0, "src/test/resources/fallback-server-data.txt")
        try {
            storeProfile("idp-anna-1001", "Anna Berger", "Contracts", emptyList(), other.url())
            val login = openSavedProfile()
            webLogin(login.screen<WebLoginFragement>().webView, "anna", "anna-secret", other.url())

            val profile = startedBy(login, "the main screen").getSerializableExtra("profile") as ProfileWithFeatures
            // None of this server's features is valid, so the profile gets the four built-in ones.
            // The first two take the bar slots, and each has an icon.
            assertEquals(listOf("Ablage", "Aufgaben", "Suche", "Favoriten"), profile.features.map { it.title })
            val activity = navigationActivity(profile)
            assertEquals(listOf("Home", "Aufgaben", "Suche", "More"), activity.barTitles())
            assertNotNull(activity.bottomnavbar.menu.getItem(1).icon)
        } finally {
            other.stop()
        }
    }
}
