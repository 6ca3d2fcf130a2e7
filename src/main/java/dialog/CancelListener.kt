package dialog

/**
 * What the app-close dialog does when the user stays and picks one of its image links
 * (AppCloseDialog.onDismissCallback; imported as dialog.RemoteConfig in AppCloseDialog and dialog.CancelListener in
 * SCWebViewActivity; missing from the first commit). [callback] gets the URL to open.
 */
class CancelListener(@JvmField val callback: (String) -> Any?)
