// Stand-in for the unserved androidx data-binding runtime: e_2 is the obfuscated name of DataBindingUtil (a = bind).
package androidx.databinding;

import android.view.View;

public class e_2 {
    public static ViewDataBinding a(DataBindingComponent component, View root, int layoutId) {
        return DataBindingUtil.bind(component, root, layoutId);
    }
}
