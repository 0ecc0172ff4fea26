// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime):
// an observable boolean field.
package androidx.databinding;

/**
 * Unlike AndroidX's ObservableBoolean, it is not Parcelable and has no dependency-tracking
 * constructor.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /** Notifies the callbacks only when the value changes. */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
