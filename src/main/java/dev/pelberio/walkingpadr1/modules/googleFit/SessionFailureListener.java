/*
 * Handles a failed Google Fit session insert by adding success false and the exception text as
 * errorMessage to the result map it was given, then resolving the promise with that map.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnFailureListener;

final class SessionFailureListener implements OnFailureListener {
    final WritableMap map;
    final Promise promise;

    SessionFailureListener(
            WritableMap map,
            Promise promise
    ) {
        this.map = map;
        this.promise = promise;
    }

    @Override
    public final void onFailure(Exception error) {
        this.map.putBoolean("success", false);
        this.map.putString("errorMessage", error.toString());
        this.promise.resolve(this.map);
    }
}
