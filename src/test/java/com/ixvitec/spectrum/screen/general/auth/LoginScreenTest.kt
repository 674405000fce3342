/*
 * Robolectric tests drive the login screen through its real views. logInAs fills both text fields
 * and taps the login button, and waitForText idles until a string shows among the window's visible
 * texts. Each test starts the app with launchApp and takes the following activity with handOn when
 * the screen changes. UserPrefs is then read to check the stored login state. The server-fault
 * test sets a system property before tapping and compares the Crashlytics event files from before
 * and after the failure.
 */
package com.ixvitec.spectrum.screen.general.auth

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.ixvitec.spectrum.R
import com.ixvitec.spectrum.core.utils.UserPrefs
import com.ixvitec.spectrum.handOn
import com.ixvitec.spectrum.idleUntil
import com.ixvitec.spectrum.launchApp
import com.ixvitec.spectrum.logIn
import com.ixvitec.spectrum.screen.MainActivity
import com.ixvitec.spectrum.visibleTexts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    /**
     * Writes through each TextInputLayout's inner EditText, so the layout must already be
     * inflated. The click runs at once, and the caller must wait for anything it starts.
     */
    private fun Activity.logInAs(username: String, password: String) {
        findViewById<TextInputLayout>(R.id.textInputUsername).editText!!.setText(username)
        findViewById<TextInputLayout>(R.id.textInputPassword).editText!!.setText(password)
        findViewById<android.view.View>(R.id.btnLogin).performClick()
    }

    private fun Activity.waitForText(text: String) = idleUntil { text in visibleTexts(window.decorView) }

    @Test
    fun proposerReachesTheDashboardWithTheirName() {
        val login = launchApp()
        login.logInAs("pengusul", "pengusul123")

        val main = handOn(login)
        assertTrue(main is MainActivity)
        main.waitForText("Siti Rahmawati")
        assertTrue(UserPrefs.loggedIn)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = launchApp()
        login.logInAs("pengusul", "salah")

        login.waitForText("Username atau password salah")
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<TextInputLayout>(R.id.textInputPassword).isEnabled)
        assertTrue(login.findViewById<android.view.View>(R.id.btnLogin).isEnabled)
    }

    @Test
    fun serverFaultShowsTheFixedMessageAndIsRecorded() {
        val login = launchApp()
        // Taken before the tap so that the set difference below counts only event files written
        // after it.
        val events = crashlyticsEvents()
        // Set after launch and before the tap, so the login request is the first server call that
        // follows it.
        System.setProperty("spectrum.server.failNext", "500")
        login.logInAs("pengusul", "pengusul123")

        login.waitForText("Maaf, Terjadi kesalahan server")
        idleUntil { (crashlyticsEvents() - events).any { "retrofit2.HttpException" in it.readText() } }
    }

    // Crashlytics keeps each recorded exception as an event file of its open session.
    private fun crashlyticsEvents() = FirebaseApp.getInstance().applicationContext.filesDir.walk()
        .filter { it.isFile && it.name.startsWith("event") }.toSet()

    @Test
    fun logoutReturnsToTheLoginScreenWithTheUserCleared() {
        logIn("pengusul", "pengusul123")
        // A sync time is stored first, so the last assertion shows that logout clears it and does
        // not merely find it unset.
        UserPrefs.lastSync = "17-12-2026 10:00"
        val main = launchApp()
        // Fires the logout action straight through the toolbar's menu, without opening the
        // overflow popup.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionLogout, 0)

        val login = handOn(main)
        login.waitForText("Masuk")
        assertNull(UserPrefs.user)
        assertFalse(UserPrefs.loggedIn)
        assertNull(UserPrefs.lastSync)
    }
}
