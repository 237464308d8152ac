/*
 * Appends each shot as an ImageView to the inflated layout's shots container and reports the new
 * child count to whoever set the callback.
 */
package online.lanvavex.app.flows.gallery

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import online.lanvavex.app.R

/** The row of shots taken on the camera screen; each added shot reports the new count. */
class ShotsGalleryFragment : Fragment() {
    var onShotsCountChanged: ((Int) -> Unit)? = null

    private lateinit var shots: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shots_gallery, container, false)
        shots = view.findViewById(R.id.shots)!!
        return view
    }

    /**
     * Needs onCreateView to have run first, because shots is lateinit and requireContext needs an
     * attached fragment; each image fills the container's height and takes its width from the
     * bitmap's aspect ratio.
     */
    fun addShot(shot: Bitmap) {
        val image = ImageView(requireContext())
        image.adjustViewBounds = true
        image.setImageBitmap(shot)
        shots.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        onShotsCountChanged?.invoke(shots.childCount)
    }
}
