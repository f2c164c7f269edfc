// Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (normally made by the
// build for binding adapters). The app's layouts use no binding adapters, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
