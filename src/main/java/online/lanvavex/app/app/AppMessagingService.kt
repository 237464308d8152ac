/*
 * Stores each new push token in the shared dispatch; nothing happens while that dispatch is null.
 */
package online.lanvavex.app.app

import com.google.firebase.messaging.FirebaseMessagingService

class AppMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        App.di.messagingDispatch?.pushToken = token
    }
}
