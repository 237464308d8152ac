/*
 * Fans out bridge events to subscribers. Each on-method forwards its call to every registered
 * BridgeCallbacksListener, and sendPhoto hands one TakePhotoItem to every registered photo
 * callback. The two subscriber sets are independent of each other.
 */
package online.lanvavex.app.flows.nextapp

import online.lanvavex.app.flows.camera.TakePhotoItem

class BridgeManager {
    /**
     * Because this is a hash set, adding the same listener twice has no effect, and the order of
     * notification is unspecified.
     */
    private val bridgeCallbacksListeners = HashSet<BridgeCallbacksListener>()
    /**
     * Photo callbacks are lambdas deduplicated by equality, so registering the same lambda
     * instance again adds nothing.
     */
    private val cameraPhotosListeners = HashSet<(TakePhotoItem) -> Unit>()

    fun addListener(listener: BridgeCallbacksListener) {
        bridgeCallbacksListeners.add(listener)
    }

    fun removeListener(listener: BridgeCallbacksListener) {
        bridgeCallbacksListeners.remove(listener)
    }

    fun onTakeSelfieQuestPhoto() {
        bridgeCallbacksListeners.forEach { listener ->
            listener.onTakeSelfieQuestPhoto()
        }
    }

    fun onDoneSelfieQuestPhoto() {
        bridgeCallbacksListeners.forEach { listener ->
            listener.onDoneSelfieQuestPhoto()
        }
    }

    fun onUpdateCameraHeaderMessage(params: String) {
        bridgeCallbacksListeners.forEach { listener ->
            listener.onUpdateCameraHeaderMessage(params)
        }
    }

    fun addCameraPhotosListener(listener: (TakePhotoItem) -> Unit) {
        cameraPhotosListeners.add(listener)
    }

    /**
     * Callbacks run synchronously on the caller's thread, one after another.
     */
    fun sendPhoto(item: TakePhotoItem) {
        cameraPhotosListeners.forEach { listener ->
            listener(item)
        }
    }
}
