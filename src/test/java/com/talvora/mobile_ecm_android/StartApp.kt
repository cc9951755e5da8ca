package com.talvora.mobile_ecm_android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.talvora.mobile_ecm_android.Login.LoginActivity
import ecmserver.EcmServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): Robolectric stands in for the Android host. Starts the stand-in server on a
 * free loopback port, launches the app's AppApplication and its launcher LoginActivity, and writes
 * what it shows to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = EcmServer.start()
        println("Stand-in server at ${server.url()}: type it as the server address")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.application.javaClass.name} shows ${activity.javaClass.simpleName}: target/start-screen.png")
        server.stop()
    }
}
