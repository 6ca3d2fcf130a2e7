// Stand-in for the unserved androidx data-binding runtime (databinding-adapters): its mapper, which maps no layouts.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.b_2;
import androidx.databinding.c_2;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends b_2 {
    @Override
    public List<b_2> a() {
        return Collections.emptyList();
    }

    @Override
    public ViewDataBinding b(c_2 component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(c_2 component, View[] views, int layoutId) {
        return null;
    }
}
