package online.lanvavex.app.flows.camera

/** The page's camera config, read by Gson from goToTakePhotoScreen's JSON. */
class CameraConfig(
    val forward: Boolean? = null,
    val takeManyPhotos: ArrayList<TakePhotoParams>? = null,
    val headerMessage: String? = null,
    val retakeText: String? = null,
    val minPhotoCount: Int? = null,
    val maxPhotoCount: Int? = null,
    val showPhotoButton: Boolean? = null,
    val showDoneButton: Boolean? = null,
    val mask: String? = null
)

/** One kind of shot of takeManyPhotos: its type goes back with the photo, its message to the header. */
class TakePhotoParams(
    val type: String,
    val message: String,
    val selected: Boolean,
    val taken: Boolean,
    val photos: ArrayList<String>,
    val mask: String?
)

/** A shot sent to the page: the action (the shot's type) and the JPEG in Base64. */
class TakePhotoItem(val action: String, val photo: String)
