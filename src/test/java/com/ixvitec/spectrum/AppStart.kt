package com.ixvitec.spectrum

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric as Android starts it (the README's start command; not a test
 * surefire picks up by itself): the server replacement, Firebase's init provider, BaseApp and the
 * launcher activity. Writes what the screen then shows: its texts to the console and a picture to
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("Server replacement: ${startServer()}")
        val activity = launchApp()
        val screen = activity.window.decorView
        println("On screen (${activity.javaClass.simpleName}):")
        visibleTexts(screen).forEach { println("  $it") }

        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File("target/app-start.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }
}
