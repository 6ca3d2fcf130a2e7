package dialog;

import android.app.Activity;

import com.belrelor.shopping.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.base.ClickDispatcher;

/**
 * Login-options bottom sheet (missing from the first commit; app.base.ClickDispatcher case 1 reads it as
 * LoginSheetHolder, NonMemberMenuClickListener as LoginSheet): the shown sheet and who opens the chosen login screen.
 * Its one option the code handles is the app-card login (ClickDispatcher case 1).
 */
public class LoginSheet {
    public LoginSheetListener listener;
    public BottomSheetDialog sheet;

    public LoginSheet() {
    }

    public LoginSheet(Activity activity) {
        this.sheet = new BottomSheetDialog(activity);
        this.sheet.setContentView(R.layout.bottom_sheet_login);
        this.sheet.findViewById(R.id.btn_login_app_card).setOnClickListener(new ClickDispatcher(1, this));
    }

    public void show() {
        this.sheet.show();
    }
}
