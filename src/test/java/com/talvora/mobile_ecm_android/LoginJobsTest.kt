/*
 * Drives the login side of the app under Robolectric, from the profile list through the server
 * address screen, web login, credentials and repository choice up to the start of
 * NavigationActivity. Each test starts from a LoginActivity and triggers clicks, or the
 * WebViewClient callbacks that a server would cause. It then waits for the navigation destination
 * to change before it touches the fragment that is now shown. openWebLoginOfNewServer chains the
 * add button, enterServer and those waits, so most tests begin at the web login. The state that
 * passes from screen to screen is the stored profiles and the session cookie in CookieManager, and
 * the tests check both at the end.
 */
package com.talvora.mobile_ecm_android

import android.content.DialogInterface
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.Credentials.CredentialsFragment
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.Login.Profile.View.ProfileListAdapter
import com.talvora.mobile_ecm_android.Login.ServerSelection.ServerSelectionFragment
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginFragement
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.ViewHolder.ListItem3LinesTrailing
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The jobs of the login side, each from where a user starts it. */
class LoginJobsTest : AppTest() {
    /**
     * The profile rows are the list's rows at the moment of the call. The list fills after the
     * activity starts, so callers wait on the row count before they read any row.
     */
    private fun LoginActivity.profileRows() = findViewById<RecyclerView>(R.id.profilelist).rows()

    /**
     * The result of Next arrives later, either as an error on the field or as a new destination.
     * Callers must wait for one of them rather than check right after this returns.
     */
    private fun LoginActivity.enterServer(url: String) {
        val screen = screen<ServerSelectionFragment>()
        screen.txtServer.editText!!.setText(url)
        screen.btnNext.performClick()
    }

    /** From the profile list through the server screen to the web login of the stand-in server. */
    private fun openWebLoginOfNewServer(activity: LoginActivity): WebLoginFragement {
        // Each step waits for its destination before the next step, because the next fragment's
        // views must be on screen before they are used.
        activity.findViewById<android.view.View>(R.id.fabAddProfile).performClick()
        waitFor("the server screen") { activity.destination() == "serverSelectionActivity" }
        activity.enterServer(server)
        waitFor("the web login") { activity.destination() == "webLoginFragement" }
        return activity.screen()
    }

    /**
     * Anna is stored without an address, and Ben with an explicit one and a photo. The list must
     * show both as they are stored, and a rebound row must not keep the photo of the row it last
     * showed.
     */
    @Test
    fun profileListShowsTheSavedProfiles() {
        storeProfile("idp-anna-1001", "Anna Berger", "Contracts", listOf(feature("task-task-tasks", "Tasks", "/task/tasks", "dv-task")))
        val ben = storeProfile("idp-ben-1002", "Ben Kraus", "Invoices", emptyList(), "http://127.0.0.1:1/ecm")
        // Ben's 8x8 bitmap is saved, and its location is written back to the profile before the
        // update. This makes Ben the only profile with a leading image.
        ben.profile.photoLocalUri = profileRepository().saveUserPhoto(ben.profile.profileid,
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888), app)
        // runBlocking makes sure the photo location is written before the activity starts and
        // reads the profiles.
        kotlinx.coroutines.runBlocking { profileRepository().update(ben) }

        val activity = loginActivity()
        waitFor("two rows") { activity.profileRows().size == 2 }
        val rows = activity.profileRows().map { row ->
            listOf(R.id.listtitle, R.id.listcaption, R.id.listsubtitle).map { row.findViewById<TextView>(it).text.toString() }
        }
        // Anna was stored without an address, so her third line shows server. Ben's third line
        // shows the address he was stored with. The rows come in the order the profiles were
        // stored.
        assertEquals(listOf(listOf("Anna Berger", "Contracts", server), listOf("Ben Kraus", "Invoices", "http://127.0.0.1:1/ecm")), rows)
        assertNull(activity.profileRows()[0].findViewById<ImageView>(R.id.listleadingImage).drawable)
        assertNotNull(activity.profileRows()[1].findViewById<ImageView>(R.id.listleadingImage).drawable)
        val list = activity.findViewById<RecyclerView>(R.id.profilelist)
        // Ben's view holder is rebound with position 0, which is Anna. The image must then be
        // cleared, because a recycled row would otherwise keep showing Ben's photo.
        val recycled = list.getChildViewHolder(activity.profileRows()[1]) as ListItem3LinesTrailing
        (list.adapter as ProfileListAdapter).onBindViewHolder(recycled, 0)
        assertNull(recycled.leading.drawable)
    }

    /**
     * Deleting through a row's popup menu must remove the profile both from the list on screen and
     * from the database.
     */
    @Test
    fun deleteRemovesTheProfileFromListAndDatabase() {
        storeProfile("idp-anna-1001", "Anna Berger", "Contracts", listOf(feature("task-task-tasks", "Tasks", "/task/tasks", "dv-task")))
        storeProfile("idp-ben-1002", "Ben Kraus", "Invoices", emptyList())
        val activity = loginActivity()
        waitFor("two rows") { activity.profileRows().size == 2 }

        // The trailing icon opens a popup menu. The test takes that menu from ShadowPopupMenu and
        // calls its listener directly with the delete item.
        activity.profileRows()[0].findViewById<ImageView>(R.id.listtrailingicon).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))

        waitFor("one row") { activity.profileRows().size == 1 }
        assertEquals("Ben Kraus", activity.profileRows()[0].findViewById<TextView>(R.id.listtitle).text.toString())
        assertEquals(listOf("Ben Kraus"), storedProfiles().map { it.profile.username })
    }

    /**
     * Each bad address must leave the app on the server screen with its own error. Only the valid
     * address moves on to the web login.
     */
    @Test
    fun addServerChecksTheAddressThenOpensTheWebLogin() {
        val activity = loginActivity()
        activity.findViewById<android.view.View>(R.id.fabAddProfile).performClick()
        waitFor("the server screen") { activity.destination() == "serverSelectionActivity" }
        // Opening a ServerSocket on port 0 and closing it at once gives a port that nothing
        // listens on, so that address cannot be reached.
        val closedPort = ServerSocket(0).use { it.localPort }
        // There are three failure cases. An empty address gives invalidUrl, a path on the server
        // that is not the expected system gives unsupportedSystem, and the closed port gives
        // unreachableUrl.
        for ((url, message) in listOf("" to R.string.invalidUrl, "$server/other/" to R.string.unsupportedSystem,
                "http://127.0.0.1:$closedPort" to R.string.unreachableUrl)) {
            activity.enterServer(url)
            val field = activity.screen<ServerSelectionFragment>().txtServer
            // The error shows up after the check finishes, so the test waits until the field's
            // error equals the resource text.
            waitFor("the message for '$url'") { field.error == activity.getString(message) }
        }

        activity.enterServer(server)
        waitFor("the web login") { activity.destination() == "webLoginFragement" }
        val webView = activity.screen<WebLoginFragement>().webView
        // The WebView loads the identity provider's login page on the entered server, with a
        // redirect to /mobileAppReturnPath.
        assertEquals("$server/identityprovider/login?redirect=/mobileAppReturnPath", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun webLoginTakesTheSessionCookieToTheRepositoryChoice() {
        val activity = loginActivity()
        webLogin(openWebLoginOfNewServer(activity).webView, "anna", "anna-secret")

        waitFor("the repository choice") { activity.destination() == "repositorySelectionFragment" }
        val args = activity.screen<androidx.fragment.app.Fragment>().requireArguments()
        assertEquals(server, args.getString("url"))
        // The cookie is read for the return path URL. The whole cookie string, starting with
        // AuthSessionId=, must be the authSessionID argument that the repository choice receives.
        val cookie = CookieManager.getInstance().getCookie("$server/mobileAppReturnPath")
        assertEquals(cookie, args.getString("authSessionID"))
        assert(cookie.startsWith("AuthSessionId="))
    }

    /**
     * An HTTP auth challenge must switch to the credentials screen. The typed pair goes back
     * through the handler. A second challenge means the answer was rejected and shows an error.
     */
    @Test
    fun authChallengeAsksForCredentialsAndAnswersWithThem() {
        val activity = loginActivity()
        val web = openWebLoginOfNewServer(activity)
        val answers = mutableListOf<Pair<String?, String?>>()
        // This handler records what proceed receives instead of sending it on, so the test can see
        // exactly what the credentials screen answers.
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) { answers.add(username to password) }
        }
        shadowOf(web.webView).webViewClient.onReceivedHttpAuthRequest(web.webView, handler, "127.0.0.1", "ecm")
        waitFor("the credentials screen") { activity.destination() == "credentialsFragment" }
        var credentials = activity.screen<CredentialsFragment>()
        // On the first challenge, no error is shown yet.
        assertNull(credentials.requireView().findViewById<TextInputLayout>(R.id.txtPassword).error)
        credentials.requireView().findViewById<TextInputLayout>(R.id.txtUsername).editText!!.setText("anna")
        credentials.requireView().findViewById<TextInputLayout>(R.id.txtPassword).editText!!.setText("wrong")
        credentials.requireView().findViewById<Button>(R.id.credentialslogin).performClick()
        // Pressing login must hand the typed pair to the handler exactly once, and then go back to
        // the web login.
        waitFor("the answer to the challenge") { answers == listOf<Pair<String?, String?>>("anna" to "wrong") }
        assertEquals("webLoginFragement", activity.destination())

        val again = activity.screen<WebLoginFragement>().webView
        // A second challenge after an answer counts as rejected credentials. The credentials
        // screen therefore opens with wronuserdata on the password field.
        shadowOf(again).webViewClient.onReceivedHttpAuthRequest(again, handler, "127.0.0.1", "ecm")
        waitFor("the credentials screen again") { activity.destination() == "credentialsFragment" }
        credentials = activity.screen()
        assertEquals(activity.getString(R.string.wronuserdata),
            credentials.requireView().findViewById<TextInputLayout>(R.id.txtPassword).error.toString())
    }

    /**
     * Choosing a repository stores a single profile and starts NavigationActivity. The same
     * profile and the same features are passed as the "profile" extra.
     */
    @Test
    fun repositoryChoiceStoresTheProfileAndOpensTheMainScreen() {
        val activity = loginActivity()
        webLogin(openWebLoginOfNewServer(activity).webView, "anna", "anna-secret")
        waitFor("the repository choice") { activity.destination() == "repositorySelectionFragment" }
        val list = activity.findViewById<RecyclerView>(R.id.repositorylist)
        waitFor("two repositories") { list.rows().size == 2 }
        assertEquals(listOf("Contracts", "Invoices"), list.rows().map { it.findViewById<TextView>(R.id.listtitle).text.toString() })

        // The second row is Invoices, so the stored reponame must be Invoices and not the first
        // repository.
        list.rows()[1].performClick()
        val started = startedBy(activity, "the main screen")
        assertEquals(NavigationActivity::class.java.name, started.component!!.className)
        val profile = started.getSerializableExtra("profile") as ProfileWithFeatures
        val stored = storedProfiles().single()
        // The stored profile combines three sources: idpid and username from the logged-in user,
        // reponame from the chosen row, and ecmurl from the address entered on the server screen.
        assertEquals(listOf("idp-anna-1001", "Anna Berger", "Invoices", server),
            with(stored.profile) { listOf(idpid, username, reponame, ecmurl) })
        assertNotNull(stored.profile.photoLocalUri)
        assertEquals(profile.profile.photoLocalUri, stored.profile.photoLocalUri)
        // The feature ids must be in the same order in the database and in the intent extra.
        val ids = listOf("task-task-tasks", "dms-dms-s", "dms-dms-new", "dms-dms-f", "crm-crm-contacts")
        assertEquals(ids, stored.features.map { it.id })
        assertEquals(ids, profile.features.map { it.id })
    }

    /**
     * A saved profile must log in only as its own user. Its features are refreshed from the
     * server, and a different user gets the wrong profile dialog.
     */
    @Test
    fun savedProfileLogsInAsItsUserOnly() {
        // This feature has a stale title and URL. After login it must be replaced by the server's
        // version with the same id.
        val old = feature("task-task-tasks", "Old tasks", "/old", "dv-task")
        storeProfile("idp-anna-1001", "Anna Berger", "Contracts", listOf(old))
        val activity = openSavedProfile()
        webLogin(activity.screen<WebLoginFragement>().webView, "anna", "anna-secret")
        val started = startedBy(activity, "the main screen")
        val features = (started.getSerializableExtra("profile") as ProfileWithFeatures).features
        // The intent carries the server's features, not the stored "Old tasks".
        assertEquals(listOf("Tasks", "Search", "Filing", "Favourites", "Contacts"), features.map { it.title })
        // The database refresh can finish after the main screen has started, so the test waits for
        // it. Then the same id must carry the new URL.
        waitFor("the refreshed apps stored") { storedProfiles()[0].features.any { it.title == "Tasks" } }
        assertEquals("/task/tasks", storedProfiles()[0].features.single { it.id == "task-task-tasks" }.url)

        // Back from the main screen, another user logs in on the same page.
        webLogin(activity.screen<WebLoginFragement>().webView, "ben", "ben-secret")
        // Ben logging in on Anna's saved profile must show the wrong profile dialog instead of
        // starting the main screen.
        waitFor("the wrong profile dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.wrongprofilemessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button goes back to the profile list with FLAG_ACTIVITY_NO_HISTORY as its
        // only flag. No other activity may be started after it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val back = startedBy(activity, "the profile list")
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, back.flags)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
