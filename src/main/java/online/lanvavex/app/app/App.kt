/*
 * Sets up process-wide state at launch: stores the context and services in companion fields, then
 * starts loading the advertising id.
 */
package online.lanvavex.app.app

import android.app.Application
import android.content.Context
import online.lanvavex.app.utils.AdvertisingIdStorage

class App : Application() {
    companion object {
        lateinit var context: Context
        lateinit var di: DI
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        di = DI()
        AdvertisingIdStorage.load(this)
    }
}
