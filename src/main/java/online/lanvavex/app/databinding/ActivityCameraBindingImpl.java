/*
 * Connects the camera screen's views to a CameraFragmentViewModel. Each observable the screen
 * shows is registered in one of fourteen slots, and a change in any of them sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock and re-reads only the observables whose bits are set. It derives branch bits for
 * conditional values and pushes visibility, alpha, clickability, text and bitmaps onto the views.
 * Clicks flow the other way: six numbered listeners all call back into _internalCallbackOnClick,
 * which turns the number into a view-model method, and a null view model simply leaves every view
 * at its default.
 */
package online.lanvavex.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import online.lanvavex.app.R;

/**
 * Implements the click callback interface so that each of the six OnClickListener objects built in
 * the constructor, given this binding and a small source id, hands its click back to
 * _internalCallbackOnClick; the current view model is therefore looked up at click time rather
 * than captured when the listener is created.
 */
public class ActivityCameraBindingImpl extends ActivityCameraBinding implements online.lanvavex.app.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views located by id; slots 13 to 28 are
     * filled this way, while slots 0 to 12 hold the views located through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the indices the private constructor reads; for example
        // topOverlay lands in slot 13, which is cast to ConstraintLayout and passed as the last
        // argument of the super call.
        sViewsWithIds.put(R.id.topOverlay, 13);
        // Slots 14 to 17 hold guidelines, and the super call casts each of them to Guideline.
        sViewsWithIds.put(R.id.ctrlButtonsTopTop, 14);
        sViewsWithIds.put(R.id.ctrlsButtonsBottomTop, 15);
        sViewsWithIds.put(R.id.ctrlsButtonsLeftTop, 16);
        sViewsWithIds.put(R.id.ctrlsButtonsRightTop, 17);
        // btn_switch and btn_torch take slots 18 and 19, both cast to ConstraintLayout in the
        // super call, not to the ImageView type used for the clickable torch buttons.
        sViewsWithIds.put(R.id.btn_switch, 18);
        sViewsWithIds.put(R.id.btn_torch, 19);
        // focusFrame in slot 20 is passed on as a MaterialCardView; previewsContainer in slot 21
        // is a ConstraintLayout.
        sViewsWithIds.put(R.id.focusFrame, 20);
        sViewsWithIds.put(R.id.previewsContainer, 21);
        sViewsWithIds.put(R.id.bottomOverlay, 22);
        // Slots 23 to 28 are guidelines as well, while slot 22, bottomOverlay, is a
        // ConstraintLayout.
        sViewsWithIds.put(R.id.takePhotoButtonTopBottom, 23);
        sViewsWithIds.put(R.id.takePhotoButtonBottomBottom, 24);
        sViewsWithIds.put(R.id.ctrlButtonsTopBottom, 25);
        sViewsWithIds.put(R.id.ctrlsButtonsBottomBottom, 26);
        sViewsWithIds.put(R.id.ctrlsButtonsLeftBottom, 27);
        sViewsWithIds.put(R.id.ctrlsButtonsRightBottom, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress indicator held only in this class; executeBindings shows it while
     * viewModel.getLaunchCameraInProgress() is true.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView12;
    /**
     * Receives viewModel.getShotPreviewImage() and is shown only when getShotPreviewVisible() is
     * true, always the opposite of preview's visibility.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Clicking this view calls onSwitchCamera through mCallback1; it is visible only while
     * isSwitchCameraEnabled() is true.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Shows viewModel.getHeaderText(); a null view model or null text passes null to the text
     * adapter.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Receives the mask bitmap, with its visibility driven by getMaskVisible() under a separate
     * bit, so changing one does not rebind the other.
     */
    @NonNull
    private final android.widget.ImageView mboundView7;
    /**
     * The six callbacks are created once in the constructor and never replaced; their numbers are
     * the source ids tested in _internalCallbackOnClick: 1 switch camera, 2 and 3 torch toggle, 4
     * done, 5 take photo, 6 close.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback5 goes to btnCapture through the clickable-aware adapter, so the button stays wired
     * but is not clickable while a shot is in progress.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * mCallback1 is attached to mboundView3 a single time, in the initial-binding pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback4 goes to btnDone through the clickable-aware adapter, so whether it can fire
     * follows isDoneEnabled().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Public entry point: mapBindings walks root and fills an array of 29 slots, indices 0 to 28,
     * using the tagged views plus sViewsWithIds. The private constructor then casts those slots to
     * typed views.
     */
    public ActivityCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Order matters here: the super call stores the typed views first, so btnCapture, preview and
     * the rest exist before their tags are cleared and before the listeners and invalidateAll run.
     */
    private ActivityCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 14 is the number of observable registration slots, matching localFieldId cases 0 to 13
        // in onFieldChange and the updateRegistration calls in executeBindings.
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
        // Clearing the tags that were used to locate these views leaves each view's tag free once
        // the binding is built.
        this.btnCapture.setTag(null);
        this.btnClose.setTag(null);
        this.btnDone.setTag(null);
        this.btnTorchOff.setTag(null);
        this.btnTorchOn.setTag(null);
        // Views that have bindings but no base-class field are read from their slots here and kept
        // privately; slot 0 is the root layout.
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
        // Links the root view back to this binding so the binding can later be found from the
        // view.
        setRootTag(root);
        // listeners
        mCallback6 = new online.lanvavex.app.generated.callback.OnClickListener(this, 6);
        // Each listener carries its own source id so that one callback method can tell the six
        // clicks apart.
        mCallback2 = new online.lanvavex.app.generated.callback.OnClickListener(this, 2);
        mCallback5 = new online.lanvavex.app.generated.callback.OnClickListener(this, 5);
        mCallback1 = new online.lanvavex.app.generated.callback.OnClickListener(this, 1);
        mCallback4 = new online.lanvavex.app.generated.callback.OnClickListener(this, 4);
        mCallback3 = new online.lanvavex.app.generated.callback.OnClickListener(this, 3);
        // Runs last, after every field and listener is set, so the first rebind sees them all; it
        // replaces the all-ones starting value of mDirtyFlags with just the initial-binding bit.
        invalidateAll();
    }

    /**
     * Assigns bit 0x8000 rather than OR-ing it in. That is enough because every view-model mask
     * tested in executeBindings (0xe001, 0xd000 and each 0xc0.. mask) contains 0x8000, so all
     * values are re-read. requestRebind then schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True while any bit, whether from a field change, a new view model or invalidateAll, is still
     * waiting for executeBindings to consume it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 2 is accepted and routed to setViewModel; any other id returns false so the
     * caller knows this layout has no such variable. A value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((online.lanvavex.app.flows.camera.CameraFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference, then marks bit 0x4000 under the lock. Every per-observable mask
     * includes 0x4000, so the next executeBindings re-reads and re-registers all observables from
     * the new view model, or clears them when it is null. notifyPropertyChanged(2) informs
     * listeners on this binding that the variable changed.
     */
    @Override
    public void setViewModel(@Nullable online.lanvavex.app.flows.camera.CameraFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Called when an observable registered in slot localFieldId reports a change. The switch must
     * stay in step with the slot numbers passed to updateRegistration in executeBindings.
     * Returning true is what makes the caller request a rebind, so an unknown slot, which returns
     * false, triggers none.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            // Slot 12 observes the same isDoneEnabled() value as slot 7 but sets a different bit,
            // 0x1000, which feeds btnDone's clickability instead of its alpha.
            case 12 :
                return onChangeViewModelIsDoneEnabled1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelIsTorchAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the observable as a whole changed, which is how ObservableBoolean and
     * ObservableField report a new value; other field ids are ignored. Bit 0x1 is in the 0xe001
     * mask, so a torch-state change recomputes both torch button visibilities.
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
    /**
     * Bit 0x2 drives only mboundView3's visibility.
     */
    private boolean onChangeViewModelIsSwitchCameraEnabled(androidx.databinding.ObservableBoolean ViewModelIsSwitchCameraEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes both mboundView2 and preview, which always get opposite visibility.
     */
    private boolean onChangeViewModelShotPreviewVisible(androidx.databinding.ObservableBoolean ViewModelShotPreviewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 re-sends only the mask bitmap; the mask's visibility has its own bit, 0x800.
     */
    private boolean onChangeViewModelMaskImage(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelMaskImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 rebinds only the header text view.
     */
    private boolean onChangeViewModelHeaderText(androidx.databinding.ObservableField<java.lang.String> ViewModelHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes btnCapture's alpha and clickability and progressBar's visibility
     * together, since all three come from getShotInProgress().
     */
    private boolean onChangeViewModelShotInProgress(androidx.databinding.ObservableBoolean ViewModelShotInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 controls only whether btnCapture is visible.
     */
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
     * Bit 0x80 changes btnDone's alpha.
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
    /**
     * Bit 0x100 re-sends the shot preview bitmap to mboundView2.
     */
    private boolean onChangeViewModelShotPreviewImage(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelShotPreviewImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 toggles mboundView12.
     */
    private boolean onChangeViewModelLaunchCameraInProgress(androidx.databinding.ObservableBoolean ViewModelLaunchCameraInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 toggles btnDone's visibility.
     */
    private boolean onChangeViewModelIsDoneVisible(androidx.databinding.ObservableBoolean ViewModelIsDoneVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 toggles mboundView7.
     */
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
     * Bit 0x1000 re-applies btnDone's click listener with the current enabled value.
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
     * Bit 0x2000 falls in the 0xe001 mask, so a change in torch availability recomputes both torch
     * buttons even when the torch state itself did not change.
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

    /**
     * Copies the pending bits into a local and zeroes the field under the lock, so a change that
     * arrives mid-pass sets a fresh bit for the next pass instead of being lost. All later tests
     * use the local copy. The pass adds branch bits 0x10000 to 0x800000 to that copy, and they
     * never reach mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local so the whole pass works against one instance
        // even if setViewModel runs meanwhile. Each value below starts at a default (null, false
        // or 0), and that default is what the views receive when viewModel or an observable is
        // null.
        online.lanvavex.app.flows.camera.CameraFragmentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsTorchEnabled = null;
        boolean viewModelIsTorchEnabledGet = false;
        boolean viewModelIsTorchEnabledInverse = false;
        androidx.databinding.ObservableBoolean viewModelIsSwitchCameraEnabled = null;
        boolean viewModelIsSwitchCameraEnabledGet = false;
        androidx.databinding.ObservableBoolean viewModelShotPreviewVisible = null;
        boolean viewModelShotPreviewVisibleGet = false;
        boolean viewModelShotPreviewVisibleInverse = false;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelMaskImage = null;
        android.graphics.Bitmap viewModelMaskImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelHeaderText = null;
        java.lang.String viewModelHeaderTextGet = null;
        androidx.databinding.ObservableBoolean viewModelShotInProgress = null;
        boolean viewModelShotInProgressGet = false;
        boolean viewModelShotInProgressInverse = false;
        float viewModelShotInProgressAlpha = 0.0f;
        androidx.databinding.ObservableBoolean viewModelIsShotAvailable = null;
        boolean viewModelIsShotAvailableGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneEnabled = null;
        boolean viewModelIsDoneEnabledGet = false;
        float viewModelIsDoneEnabledAlpha = 0.0f;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelShotPreviewImage = null;
        android.graphics.Bitmap viewModelShotPreviewImageGet = null;
        androidx.databinding.ObservableBoolean viewModelLaunchCameraInProgress = null;
        boolean viewModelLaunchCameraInProgressGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneVisible = null;
        boolean viewModelIsDoneVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelMaskVisible = null;
        boolean viewModelMaskVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsDoneEnabled1 = null;
        boolean viewModelIsDoneEnabled1Get = false;
        androidx.databinding.ObservableBoolean viewModelIsTorchAvailable = null;
        boolean viewModelIsTorchAvailableGet = false;
        boolean torchOnVisible = false;
        boolean torchOffVisible = false;

        // When none of the sixteen change bits is set, no observable is re-read, and the branch
        // bits that gate the torch-availability read are never set either.
        if ((dirtyFlags & 0xffffL) != 0) {


            // 0xe001 combines the torch-state bit with torch availability (0x2000), a new view
            // model (0x4000) and the initial pass (0x8000). updateRegistration(0, ...)
            // re-subscribes slot 0 to whatever observable the current view model returns, or
            // clears it when that is null.
            if ((dirtyFlags & 0xe001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isTorchEnabled()
                        viewModelIsTorchEnabled = viewModel.isTorchEnabled();
                    }
                    updateRegistration(0, viewModelIsTorchEnabled);


                    if (viewModelIsTorchEnabled != null) {
                        // read viewModel.isTorchEnabled().get()
                        viewModelIsTorchEnabledGet = viewModelIsTorchEnabled.get();
                    }
                // Records which branch the torch state took: 0x20000 for enabled, 0x10000 for
                // disabled.
                if((dirtyFlags & 0xe001L) != 0) {
                    if(viewModelIsTorchEnabledGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read !viewModel.isTorchEnabled().get()
                    viewModelIsTorchEnabledInverse = !viewModelIsTorchEnabledGet;
                // A second pair of branch bits for the inverted value: 0x800000 when the torch is
                // off and 0x400000 when it is on. Exactly one of 0x20000 and 0x800000 is set
                // whenever this block runs, so the 0x820000 test below reads torch availability
                // after every torch-related change.
                if((dirtyFlags & 0xe001L) != 0) {
                    if(viewModelIsTorchEnabledInverse) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }


            // Switch-camera availability only feeds mboundView3's visibility; a missing observable
            // leaves it false, hiding the view.
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSwitchCameraEnabled()
                        viewModelIsSwitchCameraEnabled = viewModel.isSwitchCameraEnabled();
                    }
                    updateRegistration(1, viewModelIsSwitchCameraEnabled);


                    if (viewModelIsSwitchCameraEnabled != null) {
                        // read viewModel.isSwitchCameraEnabled().get()
                        viewModelIsSwitchCameraEnabledGet = viewModelIsSwitchCameraEnabled.get();
                    }
            }


            // The inverse is computed so that preview gets the opposite visibility of the still
            // image. With getShotPreviewVisible() true the image shows and the live preview hides;
            // with a null view model the image hides and the preview shows.
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShotPreviewVisible()
                        viewModelShotPreviewVisible = viewModel.getShotPreviewVisible();
                    }
                    updateRegistration(2, viewModelShotPreviewVisible);


                    if (viewModelShotPreviewVisible != null) {
                        // read viewModel.getShotPreviewVisible().get()
                        viewModelShotPreviewVisibleGet = viewModelShotPreviewVisible.get();
                    }


                    // read !viewModel.getShotPreviewVisible().get()
                    viewModelShotPreviewVisibleInverse = !viewModelShotPreviewVisibleGet;
            }


            // Mask bitmap, null when there is no view model or the field holds null; that null is
            // still passed on to bindImageBitmap.
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getMaskImage()
                        viewModelMaskImage = viewModel.getMaskImage();
                    }
                    updateRegistration(3, viewModelMaskImage);


                    if (viewModelMaskImage != null) {
                        // read viewModel.getMaskImage().get()
                        viewModelMaskImageGet = viewModelMaskImage.get();
                    }
            }


            // Header string for mboundView4, left null when it cannot be read.
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHeaderText()
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
                    updateRegistration(4, viewModelHeaderText);


                    if (viewModelHeaderText != null) {
                        // read viewModel.getHeaderText().get()
                        viewModelHeaderTextGet = viewModelHeaderText.get();
                    }
            }


            // getShotInProgress() yields three values: the raw flag for progressBar, its inverse
            // for btnCapture's clickability, and an alpha. For example, true gives alpha 0.5 and
            // clickable false, while false or a null view model gives alpha 1.0 and clickable
            // true.
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShotInProgress()
                        viewModelShotInProgress = viewModel.getShotInProgress();
                    }
                    updateRegistration(5, viewModelShotInProgress);


                    if (viewModelShotInProgress != null) {
                        // read viewModel.getShotInProgress().get()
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


                    // read !viewModel.getShotInProgress().get()
                    viewModelShotInProgressInverse = !viewModelShotInProgressGet;
                    // read viewModel.getShotInProgress().get() ? 0.5f : 1f
                    if(viewModelShotInProgressGet) {
                        viewModelShotInProgressAlpha = 0.5f;
                    }
                    else {
                        viewModelShotInProgressAlpha = 1.0f;
                    }
            }


            // Shot availability decides only btnCapture's visibility, independently of the alpha
            // and clickability set from the shot-in-progress value.
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShotAvailable()
                        viewModelIsShotAvailable = viewModel.isShotAvailable();
                    }
                    updateRegistration(6, viewModelIsShotAvailable);


                    if (viewModelIsShotAvailable != null) {
                        // read viewModel.isShotAvailable().get()
                        viewModelIsShotAvailableGet = viewModelIsShotAvailable.get();
                    }
            }


            // This is the reverse of the shot-in-progress alpha mapping: enabled gives 1.0, and
            // disabled or missing gives 0.5, so with a null view model btnDone is drawn dimmed.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneEnabled()
                        viewModelIsDoneEnabled = viewModel.isDoneEnabled();
                    }
                    updateRegistration(7, viewModelIsDoneEnabled);


                    if (viewModelIsDoneEnabled != null) {
                        // read viewModel.isDoneEnabled().get()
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


                    // read viewModel.isDoneEnabled().get() ? 1f : 0.5f
                    if(viewModelIsDoneEnabledGet) {
                        viewModelIsDoneEnabledAlpha = 1.0f;
                    }
                    else {
                        viewModelIsDoneEnabledAlpha = 0.5f;
                    }
            }


            // Preview bitmap for mboundView2, bound separately from that view's visibility.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getShotPreviewImage()
                        viewModelShotPreviewImage = viewModel.getShotPreviewImage();
                    }
                    updateRegistration(8, viewModelShotPreviewImage);


                    if (viewModelShotPreviewImage != null) {
                        // read viewModel.getShotPreviewImage().get()
                        viewModelShotPreviewImageGet = viewModelShotPreviewImage.get();
                    }
            }


            // Camera-launch progress only toggles mboundView12.
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLaunchCameraInProgress()
                        viewModelLaunchCameraInProgress = viewModel.getLaunchCameraInProgress();
                    }
                    updateRegistration(9, viewModelLaunchCameraInProgress);


                    if (viewModelLaunchCameraInProgress != null) {
                        // read viewModel.getLaunchCameraInProgress().get()
                        viewModelLaunchCameraInProgressGet = viewModelLaunchCameraInProgress.get();
                    }
            }


            // isDoneVisible() gives btnDone's visibility; with a null view model it is false and
            // the button is hidden.
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneVisible()
                        viewModelIsDoneVisible = viewModel.isDoneVisible();
                    }
                    updateRegistration(10, viewModelIsDoneVisible);


                    if (viewModelIsDoneVisible != null) {
                        // read viewModel.isDoneVisible().get()
                        viewModelIsDoneVisibleGet = viewModelIsDoneVisible.get();
                    }
            }


            // Mask visibility for mboundView7.
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getMaskVisible()
                        viewModelMaskVisible = viewModel.getMaskVisible();
                    }
                    updateRegistration(11, viewModelMaskVisible);


                    if (viewModelMaskVisible != null) {
                        // read viewModel.getMaskVisible().get()
                        viewModelMaskVisibleGet = viewModelMaskVisible.get();
                    }
            }


            // 0xd000 is bit 12 plus the view-model and initial bits. It re-reads isDoneEnabled()
            // into slot 12 so btnDone's clickability updates on its own bit, apart from the alpha
            // read through slot 7.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDoneEnabled()
                        viewModelIsDoneEnabled1 = viewModel.isDoneEnabled();
                    }
                    updateRegistration(12, viewModelIsDoneEnabled1);


                    if (viewModelIsDoneEnabled1 != null) {
                        // read viewModel.isDoneEnabled().get()
                        viewModelIsDoneEnabled1Get = viewModelIsDoneEnabled1.get();
                    }
            }
        }
        // the torch availability is only needed once the torch state has been resolved
        if ((dirtyFlags & 0x820000L) != 0) {

                // With a null view model, updateRegistration(13, null) drops the old subscription
                // and availability stays false, which hides both torch buttons.
                if (viewModel != null) {
                    // read viewModel.isTorchAvailable()
                    viewModelIsTorchAvailable = viewModel.isTorchAvailable();
                }
                updateRegistration(13, viewModelIsTorchAvailable);


                if (viewModelIsTorchAvailable != null) {
                    // read viewModel.isTorchAvailable().get()
                    viewModelIsTorchAvailableGet = viewModelIsTorchAvailable.get();
                }
        }

        // Each torch button is visible only if the torch is available and in the matching state.
        // With enabled true and available true, btnTorchOn shows and btnTorchOff hides; with
        // enabled false and available true it is the reverse; with available false both hide.
        if ((dirtyFlags & 0xe001L) != 0) {

                // read viewModel.isTorchEnabled().get() ? viewModel.isTorchAvailable().get() : false
                torchOnVisible = ((viewModelIsTorchEnabledGet) ? (viewModelIsTorchAvailableGet) : (false));
                // read !viewModel.isTorchEnabled().get() ? viewModel.isTorchAvailable().get() : false
                torchOffVisible = ((viewModelIsTorchEnabledInverse) ? (viewModelIsTorchAvailableGet) : (false));
        }
        // Apply phase: each view is updated only when a bit behind its value is set, so unchanged
        // views are left alone. Here btnCapture's alpha and clickability and progressBar's
        // visibility follow getShotInProgress().
        if ((dirtyFlags & 0xc020L) != 0) {

            // View.setAlpha exists only from API level 11, so older platforms skip the fade.
            if (getBuildSdkInt() >= 11) {

                this.btnCapture.setAlpha(viewModelShotInProgressAlpha);
            }
            // The adapter attaches mCallback5 and sets clickable to the inverse of
            // shot-in-progress, so taps are ignored during a shot without removing the listener.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.btnCapture, mCallback5, viewModelShotInProgressInverse);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.progressBar, viewModelShotInProgressGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnCapture, viewModelIsShotAvailableGet);
        }
        // Listeners that never change are attached only on the initial pass (0x8000). A new view
        // model needs no re-attachment because the callbacks read mViewModel at click time.
        // btnTorchOff and btnTorchOn both end in onToggleTorch.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.btnClose.setOnClickListener(mCallback6);
            this.btnTorchOff.setOnClickListener(mCallback3);
            this.btnTorchOn.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback1);
        }
        // btnDone's dimming, under the same API 11 guard as btnCapture.
        if ((dirtyFlags & 0xc080L) != 0) {

            if (getBuildSdkInt() >= 11) {

                this.btnDone.setAlpha(viewModelIsDoneEnabledAlpha);
            }
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnDone, viewModelIsDoneVisibleGet);
        }
        // Uses the slot-12 value, so btnDone keeps mCallback4 attached but is clickable only while
        // isDoneEnabled() is true.
        if ((dirtyFlags & 0xd000L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.btnDone, mCallback4, viewModelIsDoneEnabled1Get);
        }
        // Applies the two torch visibilities computed above; both cannot be true at once.
        if ((dirtyFlags & 0xe001L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnTorchOff, torchOffVisible);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.btnTorchOn, torchOnVisible);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView12, viewModelLaunchCameraInProgressGet);
        }
        // mboundView2's bitmap and visibility are applied under different bits, so a new bitmap
        // leaves its visibility as it was.
        if ((dirtyFlags & 0xc100L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindImageBitmap(this.mboundView2, viewModelShotPreviewImageGet);
        }
        // preview always receives the inverse of mboundView2's visibility.
        if ((dirtyFlags & 0xc004L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView2, viewModelShotPreviewVisibleGet);
            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.preview, viewModelShotPreviewVisibleInverse);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            online.lanvavex.app.utils.BindingAdapter.bindVisible(this.mboundView3, viewModelIsSwitchCameraEnabledGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelHeaderTextGet);
        }
        // Mask bitmap for mboundView7; its visibility follows separately under bit 0x800.
        if ((dirtyFlags & 0xc008L) != 0) {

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
        boolean vMviewModelNull = false;

        // mViewModel is read into a local first so the null check and the call use the same
        // instance, and a click with no view model does nothing. Source ids come from the
        // constructor: 6 close, 2 and 3 torch toggle, 5 capture, 1 switch camera, 4 done. Any
        // other id makes no call.
        switch(sourceId) {
            case 6: {
                // viewModel.onClose()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onClose();
                }
                break;
            }
            // btnTorchOn here and btnTorchOff (id 3 below) both call onToggleTorch, so the view
            // model does not learn which one was tapped; its torch state then decides which of the
            // two is visible.
            case 2: {
                // viewModel.onToggleTorch()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onToggleTorch();
                }
                break;
            }
            // btnCapture is made non-clickable while getShotInProgress() is true, so taps during a
            // shot normally do not reach this call.
            case 5: {
                // viewModel.onTakePhoto()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onTakePhoto();
                }
                break;
            }
            case 1: {
                // viewModel.onSwitchCamera()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onSwitchCamera();
                }
                break;
            }
            // btnDone's clickability follows isDoneEnabled() through slot 12, so this call is
            // reached only while done is enabled, barring programmatic clicks.
            case 4: {
                // viewModel.onDone()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onDone();
                }
                break;
            }
            case 3: {
                // viewModel.onToggleTorch()
                vMviewModelNull = (viewModel) != (null);
                if (vMviewModelNull) {


                    viewModel.onToggleTorch();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isTorchEnabled()
        flag 1 (0x2L): viewModel.isSwitchCameraEnabled()
        flag 2 (0x4L): viewModel.getShotPreviewVisible()
        flag 3 (0x8L): viewModel.getMaskImage()
        flag 4 (0x10L): viewModel.getHeaderText()
        flag 5 (0x20L): viewModel.getShotInProgress()
        flag 6 (0x40L): viewModel.isShotAvailable()
        flag 7 (0x80L): viewModel.isDoneEnabled()
        flag 8 (0x100L): viewModel.getShotPreviewImage()
        flag 9 (0x200L): viewModel.getLaunchCameraInProgress()
        flag 10 (0x400L): viewModel.isDoneVisible()
        flag 11 (0x800L): viewModel.getMaskVisible()
        flag 12 (0x1000L): viewModel.isDoneEnabled()
        flag 13 (0x2000L): viewModel.isTorchAvailable()
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): initial binding
        flag 16 (0x10000L): viewModel.isTorchEnabled().get() is false
        flag 17 (0x20000L): viewModel.isTorchEnabled().get() is true
        flag 18 (0x40000L): viewModel.getShotInProgress().get() is false
        flag 19 (0x80000L): viewModel.getShotInProgress().get() is true
        flag 20 (0x100000L): viewModel.isDoneEnabled().get() is false
        flag 21 (0x200000L): viewModel.isDoneEnabled().get() is true
        flag 22 (0x400000L): !viewModel.isTorchEnabled().get() is false
        flag 23 (0x800000L): !viewModel.isTorchEnabled().get() is true
    flag mapping end*/
}
