package app.startup

/**
 * What a FIDO request is for (missing from the first commit; written from its callers): LoginButtonClickListener and
 * FingerLoginFidoResultHandler pass LOGIN (FIDO authentication, then the app login), AppSettingMemberActivity REGISTER.
 * FidoLifecycleObserver.processRequest dispatches on it.
 */
enum class ActionKind {
    LOGIN,
    REGISTER
}
