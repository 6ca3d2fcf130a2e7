// Stand-in for the unserved androidx data-binding runtime: b_2 is the obfuscated name of DataBinderMapper.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** DataBinderMapper under its obfuscated member names: a = collectDependencies, b/c = getDataBinder. */
public abstract class b_2 extends DataBinderMapper {
    public abstract List<b_2> a();

    public abstract ViewDataBinding b(c_2 component, View view, int layoutId);

    public abstract ViewDataBinding c(c_2 component, View[] views, int layoutId);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return b(component, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return c(component, views, layoutId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>(a());
    }
}
