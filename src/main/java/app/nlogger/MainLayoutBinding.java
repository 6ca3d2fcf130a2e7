/*
 * Keeps only the toolbar title view; the constructor also accepts the root layout, tab layout,
 * toolbar and pager but stores none of them.
 */
package app.nlogger;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class MainLayoutBinding {
	public final TextView toolbarTitle;

	public MainLayoutBinding(CoordinatorLayout coordinatorLayout, TabLayout bookmarkPager, MaterialToolbar toolbar, TextView toolbarTitle, ViewPager viewPager) {
		this.toolbarTitle = toolbarTitle;
	}
}
