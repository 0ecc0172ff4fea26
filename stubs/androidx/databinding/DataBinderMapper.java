// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime):
// maps a layout id and its root view to the layout's binding class.
package androidx.databinding;

import android.view.View;

/**
 * Unlike AndroidX, it has no View[] getDataBinder and no convertBrIdToString.
 */
public abstract class DataBinderMapper {
    /** The binding for a root view inflated from layoutId, or null if the layout is unknown. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The layout id for a root tag such as "layout/item_history_0", or 0. */
    public abstract int getLayoutId(String tag);
}
