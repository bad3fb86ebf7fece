/*
 * Settles showUpdateDialog when fetching update info fails: it resolves the promise, never
 * rejecting it, with success false and the exception's text as the error.
 */
package dev.pelberio.walkingpadr1.modules.inAppUpdate;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.play.core.tasks.OnFailureListener;

final class UpdateDialogFailureListener implements OnFailureListener {

    final WritableMap map;
    final Promise promise;

    UpdateDialogFailureListener(WritableMap map, Promise promise) {
      this.map = map;
      this.promise = promise;
    }

    @Override
    public final void onFailure(Exception error) {
      this.map.putBoolean("success", false);
      this.map.putString("error", error.toString());
      this.promise.resolve(this.map);
    }
  }
