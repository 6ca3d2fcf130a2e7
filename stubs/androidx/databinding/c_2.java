// Stand-in for the unserved androidx data-binding runtime: c_2 is the obfuscated name of DataBindingComponent.
package androidx.databinding;

public interface c_2 {
}
