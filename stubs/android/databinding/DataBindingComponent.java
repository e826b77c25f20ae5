// Stand-in for the data-binding compiler's generated DataBindingComponent (android.databinding): the app's
// layouts use no binding adapters, so the generated interface is empty.
package android.databinding;

public interface DataBindingComponent {
}
