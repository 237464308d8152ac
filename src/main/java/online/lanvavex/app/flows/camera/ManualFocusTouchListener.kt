/*
 * Focuses the camera where a tap ends: it sends a CameraX autofocus request at that point, sets a
 * manual-focus flag and moves the focus frame.
 */
package online.lanvavex.app.flows.camera

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.FocusMeteringAction

/** Tap to focus: focuses the camera on the touched point and shows the focus frame there. */
class ManualFocusTouchListener(private val fragment: CameraFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_UP acts; every event returns true, so the rest of the gesture keeps coming
        // to this listener.
        if (event.action != MotionEvent.ACTION_UP) return true
        val point = fragment.preview.meteringPointFactory.createPoint(event.x, event.y)
        fragment.viewModel?.manualFocusEnabled = true
        fragment.camera.cameraControl.startFocusAndMetering(
            FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).build()
        )
        fragment.moveFocusFrame(event.x, event.y)
        return true
    }
}
