package online.lanvavex.app.app

import com.appsflyer.AppsFlyerLib
import mindbox.Mindbox
import online.lanvavex.app.flows.camera.TakePhotoItem
import online.lanvavex.app.flows.nextapp.BridgeManager

/**
 * The app's services: the bridge manager, AppsFlyer, the push token the messaging service
 * received, and the Mindbox SDK's place.
 */
class DI {
    val bridgeManager = BridgeManager()
    /**
     * Declared nullable, so every caller must go through ?. or !! even though both are always
     * built here.
     */
    val messagingDispatch: MessagingDispatch? = MessagingDispatch()
    val mindbox: Mindbox? = Mindbox()

    /**
     * Reads App.context, so this only works after App.onCreate has run.
     */
    fun getAppsflyerId(): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(App.context)

    /**
     * The event is sent with no values, only its name.
     */
    fun analyticsEvent(event: String) {
        AppsFlyerLib.getInstance().logEvent(App.context, event, null)
    }

    fun analyticsSetUserId(userId: String) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
    }

    fun addCameraPhotosListener(listener: (TakePhotoItem) -> Unit) {
        bridgeManager.addCameraPhotosListener(listener)
    }
}

class MessagingDispatch {
    var pushToken: String? = null
}
