package dialog

/**
 * What the app-close dialog does on "close the app" (AppCloseDialog.bottomSheetCallback; imported as
 * dialog.SheetListener in AppCloseDialog/LoginButtonClickListener and dialog.ConfirmListener in SCWebViewActivity;
 * missing from the first commit). [callback] gets true when the user confirms.
 */
class ConfirmListener(@JvmField val callback: (Boolean) -> Any?)
