// Stand-in for the unserved androidx data-binding runtime (databinding-runtime): DataBindingComponent (no binding adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
