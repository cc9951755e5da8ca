/*
 * Checks the rules beneath the screens against local servers and the test database: the
 * Serverstatus taken from the login page's HTTP answer, FeatureFilter's merge and fallback, and
 * ProfileRepository's link between profiles and features.
 */
package com.talvora.mobile_ecm_android

import android.graphics.Color
import com.sun.net.httpserver.HttpServer
import com.talvora.mobile_ecm_android.Components.FeatureFilter
import com.talvora.mobile_ecm_android.Components.TextDrawable
import com.talvora.mobile_ecm_android.DI.LoginModule
import com.talvora.mobile_ecm_android.Database.DAOs_and_Entitys.Feature
import com.talvora.mobile_ecm_android.Repository.Server.Serverstatus
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules under the jobs: server status, the feature filter, the stored profiles. */
class DataRulesTest : AppTest() {
    @Test
    fun serverStatusFollowsTheLoginPageAnswer() {
        // Port 0 lets the system choose a free loopback port, which is read back through
        // codes.address.
        val codes = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers with the status written as the first path segment and no body: /302/anything
        // splits into "", "302", and so on, so the answer is 302.
        codes.createContext("/") { ex -> ex.sendResponseHeaders(ex.requestURI.path.split("/")[1].toInt(), -1); ex.close() }
        codes.start()
        try {
            val repository = LoginModule.provideLoginRepository(LoginModule.provideLoginNetwork())
            val base = "http://127.0.0.1:${codes.address.port}"
            val statuses = listOf(200, 204, 302, 401, 403, 404, 500).associateWith {
                runBlocking { repository.getServerstatus("$base/$it/").status }
            }
            val valid = Serverstatus.VALID
            // Success, redirect, 401 and 403 all count as a reachable server; 404 and 500 do not.
            assertEquals(mapOf(200 to valid, 204 to valid, 302 to valid, 401 to valid, 403 to valid,
                404 to Serverstatus.INVALID, 500 to Serverstatus.INVALID), statuses)
            // A host without a scheme is reported as INVALIDURL rather than thrown.
            assertEquals(Serverstatus.INVALIDURL, runBlocking { repository.getServerstatus("ecm.example").status })
            // Binding port 0 and closing the socket at once leaves a port with no listener, so the
            // connection is refused and the IOException reaches the caller.
            val closed = ServerSocket(0).use { it.localPort }
            assertThrows(IOException::class.java) { runBlocking { repository.getServerstatus("http://127.0.0.1:$closed") } }
        } finally {
            codes.stop(0)
        }
    }

    @Test
    fun filterKeepsValidFeaturesWithTheirProfileAndIconName() {
        val known = arrayListOf(Feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task", "#e74c3c", 7).apply { featureid = 3 })
        val fromServer = arrayListOf(
            Feature("task-task-tasks", "Tasks", "/task/v2", "dv-task"),
            Feature("crm-crm-contacts", "contacts", "/crm/contacts"),
            Feature(null, "No id", "/x"), Feature("no-title", "", "/y"), Feature("no-url", "No url", null))

        val filtered = FeatureFilter().filterFeatures(known, fromServer)

        // Features with a null id, an empty title or a null url are dropped.
        assertEquals(listOf("task-task-tasks", "crm-crm-contacts"), filtered.map { it.id })
        // The known feature keeps its stored profileId and featureid, so saving it updates row 3;
        // the new one keeps the Feature defaults of -1 and 0.
        assertEquals(listOf(7L, -1L), filtered.map { it.profileId })
        assertEquals(listOf(3L, 0L), filtered.map { it.featureid })
        assertEquals("dv_task", filtered[0].iconname)
        assertTrue(FeatureFilter().getIcon(app, filtered[1]) is TextDrawable)
        // Both a missing icon name and an unknown one fall back to a TextDrawable.
        assertTrue(FeatureFilter().getIcon(app, Feature("x", "Unknown", "/x", "dv_unknown")) is TextDrawable)
    }

    @Test
    fun filterFallsBackToTheBuiltInAppsWithWorkingIcons() {
        // A server list with no usable feature leads to the four built-in apps.
        val fallback = FeatureFilter().filterFeatures(arrayListOf(), arrayListOf(Feature("only-id")))

        assertEquals(listOf("dms-dms-new", "task-task-tasks", "dms-dms-s", "dms-dms-f"), fallback.map { it.id })
        assertEquals(listOf("/dms/new", "/task/tasks", "/dms/s/", "/dms/fav/"), fallback.map { it.url })
        for (feature in fallback) {
            assertTrue(feature.iconname!!, FeatureFilter().getIcon(app, feature) !is TextDrawable)
            Color.parseColor(feature.color)
        }
    }

    @Test
    fun repositoryStoresUpdatesAndDeletesProfilesWithTheirFeatures() {
        val anna = storeProfile("idp-anna", "Anna Berger", "Contracts", listOf(
            feature("task-task-tasks", "Tasks", "/task/tasks", "dv_task"), feature("dms-dms-s", "Search", "/dms/s/", "dv_search")))
        storeProfile("idp-ben", "Ben Kraus", "Invoices", listOf(feature("dms-dms-f", "Favourites", "/dms/fav/", "dv_removefav")))
        var stored = storedProfiles().first { it.profile.username == "Anna Berger" }
        // Each stored feature carries the id Room gave its profile.
        assertEquals(listOf(anna.profile.profileid, anna.profile.profileid), stored.features.map { it.profileId })

        stored.features[0].title = "My tasks"
        stored.features = stored.features + feature("crm-crm-contacts", "Contacts", "/crm/contacts", null)
        stored.profile.photoLocalUri = "file:///photo.png"
        // One update call is expected to edit a feature, insert the newly added one, and change
        // the profile row.
        runBlocking { profileRepository().update(stored) }
        stored = storedProfiles().first { it.profile.username == "Anna Berger" }
        assertEquals(listOf("My tasks", "Search", "Contacts"), stored.features.map { it.title })
        assertEquals(anna.profile.profileid, stored.features[2].profileId)
        assertEquals("file:///photo.png", stored.profile.photoLocalUri)

        runBlocking { profileRepository().delete(stored) }
        // After Anna is deleted, only Ben's profile with its one feature is listed.
        assertEquals(listOf("Ben Kraus" to listOf("Favourites")), storedProfiles().map { it.profile.username to it.features.map { f -> f.title } })
    }
}
