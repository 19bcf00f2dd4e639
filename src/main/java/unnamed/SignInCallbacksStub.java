/*
 * Base binder stub that registers the sign-in callbacks interface descriptor for its subclasses.
 */
package unnamed;

public abstract class SignInCallbacksStub extends BinderStub {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
