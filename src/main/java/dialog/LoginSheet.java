package dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Login-options bottom sheet (missing from the first commit; app.base.ClickDispatcher case 1 reads it as
 * LoginSheetHolder, NonMemberMenuClickListener as LoginSheet): the shown sheet and who opens the chosen login screen.
 */
public class LoginSheet {
    public LoginSheetListener listener;
    public BottomSheetDialog sheet;
}
