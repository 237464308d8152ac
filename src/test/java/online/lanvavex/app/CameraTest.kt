/*
 * Drives the camera screen end to end under Robolectric. Shadow cameras let CameraX bind, the
 * bridge opens the screen from JSON config, and tests inspect the binding's views, the gallery's
 * child count and the last script evaluated in the WebView. Shots skip real capture: a JPEG is
 * written and handed to the view model's presentImage. CameraX and the mask download run on other
 * threads, so helpers idle the main looper in timed loops, and CameraX is shut down after each
 * test.
 */
package online.lanvavex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.util.Base64
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.databinding.DataBindingUtil
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import online.lanvavex.app.databinding.FragmentCameraBinding
import online.lanvavex.app.flows.camera.CameraFragment
import online.lanvavex.app.flows.nextapp.NextAppActivity
import online.lanvavex.app.flows.nextapp.NextAppJavaScriptInterface
import online.lanvavex.app.flows.nextapp.launchTestCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * Kotlin runs initialisers and init blocks in declaration order, so the cameras exist before
     * the activity property below builds the activity.
     */
    init {
        // A back and a front camera with the stream sizes CameraX needs to bind preview and capture.
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            val shadow = shadowOf(characteristics) as ShadowCameraCharacteristics
            shadow.set(CameraCharacteristics.LENS_FACING, facing)
            // Both cameras share orientation 90, limited hardware level and a flash; only the lens
            // facing differs, which the switch test checks.
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            // HAL formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (preview), YCbCr_420_888.
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, Size(320, 240)).addOutputSize(0x22, Size(320, 240))
                .addOutputSize(0x23, Size(320, 240)).build())
            shadowOf(manager).addCamera(id, characteristics)
        }
        // Adds the external directory that shoot reaches through externalMediaDirs[0].
        ShadowEnvironment.addExternalDir("sdcard")
    }

    private val activity: NextAppActivity = Robolectric.buildActivity(NextAppActivity::class.java).setup().get()
    private val bridge = shadowOf(activity.webView).getJavascriptInterface("NextApp") as NextAppJavaScriptInterface
    /**
     * Reads the last evaluated script on each access, so it always reflects the newest call to the
     * page.
     */
    private val page get() = shadowOf(activity.webView).lastEvaluatedJavascript

    @After
    fun shutDownCameraX() {
        // Shuts CameraX down and waits, so the next test starts without cameras still bound from
        // this one.
        ProcessCameraProvider.getInstance(activity).get().shutdownAsync().get()
    }

    /** Runs the main looper while CameraX and the mask loader work on their own threads. */
    private fun idle() {
        // Fifteen rounds of 20 ms, about 300 ms, give background threads time to post results for
        // the looper to run.
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Idles until the condition holds, for what CameraX or the mask loader finish on their threads. */
    private fun waitFor(condition: () -> Boolean) {
        // At most 50 idles, about 15 seconds; on timeout it returns silently and leaves the
        // failure to the assertions that follow.
        for (i in 0 until 50) {
            if (condition()) return
            idle()
        }
    }

    /**
     * Only a CameraFragment in cameraFragmentContainer counts; null means the screen is not open.
     */
    private fun camera(): CameraFragment? {
        idle()
        return activity.supportFragmentManager.fragments
            .firstOrNull { it is CameraFragment && it.id == R.id.cameraFragmentContainer } as CameraFragment?
    }

    private fun open(config: String): CameraFragment {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        bridge.goToTakePhotoScreen(config)
        return camera()!!
    }

    private fun binding(fragment: CameraFragment) = DataBindingUtil.getBinding<FragmentCameraBinding>(fragment.requireView())!!

    private fun header(fragment: CameraFragment) = binding(fragment).topOverlay.let { it.getChildAt(it.childCount - 1) as TextView }.text.toString()

    /**
     * The gallery root holds the shots row as its first child, and that row's child count is the
     * number of shots shown.
     */
    private fun galleryCount(fragment: CameraFragment) = (fragment.childFragmentManager.findFragmentByTag("ShotsGalleryFragment")!!
        .requireView() as ViewGroup).let { (it.getChildAt(0) as LinearLayout).childCount }

    /** What the capture callback does with a shot: a JPEG file on disk, decoded, handed to presentImage. */
    private fun shoot(fragment: CameraFragment): String {
        // The file must be gone after presentImage, so handing it over also hands over its
        // removal.
        val file = File(activity.externalMediaDirs[0], "JPEG_test.jpg")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file)
        // The expected Base64 is taken before the file is deleted, with NO_WRAP so it has no line
        // breaks when compared with the page call.
        val base64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        fragment.viewModel!!.presentImage(BitmapFactory.decodeFile(file.path), file)
        idle()
        assertFalse(file.exists())
        return base64
    }

    /**
     * Done counts as enabled only when it is both clickable and fully opaque.
     */
    private fun doneEnabled(fragment: CameraFragment) = binding(fragment).btnDone.let { it.isClickable && it.alpha == 1f }

    /** Answers the pending permission request the way the system does, which ends the request. */
    private fun answer(vararg results: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // An empty results array means the request was cancelled, so no permission names are sent
        // either.
        val names = if (results.isEmpty()) arrayOf() else request.requestedPermissions
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
        // Calls Activity's hidden dispatch method by reflection with the extras the system would
        // send, so the activity's own result path and onRequestPermissionsResult run.
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, request.requestCode, data)
    }

    @Test
    fun theCameraAsksForPermissionAndOnlyAGrantResumesIt() {
        // Settles the request onCreate made, with one denial per permission, so the camera's
        // request comes next.
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        bridge.goToTakePhotoScreen("{\"headerMessage\":\"Cancelled\"}")
        assertEquals(124, shadowOf(activity).lastRequestedPermission.requestCode)
        answer()
        assertNull(camera())
        bridge.goToTakePhotoScreen("{\"headerMessage\":\"Denied\"}")
        // A denial also leaves the screen closed; only the third request, answered after a real
        // grant, opens it, and with that request's config.
        answer(PackageManager.PERMISSION_DENIED)
        assertNull(camera())
        bridge.goToTakePhotoScreen("{\"headerMessage\":\"Granted\"}")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals("Granted", header(camera()!!))
    }

    @Test
    fun theScreenShowsTheConfig() {
        val fragment = open("{\"headerMessage\":\"Hi\",\"showPhotoButton\":false,\"showDoneButton\":false}")
        assertEquals("Hi", header(fragment))
        assertEquals(View.GONE, binding(fragment).btnCapture.visibility)
        assertEquals(View.GONE, binding(fragment).btnDone.visibility)
        // With takeManyPhotos, the header shows the selected entry's message, and both buttons
        // default to visible.
        val many = open("{\"headerMessage\":\"Hi\",\"takeManyPhotos\":[{\"type\":\"a\",\"message\":\"A\",\"selected\":false}," +
            "{\"type\":\"b\",\"message\":\"B\",\"selected\":true}]}")
        assertEquals("B", header(many))
        assertEquals(View.VISIBLE, binding(many).btnCapture.visibility)
        assertEquals(View.VISIBLE, binding(many).btnDone.visibility)
        // When no entry is selected, the header falls back to headerMessage.
        val noneSelected = open("{\"headerMessage\":\"Hi\",\"takeManyPhotos\":[{\"type\":\"a\",\"message\":\"A\",\"selected\":false}]}")
        assertEquals("Hi", header(noneSelected))
    }

    @Test
    fun launchTestCameraOpensItsFixedConfig() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // launchTestCamera opens a fixed config whose header text is literally headerMessage and
        // whose capture button is hidden.
        activity.launchTestCamera()
        val fragment = camera()!!
        assertEquals("headerMessage", header(fragment))
        assertEquals(View.GONE, binding(fragment).btnCapture.visibility)
    }

    @Test
    fun doneIsEnabledOnlyWithinMinAndMax() {
        // Four shots with a minimum of 2 and a maximum of 3 leave Done off at 1, on at 2 and 3 and
        // off at 4; the gallery still takes all four.
        val fragment = open("{\"minPhotoCount\":2,\"maxPhotoCount\":3}")
        val enabled = (1..4).map { shoot(fragment); doneEnabled(fragment) }
        assertEquals(listOf(false, true, true, false), enabled)
        assertEquals(4, galleryCount(fragment))
    }

    private fun serveMask(): HttpServer {
        // An empty 8×8 transparent PNG is served on a free local port; only /mask.png exists, so
        // other paths get 404.
        val png = java.io.ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        return HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/mask.png") { exchange ->
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
    }

    private fun waitForMask(fragment: CameraFragment): View {
        val root = fragment.requireView() as ViewGroup
        // Waits for the launch flag to drop, then asserts that the root's last child, the spinner,
        // is GONE; the mask view is the root's third child.
        waitFor { !fragment.viewModel!!.launchCameraInProgress.get() }
        idle()
        assertEquals(View.GONE, root.getChildAt(root.childCount - 1).visibility)
        return root.getChildAt(2)
    }

    @Test
    fun theMaskIsDownloadedAndShownThenTheSpinnerHides() {
        val server = serveMask()
        try {
            // The mask URL from the config is downloaded and shown in a visible ImageView with a
            // drawable.
            val fragment = open("{\"mask\":\"http://127.0.0.1:${server.address.port}/mask.png\"}")
            val mask = waitForMask(fragment) as ImageView
            assertEquals(View.VISIBLE, mask.visibility)
            assertNotNull(mask.drawable)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aFailedOrMalformedMaskLeavesNoMaskAndHidesTheSpinner() {
        val server = serveMask()
        try {
            // Both a 404 and a string that is not a URL end with no mask image and the spinner
            // hidden.
            for (url in listOf("http://127.0.0.1:${server.address.port}/missing.png", "not a url")) {
                val fragment = open("{\"mask\":\"$url\"}")
                waitForMask(fragment)
                assertNull(fragment.viewModel!!.maskImage.get())
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aShotGoesToThePageAndTheGallery() {
        val fragment = open("{\"headerMessage\":\"Hi\"}")
        // Done is disabled before any shot; one shot sends action single with the file's Base64
        // and enables it.
        assertFalse(doneEnabled(fragment))
        val photo = shoot(fragment)
        assertEquals("onTakePhoto({\"action\":\"single\",\"photo\":\"$photo\"})", page)
        assertEquals(1, galleryCount(fragment))
        assertTrue(doneEnabled(fragment))
    }

    @Test
    fun eachShotTakesTheCurrentEntryAndTheHeaderMovesOn() {
        val fragment = open("{\"takeManyPhotos\":[{\"type\":\"front\",\"message\":\"Front\",\"selected\":true}," +
            "{\"type\":\"side\",\"message\":\"Side\",\"selected\":false},{\"type\":\"back\",\"message\":\"Back\",\"selected\":true}]}")
        assertEquals("Front", header(fragment))
        // Each shot takes the current entry's type. After front, the header jumps to Back,
        // skipping the unselected side, and it stays on back once the list is used up.
        val actions = (1..3).map { shoot(fragment); Regex("\"action\":\"(\\w+)\"").find(page)!!.groupValues[1] to header(fragment) }
        assertEquals(listOf("front" to "Back", "back" to "Back", "back" to "Back"), actions)
    }

    @Test
    fun oneShotShowsAcceptRetakeAndCloseReturnsToShooting() {
        // maxPhotoCount 1 switches to an accept-or-retake step: preview and capture hide,
        // retakeText replaces the header, Done enables and the gallery stays empty.
        val fragment = open("{\"headerMessage\":\"Hi\",\"retakeText\":\"Again?\",\"maxPhotoCount\":1}")
        val binding = binding(fragment)
        shoot(fragment)
        assertEquals("Again?", header(fragment))
        assertEquals(listOf(View.GONE, View.GONE), listOf(binding.preview.visibility, binding.btnCapture.visibility))
        assertTrue(doneEnabled(fragment))
        assertEquals(0, galleryCount(fragment))
        // Close here returns to shooting instead of leaving the screen: the header, preview and
        // capture come back, and Done is disabled again.
        binding.btnClose.performClick()
        idle()
        assertEquals("Hi", header(fragment))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(binding.preview.visibility, binding.btnCapture.visibility))
        assertFalse(doneEnabled(fragment))
        assertNotNull(camera())
    }

    @Test
    fun doneAndCloseRemoveTheCameraAndTellThePage() {
        val fragment = open("{}")
        shoot(fragment)
        // Done removes the screen and its gallery and reports true; Close on a new screen reports
        // false.
        binding(fragment).btnDone.performClick()
        assertNull(camera())
        assertEquals("onTakePhotoScreenClosed(true)", page)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ShotsGalleryFragment"))
        binding(open("{}")).btnClose.performClick()
        assertNull(camera())
        assertEquals("onTakePhotoScreenClosed(false)", page)
    }

    @Test
    fun theSelfieQuestReachesTheOpenCamera() {
        val fragment = open("{\"headerMessage\":\"Hi\"}")
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        // A header update from the page changes the header and vibrates once the looper runs; the
        // repeat is checked with the vibrator cancelled and without idling.
        bridge.updateCameraHeaderMessage("Smile")
        idle()
        assertEquals("Smile", header(fragment))
        assertTrue(vibrator.isVibrating)
        activity.getSystemService(Vibrator::class.java).cancel()
        bridge.updateCameraHeaderMessage("Smile")
        assertFalse(vibrator.isVibrating)

        // A quest shot goes to the page with action take and not to the gallery;
        // doneSelfieQuestPhoto then closes the screen and reports null.
        bridge.takeSelfieQuestPhoto()
        shoot(fragment)
        assertTrue(page.startsWith("onTakePhoto({\"action\":\"take\""))
        assertEquals(0, galleryCount(fragment))
        bridge.doneSelfieQuestPhoto()
        assertNull(camera())
        assertEquals("onTakePhotoScreenClosed(null)", page)
    }

    @Test
    fun switchTorchAndTapToFocusRunThroughCameraX() {
        val fragment = open("{}")
        val binding = binding(fragment)
        val switchButton = binding.btnSwitch.getChildAt(0)
        // The switch button is waited on until CameraX reports the flag, before its visibility is
        // checked.
        waitFor { fragment.viewModel!!.isSwitchCameraEnabled.get() }
        assertEquals(View.VISIBLE, switchButton.visibility)
        assertEquals(CameraSelector.LENS_FACING_BACK, fragment.camera.cameraInfo.lensFacing)
        switchButton.performClick()
        idle()
        assertEquals(CameraSelector.LENS_FACING_FRONT, fragment.camera.cameraInfo.lensFacing)

        // The torch starts off, with only the off icon showing; tapping it swaps the icons.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(binding.btnTorchOn.visibility, binding.btnTorchOff.visibility))
        binding.btnTorchOff.performClick()
        idle()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(binding.btnTorchOn.visibility, binding.btnTorchOff.visibility))

        val focusFrame = binding.focusFrame
        val time = SystemClock.uptimeMillis()
        // A finger lift at (100, 120) sets manual focus and centres the frame on x, so its x is
        // 100 minus half its width; a nonzero width makes that check meaningful.
        binding.preview.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100f, 120f, 0))
        assertTrue(fragment.viewModel!!.manualFocusEnabled)
        assertEquals(100f - focusFrame.width / 2, focusFrame.x)
        assertNotEquals(0, focusFrame.width)
    }
}
