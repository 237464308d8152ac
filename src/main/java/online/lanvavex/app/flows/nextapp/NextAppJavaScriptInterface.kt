/*
 * Lets JavaScript in a WebView read device, app and session data, check and request runtime
 * permissions, recolour the system bars, and hand links, sharing, directions, camera and BLE
 * actions to native code. The getters read build constants, shared preferences or objects reached
 * through App.di. Actions that touch the UI cast the stored context to Activity, so the instance
 * must be built with an Activity context. JavaScript calls arrive on a WebView background thread,
 * which is why window changes are posted with runOnUiThread. Camera and BLE requests go through
 * nullable callback properties that the host assigns; while one is null, its call does nothing.
 */
package online.lanvavex.app.flows.nextapp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.phone.SmsRetriever

import online.lanvavex.app.BuildConfig
import online.lanvavex.app.app.App
import online.lanvavex.app.utils.AdvertisingIdStorage
import online.lanvavex.app.utils.debuglog
import online.lanvavex.app.utils.errorlog

import org.json.JSONObject

/**
 * The context is used both as a plain Context and as an Activity; methods that cast it throw
 * ClassCastException if it is not an Activity.
 */
class NextAppJavaScriptInterface constructor (private val context : Context) {

    companion object {
        const val TAG = "NextAppJavaScript"

        @Volatile
        var singleUpdateLocation : Location? = null

        /**
         * Chosen once, when the class is loaded. Below API 33 it holds the single legacy read
         * permission; from API 33 on it holds the three media-type permissions.
         */
        val storagePermissionLists = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        else {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        }

        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        )

        val cameraPermissionsList = arrayOf(
            Manifest.permission.CAMERA
        )
    }

    fun beforeActivityFinish() {
    }

// Keep those functions public !!!
    @JavascriptInterface
    fun getDeviceId() : String? {
        return AdvertisingIdStorage.advertisingId
    }

    @JavascriptInterface
    fun getAppsFlyerId() : String? {
        return App.di.getAppsflyerId()
    }

    @JavascriptInterface
    fun getDeviceModel() : String? {
        // For example, manufacturer "Acme" and model "X1" give "Acme X1".
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    @JavascriptInterface
    fun getAppVersion() : String? {
        // For example, version name "1.2.3" is reported as "NF.1.2.3".
        return "NF." + BuildConfig.VERSION_NAME
    }

    @JavascriptInterface
    fun getPlatformType() : String? {
        return "Android"
    }

    @JavascriptInterface
    fun getTargetName() : String? {
        return BuildConfig.FLAVOR
    }

    @JavascriptInterface
    fun getPlatformVersion() : String? {
        // The API level as text, for example "34".
        return Build.VERSION.SDK_INT.toString()
    }

    @JavascriptInterface
    fun getFcmId() : String? {
        // The elvis covers the whole chain, so a missing dispatcher and a missing token both give
        // "" instead of null.
        return App.di.messagingDispatch?.pushToken ?: ""
    }

    /**
     * Returns the last GPS fix if it is at most 60 seconds old. Otherwise it asks each enabled
     * provider for one fresh fix, waits for it briefly, and returns the first fix it gets as JSON.
     * It returns null if no fix arrives or a SecurityException is thrown.
     */
    private fun getLocationInternal(): String? {
        try {
            val lm = this.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Passing false lists every provider, enabled or not; the loop checks each one with
            // isProviderEnabled.
            val providers: List<String> = lm.getProviders(false)
            val last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            val time = System.currentTimeMillis() / 1000
            // Ages are compared in whole seconds: a fix at 1000 s read at 1060 s is 60 seconds old
            // and is returned, while at 1061 s it is refused.
            if (last != null && ((time - last.getTime() / 1000) <= 60)) {
                return locationToJson(last)
            }

            // A position from an earlier request is not a current one.
            singleUpdateLocation = null

            for (provider in providers.reversed()) {
                if (lm.isProviderEnabled(provider)) {
                    // From API 30 getCurrentLocation is used with the main executor; older
                    // versions use requestSingleUpdate on the main looper. In both cases the
                    // callback runs on the main thread and writes the shared field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        lm.getCurrentLocation(
                            provider,
                            null,
                            this.context.getMainExecutor()
                        ) { location -> if (location != null) singleUpdateLocation = location }
                    } else {
                        lm.requestSingleUpdate(
                            provider,
                            { location -> singleUpdateLocation = location },
                            context.mainLooper
                        )
                    }
                }

                // The wait is outside the enabled check, so it runs for every listed provider. The
                // timeout starts at 2.0 and drops by 0.25 after each 250 ms sleep, and the loop
                // runs while it is still at least 0. That allows nine sleeps, about 2.25 s per
                // provider.
                var timeoutSec = 2.0

                var loc = singleUpdateLocation

                while (loc == null && timeoutSec >= 0.0) {
                    Thread.sleep(250)
                    loc = singleUpdateLocation
                    timeoutSec -= 0.25
                }

                if (loc != null) {
                    return locationToJson(loc)
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Could not get location due to security exception")
        }
        return null
    }

    /**
     * Turns a null location into null; otherwise it builds an object with lat, lon and bearing,
     * for example {"lat":55.75,"lon":37.61,"bearing":0.0}.
     */
    fun locationToJson(location: Location?) : String? {
        location?.let {
            val json = JSONObject()
            json.put("lat", it.getLatitude())
            json.put("lon", it.getLongitude())
            json.put("bearing", it.getBearing())
            return json.toString()
        }
        return null
    }

    @JavascriptInterface
    fun getLocation(): String? {
        try {
            // Below API 23, location permissions are granted at install time, so no runtime check
            // is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val callbackResult = this.getLocationInternal()
                callbackResult?.let {
                    Log.d(TAG,"Location: ${it}")
                }
                return callbackResult
            }
            else {
                if (hasPermissions(locationPermissions)) {
                    val callbackResult = this.getLocationInternal()
                    callbackResult?.let {
                        Log.d(TAG,"Location: ${it}")
                    }
                    return callbackResult
                }
                else {
                    // Asks for the permissions and returns null at once; the page has to call
                    // again after the user answers.
                    requestPermissionsList(locationPermissions, 123)
                }
            }
        }
        catch (e: SecurityException) {
            Log.e(TAG, "Could not get location due to security exception")
        }
        return null
    }

    @JavascriptInterface
    fun getSessionId() : String? {
        val pref = PreferenceManager.getDefaultSharedPreferences(this.context)
        // Returns "" when no session id has been stored yet.
        return pref.getString("sessid","")
    }

    @JavascriptInterface
    fun setSessionId(sessid: String) {
        val pref = PreferenceManager.getDefaultSharedPreferences(this.context)
        // apply() writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getSessionId sees the new id.
        pref.edit().putString("sessid", sessid).apply()
    }

    @JavascriptInterface
    fun goBack() : Boolean {
        (this.context as Activity).moveTaskToBack(true)
        return true
    }

    @JavascriptInterface
    fun userDataArrived(name: String, email: String, phone: String) {
        // Runs on the bridge thread; if the optional mindbox object is null, the data is dropped
        // without notice.
        App.di.mindbox?.updateUserInfo(name, email, phone)
    }

    @JavascriptInterface
    fun initMindbox(endPointId: String, domain: String, name: String, email: String, phone: String) {
        (this.context as Activity).runOnUiThread{
            App.di.mindbox?.initialize(endPointId, domain, name, email, phone)
        }
    }

    @JavascriptInterface
    fun appEvent(event: String) {
        App.di.analyticsEvent(event)
    }

    /**
     * Assigned by the host; while it is unset, hasBlePermission reports false.
     */
    var onBleStatusRequested : (() -> Boolean)? = null

    @JavascriptInterface
    fun hasBlePermission(): Boolean {
        return onBleStatusRequested?.invoke() ?: false
    }

    @JavascriptInterface
    fun shareText(text: String) {
        // Opens the system share chooser with the text as plain text.
        ShareCompat.IntentBuilder
            .from(this.context as Activity)
            .setType("text/plain")
            .setText(text)
            .startChooser()
    }

    /**
     * Arguments are passed in the order deviceType, deviceId, commandType, commandToken; the token
     * may be null.
     */
    var onConnectBleRequested : ((String,String,String,String?) -> Unit)? = null

    @JavascriptInterface
    fun connectBle(deviceType: String, deviceId: String, commandType: String, commandToken: String?) {
        onConnectBleRequested?.invoke(deviceType,deviceId,commandType,commandToken)
    }

    var onSendBleCommandRequested : ((String,String,String,String) -> Unit)? = null

    @JavascriptInterface
    fun sendBleCommand(deviceId: String, checksum: String, command: String, commandType: String) {
        onSendBleCommandRequested?.invoke(deviceId,checksum,command,commandType)
    }

    /**
     * Called by goToTakePhotoScreen with the raw configuration JSON string.
     */
    var onCameraRequested : ((String) -> Unit)? = null

    @JavascriptInterface
    fun setTitleBarColor(color: String) {
        if (TextUtils.isEmpty(color)) {
            return
        }
        // A missing '#' is added, so "ff0000" becomes "#ff0000". A colour name such as "red"
        // becomes "#red", which fails to parse, and the method then returns without changing
        // anything.
        val hexColor = if (color.startsWith("#")) color else "#${color}"
        val statusBarColor = try { Color.parseColor(hexColor) } catch (e: IllegalArgumentException) { return }
        (this.context as Activity).runOnUiThread {
            // From API 29 the system contrast scrim is switched on before the colour is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (this.context as Activity).getWindow().setStatusBarContrastEnforced(true)
            }
            (this.context as Activity).getWindow().setStatusBarColor(statusBarColor)
        }
    }

    @JavascriptInterface
    fun setNavigationBarColor(color: String) {
        if (TextUtils.isEmpty(color)) {
            return
        }
        try {
            // Uses the same '#' rule as setTitleBarColor. Any exception in this block, including a
            // failed parse or a failed Activity cast, is swallowed, so the call simply has no
            // effect.
            val hexColor = if (color.startsWith("#")) color else "#${color}"
            val navigationBarColor = Color.parseColor(hexColor)
            (this.context as Activity).runOnUiThread { (this.context as Activity).getWindow().setNavigationBarColor(navigationBarColor) }
        }
        catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun startSmsUserConsent() {
        // A null sender means a consent prompt may be shown for a one-time-code SMS from any
        // sender. Only a failure to start listening is logged.
        SmsRetriever.getClient(this.context)
            .startSmsUserConsent(null).apply {
                this.addOnSuccessListener {
                }.addOnFailureListener {
                    Log.d("lanvavex", "SMS by user consent LISTENING_FAILURE")
                }
            }
    }

    @JavascriptInterface
    fun requestCameraPermission() {
        if (!hasCameraPermission()) {
            // The answer is delivered to the Activity's onRequestPermissionsResult with request
            // code 124.
            requestPermissionsList(cameraPermissionsList, 124)
        }
    }

    @JavascriptInterface
    fun hasCameraPermission() : Boolean {
        return hasPermissions(cameraPermissionsList)
    }

    /**
     * Returns true below API 23. From API 23 it returns false at the first permission that is not
     * granted. An empty list gives true.
     */
    private fun hasPermissions(permissionList: Array<String>) : Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission : String in permissionList) {
                if (ActivityCompat.checkSelfPermission(this.context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Both branches request permissions on the Activity. The ActivityCompat path covers versions
     * below API 23.
     */
    private fun requestPermissionsList(permissionList: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (this.context as Activity).requestPermissions(permissionList, requestCode)
        } else {
            ActivityCompat.requestPermissions(
                (this.context as Activity), permissionList, requestCode
            )
        }
    }

    /** Opens the store when the app is missing and then returns true; an installed app is left to the caller's link. */
    private fun installTheAppIfNeed(packageName: String): Boolean {
        val pm = this.context.getPackageManager()

        try {
            // Only the lookup matters: a NameNotFoundException is the signal that the package is
            // missing.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return false

        } catch (e: PackageManager.NameNotFoundException) {

            // Opens the store page built from the package name.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            ContextCompat.startActivity(this.context, goToMarket, null)
            return true
        }
    }

    @JavascriptInterface
    fun requestStoragePermission() {
        if (!hasStoragePermission()) {
            requestPermissionsList(storagePermissionLists, 128)
        }
    }

    @JavascriptInterface
    fun hasStoragePermission() : Boolean {
        return hasPermissions(storagePermissionLists)
    }

    @JavascriptInterface
    fun isNextFrame() = true

    @JavascriptInterface
    fun goToTakePhotoScreen(configJsonStr: String) : Boolean {
        debuglog("params: ${configJsonStr}")
        try {
            // The JSON string is passed on unparsed. Exceptions from the callback are logged, and
            // true is returned whether or not a callback is set.
            onCameraRequested?.invoke(configJsonStr)
        }
        catch (e: Exception) {
            Log.e("lanvavex","Exception in camera", e)
        }
        return true
    }

    @JavascriptInterface
    fun takeSelfieQuestPhoto() {
        debuglog("selfieCamera: JS takeSelfieQuestPhoto ")
        // Forwarded on the bridge thread rather than posted to the UI thread.
        App.di.bridgeManager.onTakeSelfieQuestPhoto()
    }

    @JavascriptInterface
    fun doneSelfieQuestPhoto() {
        debuglog("selfieCamera: doneSelfieQuestPhoto")
        App.di.bridgeManager.onDoneSelfieQuestPhoto()
    }

    @JavascriptInterface
    fun updateCameraHeaderMessage(params: String) {
        debuglog("selfieCamera: JS updateCameraHeaderMessage params: ${params}")
        // The params string is logged, then passed unchanged to bridgeManager on the bridge
        // thread.
        App.di.bridgeManager.onUpdateCameraHeaderMessage(params)
    }

    /**
     * Checks the url against known prefixes in a fixed order: mailto, three messaging-link forms,
     * and tel. Each match returns after starting its own intent. A url that matches none of them
     * falls through to the plain ACTION_VIEW at the end.
     */
    @JavascriptInterface
    fun openBrowser(url: String) {
        try {
            if (url.startsWith("mailto:")) {
                // The recipient is the rest of the url once the scheme text is removed. It goes
                // into EXTRA_EMAIL, while the data keeps only the bare scheme so that
                // ACTION_SENDTO matches email apps.
                val to = url.replace("mailto:","")
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                ContextCompat.startActivity(this.context, intent, null)
                return
            }

            if (url.startsWith("https://wa.me/")) {
                // If the app is missing, only the store page opens and the link itself is not
                // followed.
                if (installTheAppIfNeed("com.whatsapp")) return

                // The part of the short link after its prefix becomes the phone parameter of the
                // app's send address.
                val uri = Uri.parse("https://api.whatsapp.com/send?phone=" +
                    url.replace("https://wa.me/",""))
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(uri)
                this.context.startActivity(intent)
                return
            }

            if (url.startsWith("viber:")) {
                if (installTheAppIfNeed("com.viber.voip")) return
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                ContextCompat.startActivity(this.context, intent, null)
                return
            }


            if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(url)
                ContextCompat.startActivity(this.context, intent, null)
                return
            }
            if (url.startsWith("https://telegram.me") || url.startsWith("https://t.me")) {
                if (installTheAppIfNeed("org.telegram.messenger")) return
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                ContextCompat.startActivity(this.context, intent, null)
                return
            }
        }
        catch (e: Exception) {
            // If any branch throws, for example because no app handles its intent, the original
            // url is retried once as a plain ACTION_VIEW, and that second failure is only logged.
            errorlog(e.toString())
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                this.context.startActivity(intent)
            } catch (e: Exception) {
                errorlog(e.toString())
            }
            return
        }
        try {
            // Handles every url that matched no prefix; failures here are ignored.
            ContextCompat.startActivity(this.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)),null)
        }
        catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun showDirections(lat: String, lon: String) : Boolean {
        // lat and lon are joined without checks: "55.7" and "37.6" give daddr=55.7,37.6.
        val uri = Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        val intentYaNavi = Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP")
        intentYaNavi.setPackage("ru.yandex.yandexnavi")
        intentYaNavi.putExtra("lat_to", lat)
        intentYaNavi.putExtra("lon_to", lon)

        val intentYaMap = Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP")
        intentYaMap.setPackage("ru.yandex.yandexmaps")
        intentYaMap.putExtra("lat_to", lat)
        intentYaMap.putExtra("lon_to", lon)

        val chooserIntent = Intent.createChooser(intent,"")
        // The two route intents for specific navigation packages are added as extra entries in the
        // chooser, alongside the apps that handle the maps link. The method always returns true.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intentYaNavi, intentYaMap))

        (this.context as Activity).startActivity(chooserIntent)
        return true
    }

    @JavascriptInterface
    fun getBundleId() : String {
        // Returns the package name of the running app.
        return this.context.getPackageName()
    }

    @JavascriptInterface
    fun setUserId(userId: String) {
        // Passes the id through to App.di unchanged.
        App.di.analyticsSetUserId(userId)
    }

    @JavascriptInterface
    fun showTranslationCodes() : Boolean? {
        return null
    }

    @JavascriptInterface
    fun getBrandingSettings() : String? {
        return null
    }

    @JavascriptInterface
    fun getTranslations() : String? {
        return null
    }

    @JavascriptInterface
    fun getUserState() : String? {
        return null
    }

    @JavascriptInterface
    fun switchTorch(on: Boolean) {
    }

    @JavascriptInterface
    fun goToBankCardsScreen() : Boolean {
        return false
    }

    @JavascriptInterface
    fun goToCarsMapScreen() : Boolean {
        return false
    }

    @JavascriptInterface
    fun goToLoginScreen() : Boolean {
        return false
    }
}
