/*
 * Binds a camera screen layout to a CameraFragmentViewModel. It holds the layout's views in
 * fields, watches fourteen observable registration slots on the view model, and pushes their
 * current values into visibility, alpha, bitmaps, text and clickability. Change handlers and
 * setters only set bits in mDirtyFlags under a lock and request a rebind. executeBindings later
 * takes and clears those bits, rereads and re-registers each affected observable, and updates only
 * the views that depend on it. Clicks on six views reach _internalCallbackOnClick through listener
 * objects tagged with a source id, which route them to view model actions, or do nothing while no
 * view model is set.
 */
package online.lanvavex.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import online.lanvavex.app.R;

/**
 * Implementing the Listener interface lets each click listener built in the constructor call back
 * into _internalCallbackOnClick with its own source id.
 */
public class FragmentCameraBindingImpl extends FragmentCameraBinding implements online.lanvavex.app.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included into this one, so mapBindings receives null for included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to fixed slots 13 to 28 of the 29-slot bindings array that mapBindings
     * fills; executeBindings never updates any of these views, and the constructor only passes
     * some of them to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topOverlay, 13);
        sViewsWithIds.put(R.id.ctrlButtonsTopTop, 14);
        sViewsWithIds.put(R.id.ctrlsButtonsBottomTop, 15);
        sViewsWithIds.put(R.id.ctrlsButtonsLeftTop, 16);
        sViewsWithIds.put(R.id.ctrlsButtonsRightTop, 17);
        sViewsWithIds.put(R.id.btn_switch, 18);
        sViewsWithIds.put(R.id.btn_torch, 19);
        sViewsWithIds.put(R.id.focusFrame, 20);
        sViewsWithIds.put(R.id.previewsContainer, 21);
        sViewsWithIds.put(R.id.bottomOverlay, 22);
        sViewsWithIds.put(R.id.takePhotoButtonTopBottom, 23);
        sViewsWithIds.put(R.id.takePhotoButtonBottomBottom, 24);
        sViewsWithIds.put(R.id.ctrlButtonsTopBottom, 25);
        sViewsWithIds.put(R.id.ctrlsButtonsBottomBottom, 26);
        sViewsWithIds.put(R.id.ctrlsButtonsLeftBottom, 27);
        sViewsWithIds.put(R.id.ctrlsButtonsRightBottom, 28);
    }
    /**
     * Pending-work bits. Bits 0x1 to 0x2000 belong to the observable slots, where local field id n
     * sets bit 1<<n (slot 3, the mask image, sets 0x8). Bit 0x4000 marks a new view model and
     * 0x8000 a full rebind. The initial -1 is replaced by 0x8000 when the constructor calls
     * invalidateAll. Higher bits are only ever set on the local copy inside executeBindings, to
     * record which way a condition went.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress bar made visible while the view model's launchCameraInProgress flag is true.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView12;
    /**
     * Shows the captured shot bitmap; its visibility is always the opposite of the live preview
     * view's.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Click target for switching cameras, visible only while isSwitchCameraEnabled is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Receives the view model's header text, or null when there is none.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Shows the mask bitmap, with visibility taken from maskVisible.
     */
    @NonNull
    private final android.widget.ImageView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Builds the 29-slot view array from the inflated root, with the ids from sViewsWithIds in
     * their fixed slots, and hands it to the private constructor.
     */
    public FragmentCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 14 as the number of observable slots the base class tracks, matching local field ids
     * 0 to 13 used by onFieldChange and updateRegistration. It also casts each array slot to the
     * view type the superclass expects.
     */
    private FragmentCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[28]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[20]
            , (androidx.camera.view.PreviewView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            );
        // Tags are cleared only after each view has been captured from the array.
        this.btnCapture.setTag(null);
        this.btnClose.setTag(null);
        this.btnDone.setTag(null);
        this.btnTorchOff.setTag(null);
        this.btnTorchOn.setTag(null);
        // Slot 0 is the layout's root ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.ProgressBar) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.preview.setTag(null);
        this.progressBar.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mCallback11 = new online.lanvavex.app.generated.callback.OnClickListener(this, 4);
        // The number in each listener field's name differs from the source id it receives, for
        // example mCallback12 gets 5 (take photo) and mCallback8 gets 1 (switch camera); the id
        // alone picks the action.
        mCallback12 = new online.lanvavex.app.generated.callback.OnClickListener(this, 5);
        mCallback9 = new online.lanvavex.app.generated.callback.OnClickListener(this, 2);
        mCallback13 = new online.lanvavex.app.generated.callback.OnClickListener(this, 6);
        mCallback8 = new online.lanvavex.app.generated.callback.OnClickListener(this, 1);
        mCallback10 = new online.lanvavex.app.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty, so the first executeBindings pass sets every view and attaches
        // the click listeners that depend on no value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8000 is enough because every group mask in executeBindings
                // includes that bit, or is reached through the torch group that does. Any bits
                // pending before are dropped, since the full pass covers them.
                mDirtyFlags = 0x8000L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including one left by a rebind request that has
            // not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2, the view model, is the only variable id handled; any other id is reported back as
        // not set, and its value is ignored.
        if (2 == variableId) {
            setViewModel((online.lanvavex.app.flows.camera.CameraFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable online.lanvavex.app.flows.camera.CameraFragmentViewModel ViewModel) {
        // Bit 0x4000 is in every group mask, so a new view model, or null, causes every observable
        // to be reread and re-registered on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Observers of this binding learn that variable 2 changed before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so the case
        // identifies which observable fired. The casts hold because each slot is registered with
        // that observable type.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsTorchEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsSwitchCameraEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelShotPreviewVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelMaskImage((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 4 :
                return onChangeViewModelHeaderText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelShotInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsShotAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsDoneEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelShotPreviewImage((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 9 :
                return onChangeViewModelLaunchCameraInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelIsDoneVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelMaskVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeViewModelIsDoneEnabled1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelIsTorchAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot marks nothing and reports no change.
        return false;
    }
    /**
     * Only a change to the whole value (fieldId 0) sets this slot's bit, and the true return tells
     * the base class a rebind is needed. For example, toggling the torch sets 0x1, which reruns
     * the torch group. Every handler below follows the same pattern with its own bit.
     */
    private boolean onChangeViewModelIsTorchEnabled(androidx.databinding.ObservableBoolean ViewModelIsTorchEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSwitchCameraEnabled(androidx.databinding.ObservableBoolean ViewModelIsSwitchCameraEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShotPreviewVisible(androidx.databinding.ObservableBoolean ViewModelShotPreviewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaskImage(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelMaskImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(androidx.databinding.ObservableField<java.lang.String> ViewModelHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShotInProgress(androidx.databinding.ObservableBoolean ViewModelShotInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShotAvailable(androidx.databinding.ObservableBoolean ViewModelIsShotAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 watches isDoneEnabled for the done button's alpha; slot 12 watches the same getter
     * separately for its clickability.
     */
    private boolean onChangeViewModelIsDoneEnabled(androidx.databinding.ObservableBoolean ViewModelIsDoneEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShotPreviewImage(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelShotPreviewImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLaunchCameraInProgress(androidx.databinding.ObservableBoolean ViewModelLaunchCameraInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDoneVisible(androidx.databinding.ObservableBoolean ViewModelIsDoneVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMaskVisible(androidx.databinding.ObservableBoolean ViewModelMaskVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Second registration of isDoneEnabled, with its own bit 0x1000, so alpha and clickability
     * rerun independently.
     */
    private boolean onChangeViewModelIsDoneEnabled1(androidx.databinding.ObservableBoolean ViewModelIsDoneEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 is part of the torch group mask 0xe001, so an availability change re-evaluates
     * both torch buttons.
     */
    private boolean onChangeViewModelIsTorchAvailable(androidx.databinding.ObservableBoolean ViewModelIsTorchAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits in one locked step means a change signalled while views are
        // being updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; when it is null every observable below stays null and each boolean falls back
        // to false and each bitmap or text to null. Bound views are then hidden or emptied, and
        // the done button is dimmed to 0.5.
        online.lanvavex.app.flows.camera.CameraFragmentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsTorchEnabled = null;
        boolean viewModelIsTorchEnabledGet = false;
        boolean viewModelIsTorchEnabledGetBooleanFalseTrue = false;
        androidx.databinding.ObservableBoolean viewModelIsSwitchCameraEnabled = null;
        boolean viewModelIsSwitchCameraEnabledGet = false;
        androidx.databinding.ObservableBoolean viewModelShotPreviewVisible = null;
        boolean viewModelShotPreviewVisibleGet = false;
        boolean viewModelShotPreviewVisibleGetBooleanFalseTrue = false;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelMaskImage = null;
        android.graphics.Bitmap viewModelMaskImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelHeaderText = null;
        java.lang.String viewModelHeaderTextGet = null;
        androidx.databinding.ObservableBoolean viewModelShotInProgress = null;
        boolean viewModelShotInProgressGet = false;
        boolean viewModelShotInProgressGetBooleanFalseTrue = false;
        float viewModelShotInProgressGetFloat05F10F = 0.0f;
        androidx.databinding.ObservableBoolean viewModelIsShotAvailable = null;
        boolean viewModelIsShotAvailableGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneEnabled = null;
        boolean viewModelIsDoneEnabledGet = false;
        float viewModelIsDoneEnabledGetFloat10F05F = 0.0f;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelShotPreviewImage = null;
        android.graphics.Bitmap viewModelShotPreviewImageGet = null;
        androidx.databinding.ObservableBoolean viewModelLaunchCameraInProgress = null;
        boolean viewModelLaunchCameraInProgressGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneVisible = null;
        boolean viewModelIsDoneVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelMaskVisible = null;
        boolean viewModelMaskVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneEnabled1 = null;
        boolean viewModelIsDoneEnabledGet1 = false;
        androidx.databinding.ObservableBoolean viewModelIsTorchAvailable = null;
        boolean viewModelIsTorchAvailableGet = false;
        boolean viewModelIsTorchEnabledGetViewModelIsTorchAvailableGetBooleanFalse = false;
        boolean viewModelIsTorchEnabledGetBooleanFalseTrueViewModelIsTorchAvailableGetBooleanFalse = false;

        // The low 16 bits are the only reasons a pass can start. If none is set, nothing below
        // runs, because the torch availability block needs bits that are only set inside this
        // block.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Torch group. Mask 0xe001 combines a full rebind, a new view model, an availability
            // change (0x2000) and a torch-enabled change (0x1), because both torch buttons depend
            // on both values.
            if ((dirtyFlags & 0xe001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isTorchEnabled
                        viewModelIsTorchEnabled = viewModel.isTorchEnabled();
                    }
                    // Re-registering slot 0 moves the change listener to the observable the view
                    // model returns now, or drops it when that is null, so later changes reach
                    // onFieldChange.
                    updateRegistration(0, viewModelIsTorchEnabled);


                    if (viewModelIsTorchEnabled != null) {
                        // read viewModel.isTorchEnabled.get()
                        viewModelIsTorchEnabledGet = viewModelIsTorchEnabled.get();
                    }
                // Records the branch on the local copy: 0x20000 when the torch is on, 0x10000 when
                // it is off. 0x20000 is one of the bits that lets torch availability be read
                // below.
                if((dirtyFlags & 0xe001L) != 0) {
                    if(viewModelIsTorchEnabledGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.isTorchEnabled.get() ? false : true
                    viewModelIsTorchEnabledGetBooleanFalseTrue = ((viewModelIsTorchEnabledGet) ? (false) : (true));
                // The negated value sets 0x800000 when the torch is off. Together with 0x20000 for
                // the on case, this makes availability be read on every run of this group.
                if((dirtyFlags & 0xe001L) != 0) {
                    if(viewModelIsTorchEnabledGetBooleanFalseTrue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            // Switch-camera group; this group and each later one reruns on base 0xc000 (full
            // rebind or new view model) plus its own slot bit, here 0x2.
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSwitchCameraEnabled
                        viewModelIsSwitchCameraEnabled = viewModel.isSwitchCameraEnabled();
                    }
                    updateRegistration(1, viewModelIsSwitchCameraEnabled);


                    if (viewModelIsSwitchCameraEnabled != null) {
                        // read viewModel.isSwitchCameraEnabled.get()
                        viewModelIsSwitchCameraEnabledGet = viewModelIsSwitchCameraEnabled.get();
                    }
            }
            // shotPreviewVisible drives two views in opposite ways, so its negation is computed
            // here for the live preview.
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shotPreviewVisible
                        viewModelShotPreviewVisible = viewModel.getShotPreviewVisible();
                    }
                    updateRegistration(2, viewModelShotPreviewVisible);


                    if (viewModelShotPreviewVisible != null) {
                        // read viewModel.shotPreviewVisible.get()
                        viewModelShotPreviewVisibleGet = viewModelShotPreviewVisible.get();
                    }


                    // read viewModel.shotPreviewVisible.get() ? false : true
                    viewModelShotPreviewVisibleGetBooleanFalseTrue = ((viewModelShotPreviewVisibleGet) ? (false) : (true));
            }
            // Mask bitmap group, slot 3, bit 0x8; a null observable or value passes a null bitmap
            // on.
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maskImage
                        viewModelMaskImage = viewModel.getMaskImage();
                    }
                    updateRegistration(3, viewModelMaskImage);


                    if (viewModelMaskImage != null) {
                        // read viewModel.maskImage.get()
                        viewModelMaskImageGet = viewModelMaskImage.get();
                    }
            }
            // Header text group, slot 4, bit 0x10.
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
                    updateRegistration(4, viewModelHeaderText);


                    if (viewModelHeaderText != null) {
                        // read viewModel.headerText.get()
                        viewModelHeaderTextGet = viewModelHeaderText.get();
                    }
            }
            // Shot-in-progress group. While a shot runs, the capture button gets alpha 0.5 and is
            // not clickable; otherwise it gets 1.0 and is clickable. For example, get() true
            // yields 0.5 and clickable false.
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shotInProgress
                        viewModelShotInProgress = viewModel.getShotInProgress();
                    }
                    updateRegistration(5, viewModelShotInProgress);


                    if (viewModelShotInProgress != null) {
                        // read viewModel.shotInProgress.get()
                        viewModelShotInProgressGet = viewModelShotInProgress.get();
                    }
                if((dirtyFlags & 0xc020L) != 0) {
                    if(viewModelShotInProgressGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.shotInProgress.get() ? false : true
                    viewModelShotInProgressGetBooleanFalseTrue = ((viewModelShotInProgressGet) ? (false) : (true));
                    // read viewModel.shotInProgress.get() ? 0.5f : 1.0f
                    viewModelShotInProgressGetFloat05F10F = ((viewModelShotInProgressGet) ? (0.5f) : (1.0f));
            }
            // isShotAvailable only controls whether the capture button is shown; its clickability
            // comes from the shot-in-progress group.
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShotAvailable
                        viewModelIsShotAvailable = viewModel.isShotAvailable();
                    }
                    updateRegistration(6, viewModelIsShotAvailable);


                    if (viewModelIsShotAvailable != null) {
                        // read viewModel.isShotAvailable.get()
                        viewModelIsShotAvailableGet = viewModelIsShotAvailable.get();
                    }
            }
            // Slot 7 read of isDoneEnabled, used only for the done button's alpha: 1.0 when
            // enabled, 0.5 otherwise.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneEnabled
                        viewModelIsDoneEnabled = viewModel.isDoneEnabled();
                    }
                    updateRegistration(7, viewModelIsDoneEnabled);


                    if (viewModelIsDoneEnabled != null) {
                        // read viewModel.isDoneEnabled.get()
                        viewModelIsDoneEnabledGet = viewModelIsDoneEnabled.get();
                    }
                if((dirtyFlags & 0xc080L) != 0) {
                    if(viewModelIsDoneEnabledGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read viewModel.isDoneEnabled.get() ? 1.0f : 0.5f
                    viewModelIsDoneEnabledGetFloat10F05F = ((viewModelIsDoneEnabledGet) ? (1.0f) : (0.5f));
            }
            // Captured-shot bitmap group, slot 8, feeding the image that replaces the live
            // preview.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shotPreviewImage
                        viewModelShotPreviewImage = viewModel.getShotPreviewImage();
                    }
                    updateRegistration(8, viewModelShotPreviewImage);


                    if (viewModelShotPreviewImage != null) {
                        // read viewModel.shotPreviewImage.get()
                        viewModelShotPreviewImageGet = viewModelShotPreviewImage.get();
                    }
            }
            // Camera-launch progress group, slot 9, bit 0x200.
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.launchCameraInProgress
                        viewModelLaunchCameraInProgress = viewModel.getLaunchCameraInProgress();
                    }
                    updateRegistration(9, viewModelLaunchCameraInProgress);


                    if (viewModelLaunchCameraInProgress != null) {
                        // read viewModel.launchCameraInProgress.get()
                        viewModelLaunchCameraInProgressGet = viewModelLaunchCameraInProgress.get();
                    }
            }
            // Done-button visibility group, slot 10, bit 0x400.
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneVisible
                        viewModelIsDoneVisible = viewModel.isDoneVisible();
                    }
                    updateRegistration(10, viewModelIsDoneVisible);


                    if (viewModelIsDoneVisible != null) {
                        // read viewModel.isDoneVisible.get()
                        viewModelIsDoneVisibleGet = viewModelIsDoneVisible.get();
                    }
            }
            // Mask visibility group, slot 11, bit 0x800; the mask bitmap itself comes from slot 3.
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maskVisible
                        viewModelMaskVisible = viewModel.getMaskVisible();
                    }
                    updateRegistration(11, viewModelMaskVisible);


                    if (viewModelMaskVisible != null) {
                        // read viewModel.maskVisible.get()
                        viewModelMaskVisibleGet = viewModelMaskVisible.get();
                    }
            }
            // Slot 12 read of isDoneEnabled decides whether the done button is clickable. When the
            // getter returns the same object both times, one change to it sets both 0x80 and
            // 0x1000, so alpha and clickability update together.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneEnabled
                        viewModelIsDoneEnabled1 = viewModel.isDoneEnabled();
                    }
                    updateRegistration(12, viewModelIsDoneEnabled1);


                    if (viewModelIsDoneEnabled1 != null) {
                        // read viewModel.isDoneEnabled.get()
                        viewModelIsDoneEnabledGet1 = viewModelIsDoneEnabled1.get();
                    }
            }
        }
        // Reached whenever the torch group ran, through 0x20000 or 0x800000. Registering slot 13
        // here is what makes an availability change set 0x2000 and rerun that group.
        if ((dirtyFlags & 0x820000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isTorchAvailable
                    viewModelIsTorchAvailable = viewModel.isTorchAvailable();
                }
                updateRegistration(13, viewModelIsTorchAvailable);


                if (viewModelIsTorchAvailable != null) {
                    // read viewModel.isTorchAvailable.get()
                    viewModelIsTorchAvailableGet = viewModelIsTorchAvailable.get();
                }
        }

        // Worked values: enabled and available shows the on button and hides the off one; not
        // enabled and available shows only the off button; not available hides both whatever the
        // enabled state.
        if ((dirtyFlags & 0xe001L) != 0) {

                // read viewModel.isTorchEnabled.get() ? viewModel.isTorchAvailable.get() : false
                viewModelIsTorchEnabledGetViewModelIsTorchAvailableGetBooleanFalse = ((viewModelIsTorchEnabledGet) ? (viewModelIsTorchAvailableGet) : (false));
                // read viewModel.isTorchEnabled.get() ? false : true ? viewModel.isTorchAvailable.get() : false
                viewModelIsTorchEnabledGetBooleanFalseTrueViewModelIsTorchAvailableGetBooleanFalse = ((viewModelIsTorchEnabledGetBooleanFalseTrue) ? (viewModelIsTorchAvailableGet) : (false));
        }
        // Capture alpha, capture clickability and the shot progress bar update together from the
        // one shotInProgress value.
        if ((dirtyFlags & 0xc020L) != 0) {

            // setAlpha is only called on API level 11 and above, where View.setAlpha exists.
            if (getBuildSdkInt() >= 11) {

                this.btnCapture.setAlpha(viewModelShotInProgressGetFloat05F10F);
            }
            // setOnClick attaches mCallback12 and sets clickable from the negated in-progress
            // flag, so taps are refused while a shot runs.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.btnCapture, mCallback12, viewModelShotInProgressGetBooleanFalseTrue);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.progressBar, viewModelShotInProgressGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnCapture, viewModelIsShotAvailableGet);
        }
        // These listeners depend on no observable, so they are attached only on a full rebind.
        // They read the view model at click time, so a later setViewModel needs no reattachment.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.btnClose.setOnClickListener(mCallback13);
            this.btnTorchOff.setOnClickListener(mCallback10);
            this.btnTorchOn.setOnClickListener(mCallback9);
            this.mboundView3.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // The same API level guard applies to the done button's alpha.
            if (getBuildSdkInt() >= 11) {

                this.btnDone.setAlpha(viewModelIsDoneEnabledGetFloat10F05F);
            }
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // isDoneVisible decides visibility only; dimming and clickability come from the two
            // isDoneEnabled slots.
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnDone, viewModelIsDoneVisibleGet);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            // Done clickability follows the slot 12 value; with no view model it stays false, so
            // the button ignores taps.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.btnDone, mCallback11, viewModelIsDoneEnabledGet1);
        }
        if ((dirtyFlags & 0xe001L) != 0) {

            // Both torch buttons are set in the same step from the values derived above, so at
            // most one of them is shown at a time.
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnTorchOff, viewModelIsTorchEnabledGetBooleanFalseTrueViewModelIsTorchAvailableGetBooleanFalse);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnTorchOn, viewModelIsTorchEnabledGetViewModelIsTorchAvailableGetBooleanFalse);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            // This progress bar tracks camera launch, while progressBar above tracks a shot in
            // progress.
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView12, viewModelLaunchCameraInProgressGet);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // The captured-shot bitmap is set separately from its visibility, so a new image can
            // arrive while the view is still hidden.
            online.lanvavex.app.utils.BindingAdapter.bindImageBitmap(this.mboundView2, viewModelShotPreviewImageGet);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            // Shot image and live preview receive opposite values from one flag, so exactly one of
            // them is passed true.
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView2, viewModelShotPreviewVisibleGet);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.preview, viewModelShotPreviewVisibleGetBooleanFalseTrue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView3, viewModelIsSwitchCameraEnabledGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            // Receives null text when the view model or its header field is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelHeaderTextGet);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // The mask bitmap updates on slot 3 changes, independently of the mask visibility set
            // below.
            online.lanvavex.app.utils.BindingAdapter.bindImageBitmap(this.mboundView7, viewModelMaskImageGet);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView7, viewModelMaskVisibleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        online.lanvavex.app.flows.camera.CameraFragmentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click while no view model is set does nothing. Because the view model was copied to a
        // local first, the null check and the call use the same object even if setViewModel runs
        // meanwhile.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // sourceId is the id the listener was created with: 1 switch camera, 2 and 3 the torch
            // buttons, 4 done, 5 take photo, 6 close. Any other id is ignored.
            switch(sourceId) {
                case 1: {
                    viewModel.onSwitchCamera();
                    break;
                }
                // Ids 2 and 3 come from different torch buttons but call the same toggle, since at
                // most one of them is visible at a time.
                case 2: {
                    viewModel.onToggleTorch();
                    break;
                }
                case 3: {
                    viewModel.onToggleTorch();
                    break;
                }
                case 4: {
                    viewModel.onDone();
                    break;
                }
                case 5: {
                    viewModel.onTakePhoto();
                    break;
                }
                case 6: {
                    viewModel.onClose();
                    break;
                }
            }
        }
    }
}
