package com.draderio.songkickconcerts

import android.graphics.Bitmap
import android.graphics.Canvas
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app against the stand-in music service, prints the
 * texts its window shows once signed in and the banner_rate it stored from Remote Config, and
 * writes a picture of the window to target/app-start.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = Harness.home()
        Harness.waitUntil("the first list") { Harness.texts(activity.window.decorView).size > 12 }
        println(Harness.texts(activity.window.decorView).joinToString("\n"))
        println("Stored banner_rate: " + ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_BANNER_RATE))

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/app-start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the window: ${file.absolutePath}")
    }
}
