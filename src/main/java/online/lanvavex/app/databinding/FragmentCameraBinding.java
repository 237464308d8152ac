/*
 * Holds the camera screen's views and its view-model variable for data binding. A subclass
 * constructs it with the views already found and stores each one once in a final public field; it
 * also supplies setViewModel, while the base ViewDataBinding gets the component, root and local
 * field count. Screen code reads the buttons, guidelines, preview and overlays from these fields
 * and reads the view model through getViewModel.
 */
package online.lanvavex.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import online.lanvavex.app.flows.camera.CameraFragmentViewModel;

/** What the data-binding compiler generates for fragment_camera: its views and its variable. */
public abstract class FragmentCameraBinding extends ViewDataBinding {
    /**
     * Each view field below is final and marked non-null: it is set once in the constructor, and
     * the caller must pass a real view for it.
     */
    @NonNull
    public final ConstraintLayout bottomOverlay;
    @NonNull
    public final ImageView btnCapture;
    @NonNull
    public final ConstraintLayout btnClose;
    @NonNull
    public final ConstraintLayout btnDone;
    @NonNull
    public final ConstraintLayout btnSwitch;
    @NonNull
    public final ConstraintLayout btnTorch;
    @NonNull
    public final ImageView btnTorchOff;
    @NonNull
    public final ImageView btnTorchOn;
    @NonNull
    public final Guideline ctrlButtonsTopBottom;
    @NonNull
    public final Guideline ctrlButtonsTopTop;
    @NonNull
    public final Guideline ctrlsButtonsBottomBottom;
    @NonNull
    public final Guideline ctrlsButtonsBottomTop;
    @NonNull
    public final Guideline ctrlsButtonsLeftBottom;
    @NonNull
    public final Guideline ctrlsButtonsLeftTop;
    @NonNull
    public final Guideline ctrlsButtonsRightBottom;
    @NonNull
    public final Guideline ctrlsButtonsRightTop;
    /**
     * ManualFocusTouchListener moves this frame to the tapped point through the fragment; the
     * camera test checks its x against the tap and its width.
     */
    @NonNull
    public final MaterialCardView focusFrame;
    /**
     * The camera test taps this view for focus and expects it hidden during the accept-or-retake
     * step.
     */
    @NonNull
    public final PreviewView preview;
    @NonNull
    public final ConstraintLayout previewsContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Guideline takePhotoButtonBottomBottom;
    @NonNull
    public final Guideline takePhotoButtonTopBottom;
    /**
     * The camera test reads the header text from this layout's last child.
     */
    @NonNull
    public final ConstraintLayout topOverlay;

    /**
     * Protected, so the subclass's setViewModel can assign it; until something does, getViewModel
     * returns null.
     */
    @Nullable
    protected CameraFragmentViewModel mViewModel;

    /**
     * Views arrive in parameter order, one per field; localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected FragmentCameraBinding(Object bindingComponent, View root, int localFieldCount,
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
        // Java requires the base constructor to run first; the field assignments follow it, and
        // each final field is assigned exactly once.
        super(bindingComponent, root, localFieldCount);
        this.bottomOverlay = bottomOverlay;
        this.btnCapture = btnCapture;
        this.btnClose = btnClose;
        this.btnDone = btnDone;
        this.btnSwitch = btnSwitch;
        this.btnTorch = btnTorch;
        this.btnTorchOff = btnTorchOff;
        this.btnTorchOn = btnTorchOn;
        this.ctrlButtonsTopBottom = ctrlButtonsTopBottom;
        this.ctrlButtonsTopTop = ctrlButtonsTopTop;
        this.ctrlsButtonsBottomBottom = ctrlsButtonsBottomBottom;
        this.ctrlsButtonsBottomTop = ctrlsButtonsBottomTop;
        this.ctrlsButtonsLeftBottom = ctrlsButtonsLeftBottom;
        this.ctrlsButtonsLeftTop = ctrlsButtonsLeftTop;
        this.ctrlsButtonsRightBottom = ctrlsButtonsRightBottom;
        this.ctrlsButtonsRightTop = ctrlsButtonsRightTop;
        this.focusFrame = focusFrame;
        this.preview = preview;
        this.previewsContainer = previewsContainer;
        this.progressBar = progressBar;
        this.takePhotoButtonBottomBottom = takePhotoButtonBottomBottom;
        this.takePhotoButtonTopBottom = takePhotoButtonTopBottom;
        this.topOverlay = topOverlay;
    }

    /**
     * Abstract, so the subclass decides what setting a view model does; null is an accepted
     * argument.
     */
    public abstract void setViewModel(@Nullable CameraFragmentViewModel viewModel);

    @Nullable
    public CameraFragmentViewModel getViewModel() {
        return mViewModel;
    }
}
