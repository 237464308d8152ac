/*
 * Runs the main activity under Robolectric and checks its start URL, its JavaScript bridge, its
 * permission request and its package name.
 */
package online.lanvavex.app

import android.Manifest
import android.webkit.WebView
import online.lanvavex.app.flows.nextapp.NextAppActivity
import online.lanvavex.app.flows.nextapp.NextAppJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsTheStartPageWithTheBridgeAndAsksForLocationAndNotifications() {
        // setup() drives create, start and resume, so the page load and the permission request
        // have happened before any check runs.
        val activity = Robolectric.buildActivity(NextAppActivity::class.java).setup().get()
        // The Robolectric shadow records loaded URLs and registered bridges instead of rendering.
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals("https://app.example/", webView.lastLoadedUrl)
        assertTrue(webView.getJavascriptInterface("NextApp") is NextAppJavaScriptInterface)
        // Only the latest request is recorded, so all three permissions must come in one call.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(123, request.requestCode)
        // The list comparison is ordered, so requesting these permissions in another order fails
        // the test.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertEquals(BuildConfig.APPLICATION_ID, activity.packageName)
    }
}
