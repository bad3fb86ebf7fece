/*
 * Resolves the disconnect promise with true once revoking Google Fit access succeeds.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import com.facebook.react.bridge.Promise;
import com.google.android.gms.tasks.OnSuccessListener;

final class SignInSuccessListener implements OnSuccessListener<Void> {
    final Promise promise;

    SignInSuccessListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public final void onSuccess(Void result) {
        this.promise.resolve(true);
    }
}
