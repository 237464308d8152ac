package online.lanvavex.app.flows.nextapp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import online.lanvavex.app.R
import online.lanvavex.app.flows.camera.TakePhotoItem

/**
 * The start: the web page in a WebView with the bridge registered as [BRIDGE_NAME]. The camera
 * opens over it in cameraFragmentContainer; its shots and its end go back to the page.
 */
class NextAppActivity : AppCompatActivity() {
    companion object {
        const val BRIDGE_NAME = "NextApp"
    }

    lateinit var webView: WebView
    private lateinit var spinner: View

    /**
     * Holds the config while the camera permission is asked, and is read back when the answer
     * arrives.
     */
    var cameraPendingConfig: String? = null
    /**
     * True only while a camera request is pending; answers that come without one are ignored.
     */
    var launchingCamera = false

    /**
     * Each shot reaches the page as onTakePhoto with the item as JSON, e.g.
     * onTakePhoto({"action":"single","photo":"<base64>"}).
     */
    val cameraShotsDataListener: (TakePhotoItem) -> Unit = { item ->
        webView.evaluateJavascript("onTakePhoto(${Gson().toJson(item)})", null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_next_app)
        webView = findViewById(R.id.webView)!!
        spinner = findViewById(R.id.spinner)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        val bridge = NextAppJavaScriptInterface(this)
        // The page calls the bridge on its own thread; the camera opens on the UI thread.
        bridge.onCameraRequested = { config -> runOnUiThread { launchCamera(config) } }
        webView.addJavascriptInterface(bridge, BRIDGE_NAME)
        webView.loadUrl(getString(R.string.start_url))
        requestGeolocationAndNotificationsPermissions()
    }

    fun startSpinner() {
        spinner.visibility = View.VISIBLE
    }

    /** Tells the page how the camera ended: true (Done), false (Close), null (selfie quest done). */
    fun finalizeCamera(accepted: Boolean?) {
        // Cleared so a later answer with code 124 no longer opens the camera.
        launchingCamera = false
        spinner.visibility = View.GONE
        // accepted prints as true, false or null, the three endings the page can get.
        webView.evaluateJavascript("onTakePhotoScreenClosed($accepted)", null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 124 is the camera request's code; other codes, or an answer with no launch pending, do
        // nothing here.
        if (requestCode == 124 && launchingCamera) {
            launchingCamera = false
            // On a denial nothing opens and the page is not told.
            if (isPermissionsGranted(grantResults)) {
                cameraPendingConfig?.let { launchCameraActivity(it) }
            }
        }
    }
}
