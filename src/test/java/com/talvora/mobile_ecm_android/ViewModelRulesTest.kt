/*
 * Tests the rules of WebLoginViewModel, RepositorySelectionViewModel, NavigationViewModel and
 * AppBuilderViewModel without their screens. The view models are built from the DI module
 * providers and the profile repository shared with the app. Each LiveData under test first gets an
 * empty observeForever observer, because values derived from other LiveData are only computed
 * while something observes them. The results arrive later, so the tests wait on the values instead
 * of reading them once. Server failures come from an address on a closed port or from an expired
 * session.
 */
package com.talvora.mobile_ecm_android

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler
import com.talvora.mobile_ecm_android.Components.ProgressStatus
import com.talvora.mobile_ecm_android.DI.FeatureModule
import com.talvora.mobile_ecm_android.DI.LoginModule
import com.talvora.mobile_ecm_android.Login.CredentialsData
import com.talvora.mobile_ecm_android.Login.RepositorySelection.RepositorySelectionViewModel
import com.talvora.mobile_ecm_android.Login.Weblogin.LoginStatus
import com.talvora.mobile_ecm_android.Login.Weblogin.WebLoginViewModel
import com.talvora.mobile_ecm_android.MainApplication.AppBuilder.AppBuilderViewModel
import com.talvora.mobile_ecm_android.MainApplication.NavigationViewModel
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules of the ViewModels that the screens rest on. */
class ViewModelRulesTest : AppTest() {
    /**
     * Each call builds new repositories, so no test shares network state with another.
     */
    private fun loginRepository() = LoginModule.provideLoginRepository(LoginModule.provideLoginNetwork())
    private fun featureRepository() = FeatureModule.provideFeatureRepository(FeatureModule.provideLoginNetwork())
    private fun webLoginViewModel() = WebLoginViewModel(loginRepository(), featureRepository(), profileRepository())

    @Test
    fun emptyCredentialsAskAgainInsteadOfReportingWrongOnes() {
        val viewModel = webLoginViewModel()
        viewModel.needsNativeLogin.observeForever { }
        // This handler does nothing, so the challenges only change the view model's state.
        val handler = object : HttpAuthHandler() {}
        viewModel.onHttpAuthRequestReceived(handler)
        viewModel.setCredentials(CredentialsData("", ""))
        viewModel.onHttpAuthRequestReceived(handler)
        waitFor("the request for user data") { viewModel.needsNativeLogin.value == LoginStatus.REQUIREUSERDATA }
    }

    @Test
    fun failingServerKeepsStoredFeaturesOrFallsBackAndConfirmsNoUser() {
        // The port is opened and closed, so every request to this address fails.
        val closed = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        val withFeatures = storeProfile("idp-anna", "Anna Berger", "Contracts", listOf(feature("crm-crm-contacts", "Contacts", "/crm", null)), closed)
        val without = storeProfile("idp-ben", "Ben Kraus", "Invoices", emptyList(), closed)
        // When the server cannot be reached, a profile with stored features keeps them, and a
        // profile without features gets the four built-in ones. In both cases the result is also
        // written to the database.
        for ((profile, titles) in listOf(withFeatures to listOf("Contacts"), without to listOf("Ablage", "Aufgaben", "Suche", "Favoriten"))) {
            val viewModel = webLoginViewModel()
            viewModel.loginSuccess.observeForever { }
            viewModel.profileWithFeatures = profile
            // Setting the cookie starts the login, and loginSuccess reports that same cookie
            // string.
            viewModel.setAuthCookie("AuthSessionId=s1")
            waitFor("login success") { viewModel.loginSuccess.value == "AuthSessionId=s1" }
            assertEquals(titles, viewModel.profileWithFeatures!!.features.map { it.title })
            waitFor("the stored features") { storedProfiles().first { it.profile.idpid == profile.profile.idpid }.features.map { it.title } == titles }
        }
        val viewModel = webLoginViewModel()
        viewModel.sameUserId.observeForever { }
        // When the user id cannot be fetched, the user counts as not the same (false), not as
        // confirmed.
        viewModel.compareIdpIds(without.profile, "AuthSessionId=s1")
        waitFor("the user not confirmed") { viewModel.sameUserId.value == false }
    }

    @Test
    fun repositoryRequestReportsErrorsAndRetries() {
        val viewModel = RepositorySelectionViewModel(profileRepository(), loginRepository(), featureRepository(), app)
        viewModel.repositoryRequest.observeForever { }
        viewModel.profileRequest.observeForever { }
        viewModel.url = server
        // An expired session gives ERROR, and the repository list is left empty rather than null.
        viewModel.authSessionId = "AuthSessionId=expired"
        viewModel.receiveRepositories()
        waitFor("the error") { viewModel.repositoryRequest.value == ProgressStatus.ERROR }
        assertEquals(emptyList<Any>(), viewModel.repositories.value)
        // Choosing a repository in that state also fails. No profile is created or stored.
        viewModel.repoSelected("r-contracts", "Contracts")
        waitFor("the profile error") { viewModel.profileRequest.value == ProgressStatus.ERROR }
        assertNull(viewModel.profileCreated.value)
        assertEquals(emptyList<Any>(), storedProfiles())

        // After a retry with a valid session, the status reaches FINISHED with both repositories.
        viewModel.authSessionId = session("ben", "ben-secret")
        viewModel.retryRequest()
        waitFor("the repositories") { viewModel.repositoryRequest.value == ProgressStatus.FINISHED }
        assertEquals(listOf("Contracts", "Invoices"), viewModel.repositories.value!!.map { it.name })
    }

    @Test
    fun selectingTheSameFeatureAgainIsAReselect() {
        val viewModel = NavigationViewModel()
        viewModel.selectedFeature.observeForever { }
        viewModel.featureReselected.observeForever { }
        val tasks = feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task")
        // A second feature with the same id but another title counts as a reselect.
        // featureReselected carries the new object, while selectedFeature keeps the first one.
        viewModel.setFeature(tasks)
        waitFor("the selection") { viewModel.selectedFeature.value == tasks }
        viewModel.setFeature(tasks.copy(title = "Tasks again"))
        waitFor("the reselection") { viewModel.featureReselected.value?.title == "Tasks again" }
        assertEquals(tasks, viewModel.selectedFeature.value)
        val search = feature("dms-dms-s", "Search", "/dms/s/", "dv_search")
        viewModel.setFeature(search)
        waitFor("the new selection") { viewModel.selectedFeature.value == search }
    }

    @Test
    fun featureUrlIsJoinedToTheServerUnlessItIsAbsolute() {
        val viewModel = AppBuilderViewModel(app)
        viewModel.setProfile(storeProfile("idp-anna", "Anna Berger", "Contracts", emptyList(), "https://ecm.test"))
        viewModel.feature = feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task")
        assertEquals("https://ecm.test/task/tasks", viewModel.getUrlToLoad())
        viewModel.feature = feature("help", "Help", "http://help.test/start", null)
        assertEquals("http://help.test/start", viewModel.getUrlToLoad())
    }

    @Test
    fun filePickerAnswersWithEveryPickedFileOrNothing() {
        val viewModel = AppBuilderViewModel(app)
        val answers = mutableListOf<List<String>?>()
        // The ClipData holds two URIs, a.pdf and b.pdf.
        val several = Intent().apply {
            clipData = ClipData.newRawUri("files", Uri.parse("content://files/a.pdf")).apply { addItem(ClipData.Item(Uri.parse("content://files/b.pdf"))) }
        }
        // There are three results. OK with the clip answers both URIs, OK with no intent answers
        // null, and CANCELED answers null even with the clip.
        for ((resultCode, intent) in listOf(Activity.RESULT_OK to several, Activity.RESULT_OK to null, Activity.RESULT_CANCELED to several)) {
            viewModel.onFilePickerSelected { uris -> answers.add(uris?.map { it.toString() }) }
            viewModel.onActivityReturnResultForFilePicker(resultCode, intent)
        }
        // This result comes with no callback registered, so it adds nothing. answers keeps exactly
        // three entries, and filepicker ends false.
        viewModel.onActivityReturnResultForFilePicker(Activity.RESULT_OK, several)
        assertEquals(listOf(listOf("content://files/a.pdf", "content://files/b.pdf"), null, null), answers)
        waitFor("no chooser asked for") { viewModel.filepicker.value == false }
    }
}
