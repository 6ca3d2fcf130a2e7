package app.dto

/**
 * Request of the app-card login's first step (settlement code for the card app); the caller sends it empty.
 * The first commit lacks it; written from AppCardLoginActivity.submitLogin.
 */
class AppCardLoginRequest
