package androidx.databinding;

import android.view.View;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.databinding.ActivityApplyForMessageBindingImpl;
import com.xh.responsebrowser.databinding.ActivityHistoryBindingImpl;
import com.xh.responsebrowser.databinding.FragmentApplyForBindingImpl;
import com.xh.responsebrowser.databinding.ItemApplyForMsgBindingImpl;
import com.xh.responsebrowser.databinding.ItemHistoryBindingImpl;

/**
 * The app's data-binding mapper: the five binding layouts, each recognised by its root tag
 * "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] NAMES = {"activity_history", "activity_apply_for_message",
            "fragment_apply_for", "item_history", "item_apply_for_msg"};

    private static int[] layoutIds() {
        return new int[]{R.layout.activity_history, R.layout.activity_apply_for_message,
                R.layout.fragment_apply_for, R.layout.item_history, R.layout.item_apply_for_msg};
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int[] ids = layoutIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != layoutId) continue;
            Object tag = view.getTag();
            if (tag == null) throw new RuntimeException("view must have a tag");
            if (!("layout/" + NAMES[i] + "_0").equals(tag)) {
                throw new IllegalArgumentException("The tag for " + NAMES[i] + " is invalid. Received: " + tag);
            }
            switch (i) {
                case 0: return new ActivityHistoryBindingImpl(component, view);
                case 1: return new ActivityApplyForMessageBindingImpl(component, view);
                case 2: return new FragmentApplyForBindingImpl(component, view);
                case 3: return new ItemHistoryBindingImpl(component, view);
                default: return new ItemApplyForMsgBindingImpl(component, view);
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) return layoutIds()[i];
        }
        return 0;
    }
}
