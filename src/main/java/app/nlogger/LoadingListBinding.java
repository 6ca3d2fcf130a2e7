/*
 * Holds final references to a text view, a group, a circular progress indicator and a recycler
 * view, each set once by the constructor.
 */
package app.nlogger;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LoadingListBinding {
	public final TextView textView;
	public final Group group;
	public final CircularProgressIndicator progress;
	public final RecyclerView recyclerView;

	/**
	 * The root layout is accepted but not stored, so it cannot be reached through this object.
	 */
	public LoadingListBinding(ConstraintLayout constraintLayout, TextView textView2, Group group, CircularProgressIndicator circularProgress, RecyclerView recyclerView) {
		this.textView = textView2;
		this.group = group;
		this.progress = circularProgress;
		this.recyclerView = recyclerView;
	}
}
