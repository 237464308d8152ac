/*
 * Binding helpers: false hides a view with GONE, which frees its space; a bitmap, null included,
 * is set on an ImageView.
 */
package online.lanvavex.app.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

object BindingAdapter {
    @JvmStatic
    fun bindVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun bindImageBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
