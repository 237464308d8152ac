/*
 * Runs a CameraX capture screen, building a CameraFragmentViewModel from a JSON config in the
 * arguments and connecting its request callbacks to the camera, torch, vibration, gallery and
 * close actions here. After the view is inflated, setup is posted to the main looper, so the
 * status bar colour, the child shots gallery and the camera binding run after onCreateView has
 * returned. startCamera binds a preview and a still-capture use case to the activity's lifecycle,
 * then sets up centre autofocus and tap-to-focus once the preview has a measured size. Each
 * capture is decoded from its JPEG plane, rotated, written to the first external media directory
 * and passed to the view model. The torchOnByUser field is the torch state shared by toggling,
 * switching, capture and capture errors.
 */
package online.lanvavex.app.flows.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.card.MaterialCardView
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import online.lanvavex.app.R
import online.lanvavex.app.app.App
import online.lanvavex.app.databinding.FragmentCameraBinding
import online.lanvavex.app.flows.gallery.ShotsGalleryFragment
import online.lanvavex.app.utils.debuglog

class CameraFragment : Fragment() {
    companion object {
        const val TAG = "CameraFragment"
        const val ARG_CONFIG_JSON_STRING = "arg_config_json_string"

        /**
         * onResult is kept only in a field, so a fragment the system recreates from its arguments
         * has no callback, and finishFragment then reports nothing.
         */
        fun newInstance(configJsonStr: String, onResult: (Boolean?) -> Unit ): CameraFragment {
            return CameraFragment().also {
                it.onResult = onResult
                it.arguments = Bundle().also {
                    it.putString(ARG_CONFIG_JSON_STRING, configJsonStr)
                }
            }
        }
    }
    private lateinit var focusFrame: MaterialCardView

    internal lateinit var preview: PreviewView
    internal lateinit var camera: Camera
    private lateinit var cameraSelector: CameraSelector
    private lateinit var imgCaptureExecutor: ExecutorService
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    private var onResult: ((Boolean?) -> Unit)? = null

    /**
     * Stays null when the config key is absent; every use in this class goes through a safe call,
     * so the screen then reacts to nothing.
     */
    internal var viewModel: CameraFragmentViewModel? = null
    
    /**
     * Null until the provider listener in startCamera has run; toggleTorch and takePhoto skip
     * their flash and capture work until then.
     */
    private var imageCapture: ImageCapture? = null
    private var torchOnByUser = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_CONFIG_JSON_STRING)) {
                val jsonString = it.getString(ARG_CONFIG_JSON_STRING) ?: ""
                val config = Gson().fromJson(jsonString, CameraConfig::class.java) as CameraConfig
                // The view model is created only when the arguments hold the config key.
                viewModel = CameraFragmentViewModel(config)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        
        val binding = DataBindingUtil.inflate<FragmentCameraBinding>(
            inflater,
            R.layout.fragment_camera,
            container,
            false
        )
        // The provider arrives as a future; startCamera adds a listener to it instead of blocking.
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
        // Only forward == true picks the front camera; false, a null config or a null view model
        // all give the back camera.
        cameraSelector = if (viewModel?.config?.forward == true) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        imgCaptureExecutor = Executors.newSingleThreadExecutor()

        preview = binding.root.findViewById(R.id.preview)
        focusFrame = binding.root.findViewById(R.id.focusFrame)

        // Each callback goes through activity?, so work requested after the fragment is detached
        // is dropped.
        viewModel?.runOnUIThreadRequested = { runnable ->
            this.activity?.runOnUiThread(runnable)
        }
        viewModel?.onAddGalleryShot = { bitmap ->
            this.activity?.runOnUiThread { this.addGalleryShot(bitmap) }
        }
        viewModel?.onCloseRequested = { accepted ->
            finishFragment(accepted)
        }
        viewModel?.onSwitchCameraRequested = {
            switchCamera()
        }
        viewModel?.onTakePhotoRequested = {
            this.activity?.let { this.takePhoto(it) }
        }
        viewModel?.onToggleTorchRequested = {
            this.toggleTorch()
        }
        viewModel?.onVibrateRequested = {
            performVibrate()
        }
        viewModel?.hostFragmentResumed()
        
        binding.viewModel = viewModel

        // The posted block runs on a later pass of the main loop, after this method has returned
        // the root view.
        Handler(Looper.getMainLooper()).post {
            setupInternalFragments()
        }

        viewModel?.setupUI()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel?.hostFragmentPaused()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.hostFragmentResumed()
    }

    /**
     * The order is fixed: status bar, then the gallery (so addGalleryShot can find it), then the
     * camera.
     */
    private fun setupInternalFragments() {
        setTitleBarColor()
        setupShotsGallery()
        startCamera()
    }

    /**
     * The fragment is removed before the result is reported; accepted may be null and is passed
     * through unchanged.
     */
    private fun finishFragment(accepted: Boolean?) {
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        onResult?.invoke(accepted)
    }
    
    private fun addGalleryShot(shot: Bitmap) {
        // The tag must match the one used in setupShotsGallery; if no gallery is found, the shot
        // is silently dropped.
        val gallery = childFragmentManager.findFragmentByTag("ShotsGalleryFragment")
        gallery?.let {
            (it as ShotsGalleryFragment).addShot(shot)
        }
    }

    @Suppress("DEPRECATION")
    private fun performVibrate() {
        // Returns without vibrating when the fragment is not attached to an activity.
        val vibrator = (activity ?: return).getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) { // Vibrator available
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Both branches give one 500 ms vibration; the effect API is used only from API
                // 26.
                vibrator.vibrate(500)
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }
    
    private fun setupShotsGallery() {
        if (activity == null) return
        val gallery = ShotsGalleryFragment()
        gallery.onShotsCountChanged = { count: Int ->
            viewModel?.shotsCountChanged(count)
        }
        // The gallery is a child of this fragment, as its container is in this fragment's view, so
        // it goes when the camera closes.
        childFragmentManager.beginTransaction()
            .replace(R.id.previewsContainer, gallery, "ShotsGalleryFragment")
            .addToBackStack(null)
            .commit()
        // Running the transaction now makes the gallery findable by its tag at once, instead of
        // after a later commit pass.
        childFragmentManager.executePendingTransactions()
    }

    /**
     * Sends the opposite of torchOnByUser and then torchOnByUser itself on the UI thread, so the
     * last request always matches the user's choice.
     */
    private fun restoreTorch() {
        this.activity?.runOnUiThread {
            camera.cameraControl.enableTorch(!torchOnByUser)
            camera.cameraControl.enableTorch(torchOnByUser)
        }
    }

    private fun toggleTorch() {
        // Without a flash unit nothing changes, and the torch button state stays as it was.
        if (camera.cameraInfo.hasFlashUnit()) {
            // The torch state the user chose; takePhoto and restoreTorch read it to set the flash
            // mode and to put the torch back.
            torchOnByUser =
                camera.cameraInfo.torchState.value != TorchState.ON
            
            camera.cameraControl.enableTorch(torchOnByUser)

            viewModel?.setTorchButtonState(torchOnByUser)

            // The capture flash follows the torch, so a photo taken with the torch on also fires
            // the flash.
            imageCapture?.flashMode =
                if (torchOnByUser) ImageCapture.FLASH_MODE_ON
                else ImageCapture.FLASH_MODE_OFF
        }
    }

    private fun startCamera() {
        // A fresh Preview is built on every start, including each camera switch.
        val preview = Preview.Builder()
            .build()
            .also {
                it.setSurfaceProvider(this.preview.surfaceProvider)
            }
        
        // When detached, the method returns before any listener is added, so nothing is bound.
        val context: Context = activity ?: return
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            // Each start replaces the ImageCapture with a new one whose flash is off; switchCamera
            // clears torchOnByUser to match.
            imageCapture = ImageCapture.Builder().build()
            imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()
                
                // Bind use cases to camera
                camera = cameraProvider.bindToLifecycle(
                    context as LifecycleOwner,
                    cameraSelector,
                    preview,
                    imageCapture)

                // Both focus set-ups come after camera is assigned, because autofocus calls
                // camera.cameraControl.
                enableAutoFocus()
                enableManualFocus()
                
                viewModel?.setupCamera(camera, cameraProvider)
            } catch (exc: Exception) {
                // Any failure here, the cast included, is only logged, and camera may then stay
                // unassigned; onError checks isInitialized for that reason.
                Log.d(CameraFragmentViewModel.TAG, "Use case binding failed")
            }

        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Layouts that leave v with a zero width or height keep the listener registered; the first
     * layout with a positive size removes it and runs onMeasured exactly once.
     */
    inner class AfterMeasuredListener(var v: View, private val onMeasured: () -> Unit) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {

            if (v.measuredWidth > 0 && v.measuredHeight > 0) {
                val vto: ViewTreeObserver = v.viewTreeObserver
                vto.removeOnGlobalLayoutListener(this)
                onMeasured()
            }
        }
    }

    private fun enableAutoFocus() {
        // An unmeasured preview registers a one-shot listener that calls this method again, so the
        // focus action is built only once the size is known.
        if (preview.measuredWidth <= 0 || preview.measuredHeight <= 0) {
            // view is not measured, wait for AutoFocus until it is.
            val vto: ViewTreeObserver = preview.viewTreeObserver
            vto.addOnGlobalLayoutListener(AfterMeasuredListener(preview) { enableAutoFocus() })
            return
        }

        Log.d(TAG, "enableAutoFocus")
        // A 1 by 1 factory takes normalised coordinates, so (0.5, 0.5) is the centre of the frame.
        val factory: MeteringPointFactory = SurfaceOrientedMeteringPointFactory(1F, 1F)
        val centerWidth = 0.5f
        val centerHeight = 0.5f
        val autoFocusPoint = factory.createPoint(centerWidth, centerHeight)
        try {
            val autoFocusAction = FocusMeteringAction.Builder(
                autoFocusPoint,
                FocusMeteringAction.FLAG_AF
            ).apply {
                // cancel the auto-focus after 2 seconds unless manual focus is enabled
                if (viewModel?.manualFocusEnabled != true) {
                    Log.d("CAMERA_TAG", "enableAutoFocus apply")
                    setAutoCancelDuration(2, TimeUnit.SECONDS)
                }
            }.build()

            camera.cameraControl.apply {
                startFocusAndMetering(autoFocusAction)
            }
        } catch (e: CameraInfoUnavailableException) {
            Log.d("ERROR", "cannot access camera", e)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun enableManualFocus() {
        if (preview.measuredWidth <= 0 || preview.measuredHeight <= 0) {
            // view is not measured, wait for manual focus setup until it is.
            val vto: ViewTreeObserver = preview.viewTreeObserver
            vto.addOnGlobalLayoutListener(AfterMeasuredListener(preview) { enableManualFocus() })
            return
        }
        // The listener gets this fragment, whose preview, camera, viewModel and moveFocusFrame are
        // internal for that reason.
        preview.setOnTouchListener(ManualFocusTouchListener(this))
    }

    private fun setTitleBarColor() {
        // Set the title bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity?.window?.isStatusBarContrastEnforced = true
            }
            activity?.window?.statusBarColor = Color.BLACK
            try {
                activity?.window?.navigationBarColor = Color.BLACK
            } catch (e: Exception) {
                Log.d(TAG, "failed to assign status bar color")
            }
        }
    }

    /**
     * Centres the frame on the touch point: a 100 by 100 frame touched at (300, 400) moves to x =
     * 250, y = 350; width / 2 is integer division, so 101 gives 50.
     */
    internal fun moveFocusFrame(x: Float, y: Float) {
        val focusFrameHeight = focusFrame.height
        val focusFrameWidth = focusFrame.width
        focusFrame.x = x - focusFrameWidth / 2
        focusFrame.y = y - focusFrameHeight / 2
        focusFrame.alpha = 1.0f // fully visible before fading out

        activity?.let {
            val animation = AnimationUtils.loadAnimation(it, R.anim.fade_out)
            focusFrame.startAnimation(animation)
        }
    }
    
    private fun switchCamera() {
        // Any selector other than DEFAULT_BACK_CAMERA, the front one included, switches to the
        // back camera.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        // Binding happens later, in the provider listener, so the torch reset below runs before
        // the new camera is bound.
        startCamera()

        torchOnByUser = false
        viewModel?.setTorchButtonState(false)
    }

    private fun takePhoto(activity: Activity) {
        imageCapture?.let {
            // The flash mode is set again from torchOnByUser before each shot, because startCamera
            // creates each new ImageCapture with the flash off.
            it.flashMode =
                if (torchOnByUser) ImageCapture.FLASH_MODE_ON
                else ImageCapture.FLASH_MODE_OFF
            
            // The name comes from the current time in milliseconds, so two shots in the same
            // millisecond write to the same file.
            val targetFilename = "JPEG_" + System.currentTimeMillis() + ".jpg"
            val targetFilenameR = "JPEG_" + System.currentTimeMillis() + "_R.jpg"
            
            // externalMediaDirs[0] is the primary shared storage volume.
            val result = File(activity.externalMediaDirs[0], targetFilename)
            val resultR = File(activity.externalMediaDirs[0], targetFilenameR)
            
            // The callback runs on the main executor, so decoding, rotating, compressing and
            // writing all happen on the UI thread.
            it.takePicture(ContextCompat.getMainExecutor(requireContext()), object: ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    super.onCaptureSuccess(image)

                    try {
                        // The order matters: if writing throws, presentImage is skipped and the
                        // catch frees the shutter through shotInProgress.
                        var bitmap = imageProxyToBitmap(image)
                        bitmap = rotate(bitmap, image.imageInfo.rotationDegrees)
                        writeBitmap(result, bitmap, Bitmap.CompressFormat.JPEG, 80)
                        viewModel?.presentImage(bitmap, result)
                        debuglog("selfieCamera: " + result.absolutePath)
                    } catch (e: Exception) {
                        // The shot is lost (e.g. the disk is full); the shutter is freed for another.
                        Log.d(CameraFragmentViewModel.TAG, "Error saving photo:$e")
                        viewModel?.shotInProgress?.set(false)
                    } finally {
                        // The ImageProxy must be closed, or ImageCapture stops delivering new images.
                        image.close()
                    }
                }

                // No ImageProxy is delivered here, so there is nothing to close.
                override fun onError(exception: ImageCaptureException) {
                    super.onError(exception)
                    activity.runOnUiThread {
                        // After a failed capture, the torch is put back to the state the user
                        // chose, unless binding failed and no camera is bound.
                        if (::camera.isInitialized) camera.cameraControl.enableTorch(torchOnByUser)
                        Toast.makeText(App.context, "Error taking photo", Toast.LENGTH_LONG).show()
                    }
                    Log.d(CameraFragmentViewModel.TAG, "Error taking photo:$exception")
                }
            })
        }
    }

    private fun writeBitmap(
        file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int
    ) {
        // use closes the stream even when compress throws, and the exception reaches the catch in
        // onCaptureSuccess.
        FileOutputStream(file).use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
        }
    }

    private fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        // For an in-memory capture in the default JPEG format, plane 0 holds the whole encoded
        // image.
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // decodeByteArray returns null for bytes it cannot decode; returning that as a non-null
        // Bitmap throws, which onCaptureSuccess catches.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Throws(IOException::class)
    private fun correctBitmapOrientation(
        sourceBitmap: Bitmap,
        file: File,
        scaleBy: Float? = null
    ) : Bitmap {
        val exif = ExifInterface(FileInputStream(file))
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val angle: Int = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            ExifInterface.ORIENTATION_TRANSPOSE -> -270
            ExifInterface.ORIENTATION_TRANSVERSE -> -90
            else -> 0
        }
        val matrix = Matrix()
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(angle.toFloat())
        }
        scaleBy?.let { matrix.postScale(scaleBy, scaleBy) }
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, matrix, true)
    }
}
