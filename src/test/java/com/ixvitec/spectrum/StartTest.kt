/*
 * Starts the app under Robolectric and checks that the launcher holds a single fragment, the login
 * screen, whose visible texts include Username, Password and Masuk.
 */
package com.ixvitec.spectrum

import androidx.fragment.app.FragmentActivity
import com.ixvitec.spectrum.screen.general.auth.LoginScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun withNoUserTheLauncherShowsTheLoginScreen() {
        val activity = launchApp() as FragmentActivity
        // single throws when there is not exactly one fragment.
        assertTrue(activity.supportFragmentManager.fragments.single() is LoginScreen.Fragment)
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("Username", "Password", "Masuk")))
    }
}
