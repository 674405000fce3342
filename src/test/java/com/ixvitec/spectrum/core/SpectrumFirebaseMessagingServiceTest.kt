/*
 * Checks that a new messaging token, delivered the way Firebase delivers it, ends up in the log
 * under the tag "FCM Token". The test finds the app's messaging service through the manifest and
 * creates it. It registers that service's binder, so binding to its component reaches this
 * instance. It then broadcasts a wrapped NEW_TOKEN intent to Firebase's own receiver. Delivery
 * crosses threads, so the main looper is idled until a log entry appears.
 */
package com.ixvitec.spectrum.core

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceIdReceiver
import com.ixvitec.spectrum.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SpectrumFirebaseMessagingServiceTest {

    @Test
    fun newTokenFromTheHostIsLogged() {
        val app = RuntimeEnvironment.getApplication()
        // The messaging service as the manifest declares it, bound as Android binds it.
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(event, 0)!!.serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<Service>, event).create().get()
        // Without this registration, a bind to the service's component would have no service
        // behind it, and the receiver's hand-over would never reach the created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, name), service.onBind(event))

        // A new token reaches the app as Firebase's own broadcast to its receiver.
        val token = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1")
        app.sendBroadcast(
            Intent(app, FirebaseInstanceIdReceiver::class.java)
                .setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("wrapped_intent", token)
        )

        idleUntil { ShadowLog.getLogsForTag("FCM Token").isNotEmpty() }
        // Exactly one entry, carrying the sent token unchanged.
        assertEquals(listOf("token-1"), ShadowLog.getLogsForTag("FCM Token").map { it.msg })
    }
}
