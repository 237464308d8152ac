/*
 * Resolves bindings for the data-binding runtime and knows one layout, fragment_camera, whose
 * tagged root gets a FragmentCameraBindingImpl; every other layout, tag or variable id gets null
 * or 0.
 */
package androidx.databinding;

import android.view.View;

import online.lanvavex.app.R;
import online.lanvavex.app.databinding.FragmentCameraBindingImpl;

/** What the data-binding compiler generates and DataBindingUtil loads: layout id to binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout id and root tag must both match, so a view carrying a different tag gets null.
        if (layoutId == R.layout.fragment_camera && "layout/fragment_camera_0".equals(view.getTag())) {
            return new FragmentCameraBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_camera_0".equals(tag) ? R.layout.fragment_camera : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 2 ? "viewModel" : null;
    }
}
