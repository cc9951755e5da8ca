package com.talvora.mobile_ecm_android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.talvora.mobile_ecm_android.DI.ProfileModule
import com.talvora.mobile_ecm_android.Database.AppDatabase
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileEntity
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.ProfileWithFeatures
import com.talvora.mobile_ecm_android.Login.LoginActivity
import com.talvora.mobile_ecm_android.MainApplication.NavigationActivity
import com.talvora.mobile_ecm_android.Repository.ProfileRepository
import ecmserver.EcmServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Base of the tests: the app under Robolectric with its own Hilt component and Room database, the
 * stand-in server from stubs/ on a free loopback port, and the host's part where the WebView would
 * act.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    companion object {
        val stand: EcmServer by lazy { EcmServer.start() }
    }

    val server: String get() = stand.url()
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The database lives once per process; Robolectric runs every test in a fresh app. */
    @After
    fun forgetDatabase() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper and lets time pass until the app's background work shows [done]. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun profileRepository(): ProfileRepository = ProfileModule.provideProfileRepo(ProfileModule.provideProfileDao(app))

    fun feature(id: String, title: String, url: String?, icon: String?, color: String? = "#3498db") =
        Feature(id, title, url, icon, color)

    fun storeProfile(idpid: String, username: String, repo: String, features: List<Feature>, url: String = server) =
        ProfileWithFeatures(ProfileEntity(idpid, url, username, null, null, "id-$repo", repo), ArrayList(features)).also {
            it.profile.profileid = runBlocking { profileRepository().insert(it) }
        }

    fun storedProfiles(): List<ProfileWithFeatures> {
        val live = profileRepository().allProfiles
        live.observeForever { }
        waitFor("the stored profiles") { live.value != null }
        return live.value!!
    }

    fun loginActivity(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()

    fun navigationActivity(profile: ProfileWithFeatures): NavigationActivity = Robolectric.buildActivity(
        NavigationActivity::class.java, Intent(app, NavigationActivity::class.java).putExtra("profile", profile)
    ).setup().visible().get()

    fun LoginActivity.destination(): String = resources.getResourceEntryName(findNavController(R.id.navHostFragment).currentDestination!!.id)

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> LoginActivity.screen(): T =
        supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.last() as T

    fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Waits until [activity] starts another activity and returns the intent it started. */
    fun startedBy(activity: Activity, what: String): Intent {
        var started: Intent? = null
        waitFor(what) { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /** Opens the profile list with its one saved profile and taps it, which opens the web login. */
    fun openSavedProfile(): LoginActivity {
        val activity = loginActivity()
        val list = activity.findViewById<RecyclerView>(R.id.profilelist)
        waitFor("the row") { list.rows().size == 1 }
        list.rows()[0].performClick()
        waitFor("the web login") { activity.destination() == "webLoginFragement" }
        return activity
    }

    /**
     * The WebView's part of the web login: posts the login form to the server, keeps the session
     * cookie in the CookieManager and sends the page's WebViewClient to the return URL.
     */
    fun webLogin(webView: WebView, user: String, password: String, base: String = server) {
        CookieManager.getInstance().setCookie(base, session(user, password, base))
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$base/mobileAppReturnPath")
    }

    /** Posts the login form as the web login page does; returns the session cookie it sets. */
    fun session(user: String, password: String, base: String = server): String {
        val connection = URL("$base/identityprovider/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$user&password=$password&redirect=/mobileAppReturnPath".toByteArray()) }
        assertEquals("$base login", 302, connection.responseCode)
        return connection.getHeaderField("Set-Cookie").substringBefore(";")
    }
}
