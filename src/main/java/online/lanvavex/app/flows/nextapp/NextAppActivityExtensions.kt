/*
 * Permission and camera-launch helpers for NextAppActivity. launchCamera saves the config in
 * cameraPendingConfig and sets launchingCamera. It then either opens CameraFragment at once or
 * asks for the camera permissions under request code 124. A permission counts as held only when it
 * reports PERMISSION_GRANTED. Every request goes through requestPermissionsList, which picks the
 * request API by SDK level.
 */
package online.lanvavex.app.flows.nextapp

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import online.lanvavex.app.R
import online.lanvavex.app.app.App
import online.lanvavex.app.flows.camera.CameraFragment
import online.lanvavex.app.utils.errorlog

fun NextAppActivity.requestCameraPermission() {
    if (!hasPermissions(NextAppJavaScriptInterface.cameraPermissionsList)) {
        // The codes 123, 124 and 125 tell the permission results apart. Code 124 is also the one
        // launchCamera uses.
        requestPermissionsList(NextAppJavaScriptInterface.cameraPermissionsList, 124)
    }
}

fun NextAppActivity.requestCameraAndGalleryPermission() {
    val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    if (!hasPermissions(permissions)) {
        requestPermissionsList(permissions, 125)
    }
}

fun NextAppActivity.requestGeolocationAndNotificationsPermissions() {
    try {
        val permissionsList = ArrayList<String>(NextAppJavaScriptInterface.locationPermissions.toList())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS exists only from API 33 (Tiramisu), so it is requested only on
            // those versions.
            permissionsList.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (!hasPermissions(permissionsList.toTypedArray())) {
            requestPermissionsList(permissionsList.toTypedArray(), 123)
        }
    } catch (e: SecurityException) {
        errorlog("Could not get location due to security exception")
    }
}

fun NextAppActivity.hasPermissions(permissions: Array<String>): Boolean {
    // Below API 23 permissions are granted at install, so the check returns true without querying
    // them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        permissions.forEach { permission ->
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false
        }
    }
    return true
}

fun NextAppActivity.launchTestCamera() {
    // A fixed one-photo config with both buttons hidden, used to drive launchCamera.
    val config = "{\"showPhotoButton\":false, \"showDoneButton\":false, \"mask_\": \"https://app.example/config/demo/img/mask/selfie.png\", \"minPhotoCount\":1, \"maxPhotoCount\":1, \"headerMessage\": \"headerMessage\", \"retakeText\": \"retakeText\"}"
    launchCamera(config)
}

fun NextAppActivity.launchCamera(configJsonStr: String) {
    cameraPendingConfig = configJsonStr
    launchingCamera = true
    if (hasPermissions(NextAppJavaScriptInterface.cameraPermissionsList)) {
        launchCameraActivity(configJsonStr)
    } else {
        requestPermissionsList(NextAppJavaScriptInterface.cameraPermissionsList, 124)
    }
}

fun NextAppActivity.requestPermissionsList(permissionsList: Array<String>, requestCode: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissionsList, requestCode)
    } else {
        ActivityCompat.requestPermissions(this, permissionsList, requestCode)
    }
}

fun NextAppActivity.launchCameraActivity(configJsonStr: String) {
    // The photo listener is registered before the fragment is created and shown.
    App.di.addCameraPhotosListener(cameraShotsDataListener)
    startSpinner()
    val fragment = CameraFragment.newInstance(configJsonStr) { isFinishedAsException ->
        finalizeCamera(isFinishedAsException)
    }
    supportFragmentManager.beginTransaction()
        .replace(R.id.cameraFragmentContainer, fragment, "CameraFragment")
        .addToBackStack(null)
        .commit()
    // executePendingTransactions must run on the main thread. Running it there attaches the
    // fragment now instead of on a later pass.
    runOnUiThread { supportFragmentManager.executePendingTransactions() }
}

/**
 * An empty result array, which comes when the permission request is cancelled, is not a grant.
 */
fun NextAppActivity.isPermissionsGranted(grantResults: IntArray): Boolean {
    if (grantResults.isEmpty()) return false
    // A single denied entry makes the whole request count as denied, so [GRANTED, DENIED] gives
    // false.
    grantResults.forEach { result ->
        if (result != PackageManager.PERMISSION_GRANTED) return false
    }
    return true
}
