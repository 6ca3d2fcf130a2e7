// Stand-in for the unserved androidx data-binding runtime (databinding-runtime): ViewDataBinding, only the members the app calls.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.belrelor.shopping.R;

/**
 * Base of the generated bindings. The app's transcriptions use both the real member names and the
 * obfuscated ones (a1 = executeBindings, b1 = executePendingBindings, d1 = hasPendingBindings,
 * f1 = invalidateAll, i1 = onFieldChange, k1 = requestRebind, m = mContainingBinding); each pair
 * delegates to its partner, so a subclass may override either name.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final int mLocalFieldCount;
    /** The binding that includes this one (real name and the obfuscated alias; either may be set). */
    public ViewDataBinding mContainingBinding;
    public ViewDataBinding m;

    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private int mInAlias; // bit per name pair, stops the two names of an unoverridden pair calling each other forever
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) { mPendingRebind = false; }
        executePendingBindings();
    };

    /** Called as {@code super(localFieldCount, root, bindingComponent)} (the real order is component, root, count). */
    protected ViewDataBinding(int localFieldCount, View root, Object bindingComponent) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mLocalFieldCount = localFieldCount;
        mRoot = root;
    }

    /** checkAndCastToBindingComponent */
    public static DataBindingComponent m(Object component) {
        return (DataBindingComponent) component;
    }

    @Override
    public View getRoot() { return mRoot; }

    private ViewDataBinding containing() { return mContainingBinding != null ? mContainingBinding : m; }

    private boolean enter(int bit) { if ((mInAlias & bit) != 0) return false; mInAlias |= bit; return true; }
    private void leave(int bit) { mInAlias &= ~bit; }

    // ---- executeBindings / a1 ----
    protected void executeBindings() { if (enter(1)) try { a1(); } finally { leave(1); } }
    public void a1() { if (enter(1)) try { executeBindings(); } finally { leave(1); } }

    // ---- hasPendingBindings / d1 ----
    public boolean hasPendingBindings() { if (!enter(2)) return false; try { return d1(); } finally { leave(2); } }
    public boolean d1() { if (!enter(2)) return false; try { return hasPendingBindings(); } finally { leave(2); } }

    // ---- invalidateAll / f1 ----
    public void invalidateAll() { if (enter(4)) try { f1(); } finally { leave(4); } }
    public void f1() { if (enter(4)) try { invalidateAll(); } finally { leave(4); } }

    // ---- onFieldChange / i1 ----
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return i1(localFieldId, fieldId, object); }
    public abstract boolean i1(int localFieldId, int fieldId, Object object);

    // ---- executePendingBindings / b1 ----
    public void executePendingBindings() {
        ViewDataBinding parent = containing();
        // an included binding runs its own bindings when its parent is executing (or it stands alone)
        if (parent == null || parent.mIsExecutingPendingBindings) {
            executeBindingsInternal();
        } else {
            parent.executePendingBindings();
        }
    }
    public final void b1() { executePendingBindings(); }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) { requestRebind(); return; }
        if (!hasPendingBindings()) return;
        mIsExecutingPendingBindings = true;
        try { executeBindings(); } finally { mIsExecutingPendingBindings = false; }
    }

    // ---- requestRebind / k1 ----
    protected void requestRebind() {
        ViewDataBinding parent = containing();
        if (parent != null) { parent.requestRebind(); return; }
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }
    public final void k1() { requestRebind(); }

    /** The binding set on a bound view's root (tag R.id.dataBinding), or null. */
    public static ViewDataBinding getBinding(View view) {
        return view != null ? (ViewDataBinding) view.getTag(R.id.dataBinding) : null;
    }

    /** Walks the views under {@code root}: tagged views ("layout/..._0", "binding_N"), views by id, included layouts. */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                       IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) return;
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        int indexInIncludes = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            if (underscore > 0 && isNumeric(tag, underscore + 1)) {
                int index = Integer.parseInt(tag.substring(underscore + 1));
                if (bindings[index] == null) bindings[index] = view;
                indexInIncludes = includes == null ? -1 : index;
                isBound = true;
            }
        } else if (tag != null && tag.startsWith("binding_") && isNumeric(tag, 8)) {
            int index = Integer.parseInt(tag.substring(8));
            if (bindings[index] == null) bindings[index] = view;
            indexInIncludes = includes == null ? -1 : index;
            isBound = true;
        }
        if (!isBound && view.getId() > 0 && viewsWithIds != null) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                boolean isInclude = false;
                if (indexInIncludes >= 0 && child.getTag() instanceof String) {
                    String childTag = (String) child.getTag();
                    if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
                        String layoutName = childTag.substring(childTag.indexOf('/') + 1, childTag.length() - 2);
                        String[] names = includes.layouts[indexInIncludes];
                        for (int j = 0; names != null && j < names.length; j++) {
                            if (layoutName.equals(names[j])) {
                                bindings[includes.indexes[indexInIncludes][j]] =
                                        DataBindingUtil.bind(component, child, includes.layoutIds[indexInIncludes][j]);
                                isInclude = true;
                                break;
                            }
                        }
                    }
                }
                if (!isInclude) mapBindings(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumeric(String s, int start) {
        if (start >= s.length()) return false;
        for (int i = start; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    /** The layouts included by a bound layout, per including view index. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /** setIncludes, called as {@code a(index, indexes, layoutIds, layouts)}. */
        public void a(int index, int[] indexes, int[] layoutIds, String[] layouts) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
