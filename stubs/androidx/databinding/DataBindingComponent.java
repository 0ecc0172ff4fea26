// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime,
// not served): the component interface; this app declares no component adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
