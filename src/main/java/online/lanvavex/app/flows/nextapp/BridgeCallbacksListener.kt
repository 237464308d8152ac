/*
 * Events a BridgeManager fans out to its registered listeners.
 */
package online.lanvavex.app.flows.nextapp

interface BridgeCallbacksListener {
    fun onTakeSelfieQuestPhoto()

    fun onDoneSelfieQuestPhoto()

    fun onUpdateCameraHeaderMessage(params: String)
}
