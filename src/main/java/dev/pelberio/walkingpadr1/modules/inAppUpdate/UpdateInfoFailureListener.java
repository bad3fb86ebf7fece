/*
 * Settles checkNeedsUpdate when fetching update info fails: it resolves, never rejects, with the
 * error text plus availability 1 and version code 0, the same values as the no-Play-Store case.
 */
package dev.pelberio.walkingpadr1.modules.inAppUpdate;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.play.core.tasks.OnFailureListener;

final class UpdateInfoFailureListener implements OnFailureListener {

    final WritableMap map;
    final Promise promise;

    UpdateInfoFailureListener(WritableMap map, Promise promise) {
      this.map = map;
      this.promise = promise;
    }

    @Override
    public final void onFailure(Exception error) {
      map.putString("error", error.toString());
      map.putInt("updateAvailability", 1);
      map.putInt("availableVersionCode", 0);
      promise.resolve(map);
    }
  }
