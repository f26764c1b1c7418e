// Stand-in for the data binding runtime's DataBindingComponent (runtime not served): the holder of
// binding adapter instances passed through to bindings; this app needs none.
package androidx.databinding;

public interface DataBindingComponent {
}
