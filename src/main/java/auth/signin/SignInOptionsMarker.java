package auth.signin;

/**
 * Type of the last parameter of SignInOptions' constructor; only null is passed.
 */
final class SignInOptionsMarker {
    private SignInOptionsMarker() {
    }
}
