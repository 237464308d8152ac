/*
 * Checks what each bridge call returns and what it does to the system, under Robolectric. Every
 * test builds a NextAppActivity, takes the NextAppJavaScriptInterface its WebView registered under
 * the bridge name and calls it directly. It then reads shadows: started intents, permission
 * requests, window colours, the log, location and SDK state. Work that finishes on other threads
 * is awaited by idling the main looper in polling loops.
 */
package online.lanvavex.app

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import online.lanvavex.app.app.App
import online.lanvavex.app.app.AppMessagingService
import online.lanvavex.app.flows.nextapp.NextAppActivity
import online.lanvavex.app.flows.nextapp.NextAppJavaScriptInterface
import online.lanvavex.app.utils.AdvertisingIdStorage
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * setup runs onCreate, so the bridge is registered and the first permission request is made;
     * JUnit builds a new instance, and so a new activity, for each test.
     */
    private val activity: NextAppActivity = Robolectric.buildActivity(NextAppActivity::class.java).setup().get()
    /**
     * The shadow WebView keeps what addJavascriptInterface received, so this is the very object
     * the page calls.
     */
    private val bridge = shadowOf(activity.webView).getJavascriptInterface("NextApp") as NextAppJavaScriptInterface

    /**
     * Up to 100 polls 50 ms apart, about five seconds, idling the main looper each time so posted
     * work runs.
     */
    private fun logged(text: String): Boolean {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowLog.getLogs().any { it.msg.contains(text) }) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun nextIntent(): Intent = shadowOf(activity).nextStartedActivity

    /** Asks for the location on another thread, as the page's calls come, while the main looper runs. */
    private fun locationFromThePage(): String? {
        // The looper is idled every 20 ms until the future finishes, so any main-thread work the
        // call posts can run; get returns the result or rethrows the call's exception.
        val result = Executors.newSingleThreadExecutor().submit(Callable { bridge.getLocation() })
        while (!result.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.get()
    }

    @Test
    fun deviceAndAppInfo() {
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", bridge.getDeviceModel())
        assertEquals("NF.312051954", bridge.getAppVersion())
        assertEquals("Android", bridge.getPlatformType())
        assertEquals("demo1ctms", bridge.getTargetName())
        assertEquals("35", bridge.getPlatformVersion())
        assertEquals("ms.ct.demo1.app", bridge.getBundleId())
        assertTrue(bridge.isNextFrame())
    }

    @Test
    fun deviceIdIsWhatTheStorageHoldsAndTheLoadWithoutPlayServicesIsLogged() {
        // Without Play services, the background load started in App.onCreate fails and logs, and
        // the id stays null.
        assertTrue(logged("Advertising id unavailable"))
        assertNull(bridge.getDeviceId())
        // The bridge reads the storage on each call, so setting the field changes the next answer;
        // the field is reset so later reads start from null.
        AdvertisingIdStorage.advertisingId = "ad-id"
        assertEquals("ad-id", bridge.getDeviceId())
        AdvertisingIdStorage.advertisingId = null
    }

    @Test
    fun appsFlyerGetsTheUserIdAndGivesItsUid() {
        // The UID must be non-empty and must be the same one the SDK reports for the activity.
        val uid = bridge.getAppsFlyerId()
        assertTrue(!uid.isNullOrEmpty())
        assertEquals(uid, AppsFlyerLib.getInstance().getAppsFlyerUID(activity))
        // The user id goes straight to the SDK, which keeps it under APP_USER_ID.
        bridge.setUserId("user-7")
        assertEquals("user-7", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID))
        // The app gives the SDK no dev key, so the SDK takes the event and says it cannot send it.
        AppsFlyerLib.getInstance().setDebugLog(true)
        // With debug logging on, the SDK's refusal reaches the log that logged polls.
        bridge.appEvent("purchase")
        assertTrue(logged("cannot send any event without providing DevKey"))
    }

    @Test
    fun fcmIdIsTheTokenTheMessagingServiceReceived() {
        // The answer is an empty string, not null, until a token arrives; calling onNewToken on a
        // created service then sets what the bridge returns.
        assertEquals("", bridge.getFcmId())
        Robolectric.buildService(AppMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", bridge.getFcmId())
    }

    @Test
    fun mindboxKeepsEndpointAndUserData() {
        // userDataArrived replaces the name, email and phone given at init, while the endpoint and
        // domain stay, all in the shared DI's SDK object.
        bridge.initMindbox("endpoint", "api.example", "Ann", "ann@example.com", "+100")
        bridge.userDataArrived("Bob", "bob@example.com", "+200")
        val mindbox = App.di.mindbox!!
        assertEquals(listOf("endpoint", "api.example", "Bob", "bob@example.com", "+200"),
            listOf(mindbox.endPointId, mindbox.domain, mindbox.name, mindbox.email, mindbox.phone))
    }

    @Test
    fun sessionIdRoundTrips() {
        // Empty until set, then the set value comes back unchanged.
        assertEquals("", bridge.getSessionId())
        bridge.setSessionId("s-1")
        assertEquals("s-1", bridge.getSessionId())
    }

    @Test
    fun locationAsksForPermissionThenReturnsTheFreshLastKnownLocation() {
        shadowOf(activity).clearNextStartedActivities()
        // Without the location permissions, the call returns null and asks for the bridge's
        // permission list with code 123.
        assertNull(bridge.getLocation())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(123, request.requestCode)
        assertEquals(NextAppJavaScriptInterface.locationPermissions.toList(), request.requestedPermissions.toList())

        // Once the permissions are granted, a fresh GPS fix comes back as JSON with lat, lon and
        // bearing.
        shadowOf(activity.application).grantPermissions(*NextAppJavaScriptInterface.locationPermissions)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.75; longitude = 37.62; bearing = 90f; time = System.currentTimeMillis()
        }
        shadowOf(activity.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        val json = JSONObject(bridge.getLocation()!!)
        assertEquals(55.75, json.getDouble("lat"), 1e-9)
        assertEquals(37.62, json.getDouble("lon"), 1e-9)
        assertEquals(90.0, json.getDouble("bearing"), 1e-9)

        // Known locations older than a minute: each request asks the providers for a current one.
        val manager = activity.getSystemService(LocationManager::class.java)
        // Every provider gets a fix 120,000 ms old, which is past a minute, in two rounds with
        // different latitudes; each round's answer must carry its own latitude, so neither a
        // cached value nor the earlier GPS value passes.
        for (lat in listOf(10.0, 20.0)) {
            for (provider in manager.allProviders) {
                shadowOf(manager).setLastKnownLocation(provider, Location(provider).apply {
                    latitude = lat; time = System.currentTimeMillis() - 120_000; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            }
            assertEquals(lat, JSONObject(locationFromThePage()!!).getDouble("lat"), 1e-9)
        }
    }

    @Test
    fun cameraAndStoragePermissionsAreAskedWithTheirLists() {
        // Both checks start false; the camera request uses code 124 with the camera alone, and the
        // storage request uses 128 with the three media permissions.
        assertFalse(bridge.hasCameraPermission())
        bridge.requestCameraPermission()
        assertEquals(124, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertFalse(bridge.hasStoragePermission())
        bridge.requestStoragePermission()
        assertEquals(128, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The check reads the current grant state, so a later grant flips it to true.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(bridge.hasCameraPermission())
    }

    @Test
    fun barColors() {
        // A colour without # works; empty or unparsable input leaves the previous colour in place
        // instead of throwing.
        bridge.setTitleBarColor("ff0000")
        assertEquals(Color.RED, activity.window.statusBarColor)
        bridge.setTitleBarColor("")
        assertEquals(Color.RED, activity.window.statusBarColor)
        bridge.setTitleBarColor("not a colour")
        assertEquals(Color.RED, activity.window.statusBarColor)
        bridge.setNavigationBarColor("#00ff00")
        assertEquals(Color.GREEN, activity.window.navigationBarColor)
        bridge.setNavigationBarColor("not a colour")
        assertEquals(Color.GREEN, activity.window.navigationBarColor)
    }

    @Test
    fun goBackAndShareText() {
        assertTrue(bridge.goBack())
        // Sharing wraps a plain-text SEND intent in a chooser, and the test reads it back from
        // EXTRA_INTENT.
        bridge.shareText("hello")
        val chooser = nextIntent()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun openBrowserRoutesEachKindOfUrl() {
        // Clears the intents started during setup, so each nextIntent below sees only what
        // openBrowser started.
        shadowOf(activity).clearNextStartedActivities()
        // A mailto link gives SENDTO with the address in EXTRA_EMAIL; a tel link gives the dialer
        // with the URL as data.
        bridge.openBrowser("mailto:a@example.com")
        nextIntent().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(listOf("a@example.com"), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        }
        bridge.openBrowser("tel:+123")
        nextIntent().let { assertEquals(Intent.ACTION_DIAL to "tel:+123", it.action to it.dataString) }
        // A messenger that is not installed: only the store opens.
        for ((url, app) in listOf("viber://chat?number=1" to "com.viber.voip", "https://wa.me/123" to "com.whatsapp",
                "https://t.me/chan" to "org.telegram.messenger")) {
            // When the app is not installed, exactly one intent starts: the store page for its
            // package.
            bridge.openBrowser(url)
            assertEquals("https://play.google.com/store/apps/details?id=$app", nextIntent().dataString)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        // An installed one: only the chat link opens, not the app's main screen as well.
        val main = ComponentName("com.whatsapp", "com.whatsapp.Main")
        // Adds a package with a launcher activity, so the package manager finds it installed and
        // launchable.
        shadowOf(activity.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = "com.whatsapp"; applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" } })
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // Now the link becomes the app's send address with the number as phone, and again only one
        // intent starts.
        bridge.openBrowser("https://wa.me/123")
        assertEquals("https://api.whatsapp.com/send?phone=123", nextIntent().dataString)
        assertNull(shadowOf(activity).nextStartedActivity)
        bridge.openBrowser("https://example.com/")
        nextIntent().let { assertEquals(Intent.ACTION_VIEW to "https://example.com/", it.action to it.dataString) }
    }

    @Test
    fun showDirectionsOffersMapsAndBothNavigators() {
        // The chooser's target is a maps URL with the destination as daddr; two navigation
        // packages are offered as initial intents, the first with the latitude as lat_to.
        assertTrue(bridge.showDirections("55.7", "37.6"))
        val chooser = nextIntent()
        @Suppress("DEPRECATION")
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://maps.google.com/maps?daddr=55.7,37.6", target.dataString)
        @Suppress("DEPRECATION")
        val initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf("ru.yandex.yandexnavi", "ru.yandex.yandexmaps"), initial.map { it.`package` })
        assertEquals("55.7", initial[0].getStringExtra("lat_to"))
    }

    @Test
    fun smsUserConsentEndsInItsFailureListenerWithoutPlayServices() {
        // Without Play services, the request fails and its failure listener logs.
        bridge.startSmsUserConsent()
        assertTrue(logged("SMS by user consent LISTENING_FAILURE"))
    }
}
