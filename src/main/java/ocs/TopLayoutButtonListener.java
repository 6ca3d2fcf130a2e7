package ocs;

import android.view.View;

import com.pririra.launcher.visualars.VARSTopLayout;

/** The visual-ARS top bar's button (missing from the first commit; written from VARSTopLayout): tells its handler (40001). */
public final class TopLayoutButtonListener implements View.OnClickListener {
    private final VARSTopLayout view;

    public TopLayoutButtonListener(VARSTopLayout view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        VARSTopLayout.postCode(view, VARSTopLayout.MSG_CODE_A);
    }
}
