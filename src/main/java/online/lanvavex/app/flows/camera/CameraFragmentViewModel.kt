package online.lanvavex.app.flows.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors
import online.lanvavex.app.app.App
import online.lanvavex.app.flows.nextapp.BridgeCallbacksListener
import online.lanvavex.app.utils.debuglog

class CameraFragmentViewModel(val config: CameraConfig) {
    companion object {
        val TAG = "CameraActivity"
    }
    /**
     * Обработчики событий у которые должна подключить вью которая юзает этот вью-модель
     */
    var onTakePhotoRequested: (() -> Unit)? = null
    var onCloseRequested: ((Boolean?) -> Unit)? = null
    var onAddGalleryShot: ((Bitmap) -> Unit)? = null
    var onSwitchCameraRequested: (() -> Unit)? = null
    var onToggleTorchRequested: (() -> Unit)? = null
    var onVibrateRequested: (() -> Unit)? = null
    //пред опр функция, которая должна запускать переданную функцию на UIThread
    var runOnUIThreadRequested: ((() -> Unit) -> Unit)? = null

    var manualFocusEnabled = false

    /**
     * Поля, на которые подключается вьюха
     */
    val headerText = ObservableField<String?>()
    val shotInProgress = ObservableBoolean(false)
    val launchCameraInProgress = ObservableBoolean(false) // true means launching, false launched
    val isSwitchCameraEnabled = ObservableBoolean(false)
    val isTorchEnabled = ObservableBoolean(false)
    val isTorchAvailable = ObservableBoolean(false)
    val isDoneVisible = ObservableBoolean(true)
    val isDoneEnabled = ObservableBoolean(false)
    val isShotAvailable = ObservableBoolean(true)
    val shotPreviewVisible = ObservableBoolean(false)
    val shotPreviewImage = ObservableField<Bitmap?>()
    val maskVisible = ObservableBoolean(false)
    val maskImage = ObservableField<Bitmap?>()

    /**
     * The confirm preview uses 0.3 when maxPhotoCount is 1. Every other case uses the smaller
     * gallery thumbnail scale.
     */
    private val takenPhotoScaleFactorForGallery: Float = 0.12f
    private val takenPhotoScaleFactorForConfirm: Float = 0.3f

    // флаг нужен для того, чтобы не показывать пользователю селфи в галлерее
    private var isSelfieQuestInProgress = false

    /**
     * Выбранные параметры снимков,
     * [currentPhotoParamsIndex] - индекс текущего
     */
    private var selectedPhotoParams: ArrayList<TakePhotoParams>?
    private var currentPhotoParamsIndex: Int = 0

    /**
     * Возвращает параметры для текущего снимка.
     */
    private fun getCurrentPhotoParams(): TakePhotoParams? {
        // If takeManyPhotos is non-null but none of its entries is selected, the list is empty and
        // there are no parameters.
        return selectedPhotoParams?.getOrNull(currentPhotoParamsIndex)
    }

    init {
        val takePhotos = config.takeManyPhotos
        selectedPhotoParams = if (takePhotos != null) {
            ArrayList(takePhotos.filter { it.selected })
        } else {
            // одиночный снимок с заголовком из конфига
            arrayListOf(TakePhotoParams(
                    "single",
                    config.headerMessage ?: "",
                    true,
                    false,
                    ArrayList(),
                    null
                    ))
        }
    }

    /**
     * Слушатель появления сообщений от бриджа
     */
    private val bridgeCallbacksListener = object : BridgeCallbacksListener {
        override fun onTakeSelfieQuestPhoto() {
            debuglog("selfieCamera: VM takeSelfieQuestPhoto ")
            isSelfieQuestInProgress = true
            onTakePhotoRequested?.invoke()
        }

        override fun onDoneSelfieQuestPhoto() {
            // Null is passed so the close request is neither a Done (true) nor a Close (false).
            onCloseRequested?.invoke(null)
        }

        override fun onUpdateCameraHeaderMessage(params: String) {
            debuglog("selfieCamera: VM onUpdateCameraHeaderMessage params: $params")
            // The phone vibrates only when the header text actually changes, so repeated identical
            // messages stay silent.
            if (headerText.get() != params) {
                onVibrateRequested?.invoke()
            }
            headerText.set(params)
        }
    }

    /**
     * Добавляем слушателя на появление сообщений от бриджа
     */
    fun hostFragmentResumed() {
        // This must be paired with hostFragmentPaused, or the listener stays registered with the
        // bridge manager.
        App.di.bridgeManager.addListener(bridgeCallbacksListener)
    }

    fun hostFragmentPaused() {
        App.di.bridgeManager.removeListener(bridgeCallbacksListener)
    }

    /**
     * Настройка после запуска камеры
     */
    fun setupCamera(camera: Camera, cameraProvider: ProcessCameraProvider) {
        isSwitchCameraEnabled.set(cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) &&
            cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA))

        // доступность торча
        isTorchAvailable.set(camera.cameraInfo.hasFlashUnit())
    }

    /**
     * Меняем состояние кнопки торча
     */
    fun setTorchButtonState(state: Boolean) {
        isTorchEnabled.set(state)
    }

    /**
     * То, что отработает, когда будет успешно получен скрин
     */
    fun presentImage(bitmap: Bitmap, file: File) {
        // снимок сделан!
        val scaleFactor = if (config.maxPhotoCount == 1) takenPhotoScaleFactorForConfirm else takenPhotoScaleFactorForGallery

        // считывается файл в Base64 формате
        val base64Image = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

        // создаем картинку с измененной ориентацией, если это не селфи квест
        val newCapturedImage = if (!isSelfieQuestInProgress) correctBitmapOrientation(bitmap, file, scaleFactor) else bitmap

        // The file is deleted only after its bytes are Base64-encoded and its EXIF is read,
        // because both steps need the file on disk.
        file.delete()

        // Отсылка события о снимке
        val type = getCurrentPhotoParams()?.type ?: ""
        // During the selfie quest the bridge receives the fixed action "take" instead of the type
        // of the current photo parameters.
        val preparePhotoAction = if (isSelfieQuestInProgress) "take" else type

        val takePhotoItem = TakePhotoItem(preparePhotoAction, base64Image)
        // The bridge is called through the UI-thread runner, so nothing is sent if
        // runOnUIThreadRequested was never set.
        runOnUIThreadRequested?.invoke {
            App.di.bridgeManager.sendPhoto(takePhotoItem)
        }
        // The next shot takes the next selected entry's type and message; the last one stays.
        if (currentPhotoParamsIndex < (selectedPhotoParams?.size ?: 0) - 1) {
            currentPhotoParamsIndex++
            headerText.set(getCurrentPhotoParams()?.message)
        }

        // With a limit of one photo the accept/retake screen replaces the gallery, and
        // shotInProgress is cleared inside presentAcceptRetakeScreen.
        if (config.maxPhotoCount == 1) {
            runOnUIThreadRequested?.invoke {
                presentAcceptRetakeScreen(newCapturedImage)
            }
            return
        }

        // Selfie quest shots never reach the gallery, and shotInProgress is not cleared here for
        // them.
        if (!isSelfieQuestInProgress) {
            onAddGalleryShot?.invoke(newCapturedImage)
            runOnUIThreadRequested?.invoke {
                shotInProgress.set(false)
            }
        }
    }

    /**
     * Настройка вьюхи при старте, устанавливает текст в шапке,
     * кол-во снимков уже сделанных.
     */
    fun setupUI() {
        // если параметры текущего фото - выводим их
        if (getCurrentPhotoParams() != null) {
            headerText.set(getCurrentPhotoParams()?.message)
        } else {
            headerText.set(config.headerMessage)
        }

        shotsCountChanged(0)

        // если задана маска - загружаем
        setupMaskIfRequired()
        setupButtonsVisibility()
    }

    /**
     * Для отключения видимости кнопок
     */
    private fun setupButtonsVisibility() {
        isShotAvailable.set(config.showPhotoButton ?: true)
        isDoneVisible.set(config.showDoneButton ?: true)
    }

    /**
     * Обновляет доступность кнопки Done по количеству снимков
     */
    fun shotsCountChanged(count: Int) {
        // Done is enabled while min <= count <= max. With min 2 and max 5, a count of 1 disables
        // it and counts 2 to 5 enable it.
        config.minPhotoCount?.let {
            isDoneEnabled.set(count >= it)
        }
        config.maxPhotoCount?.let {
            isDoneEnabled.set(count <= it && count >= (config.minPhotoCount ?: 0))
        }
        // требуем чтобы было хотя бы одно фото
        if (config.minPhotoCount == null && config.maxPhotoCount == null) {
            isDoneEnabled.set(count > 0)
        }
    }

    /**
     * Загружает картинку маски по адресу из конфига
     */
    private fun setupMaskIfRequired() {
        if (config.mask == null) return

        launchCameraInProgress.set(true)

        val maskUrl = config.mask
        // Each call creates a new single-thread executor for the download, which never runs on the
        // calling thread; after shutdown its thread ends once the download is done.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val bitmap = maskUrl?.let { path ->
                downloadImage(path)
            }
            // The mask is shown even when the download failed; in that case maskImage is set to
            // null.
            runOnUIThreadRequested?.invoke {
                maskImage.set(bitmap)
                maskVisible.set(true)
                launchCameraInProgress.set(false)
            }
        }
        executor.shutdown()
    }

    /**
     * Скачивание картинки из сети в bitmap
     */
    private fun downloadImage(urlString: String): Bitmap? {
        // A string that is not a valid URL gives a null bitmap, like a failed download.
        val url = stringToURL(urlString) ?: return null
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null

        try {
            connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val inputStream = connection.inputStream

            val bufferedInputStream = BufferedInputStream(inputStream)

            bitmap = bufferedInputStream.use { BitmapFactory.decodeStream(it) }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return bitmap
    }

    /**
     * Конвертация строки "https://ya.ru" в URL для дальнейшего скачивания картинки из сети
     */
    private fun stringToURL(urlString: String): URL? {
        try {
            return URL(urlString)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Корректировка оринетации нового кадра в соответствии с ориентацией
     * входного файла. Если не удалось получить информацию об ориетации -
     * кадр не поворачивается.
     */
    private fun correctBitmapOrientation(
            sourceBitmap: Bitmap,
            file: File,
            scaleBy: Float? = null
    ): Bitmap {
        // use closes the stream once ExifInterface has read the tags.
        val exif = FileInputStream(file).use { ExifInterface(it) }
        val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
        )
        // Transpose and transverse are handled as a rotation only. The mirroring part of those
        // tags is not applied.
        val rotationAngle: Int = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 ->
                180
            ExifInterface.ORIENTATION_ROTATE_270 ->
                270
            ExifInterface.ORIENTATION_ROTATE_90 ->
                90
            ExifInterface.ORIENTATION_TRANSPOSE ->
                -270
            ExifInterface.ORIENTATION_TRANSVERSE ->
                -90
            else ->
                0
        }
        val matrix = Matrix()
        // Rotation is applied for any tag value other than 0. When the angle is 0, preRotate
        // leaves the matrix unchanged.
        if (orientation != 0)
            matrix.preRotate(rotationAngle.toFloat())
        // The scale is post-applied, so it acts on the rotated image. For example, a 4000x3000
        // frame scaled by 0.12 becomes 480x360.
        if (scaleBy != null)
            matrix.postScale(scaleBy, scaleBy)
        return Bitmap.createBitmap(
                sourceBitmap,
                0,
                0,
                sourceBitmap.width,
                sourceBitmap.height,
                matrix,
                true
        )
    }

    /**
     * Преобразует вьюху для демонстрации скрина и кнопок Retake/Confirm
     */
    private fun presentAcceptRetakeScreen(bitmap: Bitmap) {
        shotInProgress.set(false)
        shotPreviewImage.set(bitmap)
        shotPreviewVisible.set(true)
        isShotAvailable.set(false)
        headerText.set(config.retakeText)
        // Done is enabled directly here, regardless of the limits checked in shotsCountChanged.
        isDoneEnabled.set(true)
        hideTorchAndSwitchButtons()
    }

    /**
     * Для смены камеры
     */
    fun onSwitchCamera() {
        onSwitchCameraRequested?.invoke()
    }

    /**
     * Обработка нажатия на кнопку Close
     */
    fun onClose() {
        // While a preview is shown, Close only dismisses it and restores the shooting state. The
        // screen closes only on the next press.
        if (shotPreviewVisible.get()) {
            shotPreviewImage.set(null)
            shotPreviewVisible.set(false)
            isShotAvailable.set(true)
            headerText.set(config.headerMessage)
            isDoneEnabled.set(false)
            return
        }
        onCloseRequested?.invoke(false)
    }

    /**
     * Обработка нажатия на кнопку Done
     */
    fun onDone() {
        onCloseRequested?.invoke(true)
    }

    /**
     * Обработка нажатия на кнопку включения flash
     */
    fun onToggleTorch() {
        onToggleTorchRequested?.invoke()
    }

    /**
     * Скрывает торч и кнопку переключения камеры
     */
    private fun hideTorchAndSwitchButtons() {
        isTorchAvailable.set(false)
        isSwitchCameraEnabled.set(false)
    }

    /**
     * Пользователь сделал снимок
     */
    fun onTakePhoto() {
        // The flag is set before the request so the shutter state is already busy when capture
        // starts.
        shotInProgress.set(true)
        onTakePhotoRequested?.invoke()
    }
}
