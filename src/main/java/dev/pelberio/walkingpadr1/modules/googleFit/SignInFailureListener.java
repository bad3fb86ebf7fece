/*
 * Resolves the disconnect promise with false when revoking Google Fit access fails; the exception
 * itself is dropped.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import com.facebook.react.bridge.Promise;
import com.google.android.gms.tasks.OnFailureListener;

final class SignInFailureListener implements OnFailureListener {
    final Promise promise;

    SignInFailureListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public final void onFailure(Exception error) {
        promise.resolve(false);
    }
}
