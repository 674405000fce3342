/*
 * Receives Firebase Cloud Messaging callbacks; incoming messages get only the default handling,
 * and each new registration token is written to the debug log.
 */
package com.ixvitec.spectrum.core

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class SpectrumFirebaseMessagingService: FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        Log.d("FCM Token", token)
        super.onNewToken(token)
    }

}
