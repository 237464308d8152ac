/*
 * A binding type for the camera layout that adds nothing of its own. Its constructor takes the
 * same component, root, local field count and views in the same order as FragmentCameraBinding's
 * and passes them straight through, so code holding either type reads the same public view fields
 * and view-model accessors.
 */
package online.lanvavex.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;

/** The camera layout's binding under its activity name: the same views and variable. */
public abstract class ActivityCameraBinding extends FragmentCameraBinding {
    /**
     * The view arguments are matched by position, not by name, so their order must stay the same
     * as the parent constructor's; swapping two guidelines or two layouts of the same type would
     * still compile but bind the wrong view.
     */
    protected ActivityCameraBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout bottomOverlay,
            ImageView btnCapture,
            ConstraintLayout btnClose,
            ConstraintLayout btnDone,
            ConstraintLayout btnSwitch,
            ConstraintLayout btnTorch,
            ImageView btnTorchOff,
            ImageView btnTorchOn,
            Guideline ctrlButtonsTopBottom,
            Guideline ctrlButtonsTopTop,
            Guideline ctrlsButtonsBottomBottom,
            Guideline ctrlsButtonsBottomTop,
            Guideline ctrlsButtonsLeftBottom,
            Guideline ctrlsButtonsLeftTop,
            Guideline ctrlsButtonsRightBottom,
            Guideline ctrlsButtonsRightTop,
            MaterialCardView focusFrame,
            PreviewView preview,
            ConstraintLayout previewsContainer,
            ProgressBar progressBar,
            Guideline takePhotoButtonBottomBottom,
            Guideline takePhotoButtonTopBottom,
            ConstraintLayout topOverlay) {
        // Every field is assigned in the parent, so this class keeps no state beyond what
        // FragmentCameraBinding holds.
        super(bindingComponent, root, localFieldCount,
            bottomOverlay,
            btnCapture,
            btnClose,
            btnDone,
            btnSwitch,
            btnTorch,
            btnTorchOff,
            btnTorchOn,
            ctrlButtonsTopBottom,
            ctrlButtonsTopTop,
            ctrlsButtonsBottomBottom,
            ctrlsButtonsBottomTop,
            ctrlsButtonsLeftBottom,
            ctrlsButtonsLeftTop,
            ctrlsButtonsRightBottom,
            ctrlsButtonsRightTop,
            focusFrame,
            preview,
            previewsContainer,
            progressBar,
            takePhotoButtonBottomBottom,
            takePhotoButtonTopBottom,
            topOverlay);
    }
}
