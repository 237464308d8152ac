package online.lanvavex.app.flows.camera

import android.graphics.Bitmap
import android.graphics.Matrix

/** Turns the bitmap clockwise by the given degrees. */
fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
    // Zero returns the input bitmap itself, not a copy.
    if (degrees == 0) return bitmap
    val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
    // filter=true smooths the turned pixels; at 90 degrees a 4x3 bitmap comes back 3x4.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
