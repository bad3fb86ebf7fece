/*
 * Handles a successful Google Fit session insert by setting success true on the shared result map
 * and resolving the promise with it; no error message is added.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnSuccessListener;

final class SessionSuccessListener implements OnSuccessListener<Void> {
    final WritableMap map;
    final Promise promise;

    SessionSuccessListener(
            WritableMap map,
            Promise promise
    ) {
        this.map = map;
        this.promise = promise;
    }

    @Override
    public final void onSuccess(Void result) {
        this.map.putBoolean("success", true);
        this.promise.resolve(this.map);
    }
}
