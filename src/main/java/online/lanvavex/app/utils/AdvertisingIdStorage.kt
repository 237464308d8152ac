package online.lanvavex.app.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

object AdvertisingIdStorage {
    /**
     * Volatile because the loader thread writes the id and other threads read it.
     */
    @Volatile
    var advertisingId: String? = null

    /** Google's client may not be called on the main thread, so the id is read on its own. */
    fun load(context: Context) {
        Thread {
            try {
                // Stays null on any failure, e.g. without Play services, and the failure is only
                // logged.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Exception) {
                errorlog("Advertising id unavailable: $e")
            }
        }.start()
    }
}
