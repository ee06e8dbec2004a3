package app.auth.ui

/**
 * What the Google sign-in flow ends in: SignInSuccess, or GoogleSignInFailure when sign-in is not
 * available (always, in this build).
 */
abstract class GoogleSignInResult

class SignInSuccess : GoogleSignInResult()
