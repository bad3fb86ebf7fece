/*
 * Settles checkNeedsUpdate on success by copying fields of the fetched update info into the shared
 * map and resolving the promise with it.
 */
package dev.pelberio.walkingpadr1.modules.inAppUpdate;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

final class UpdateInfoSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    final WritableMap map;
    final Promise promise;

    UpdateInfoSuccessListener(WritableMap map, Promise promise) {
      this.map = map;
      this.promise = promise;
    }

    @Override
    public final void onSuccess(AppUpdateInfo appUpdateInfo) {
      int updateAvailability = appUpdateInfo.updateAvailability();

      this.map.putInt("updateAvailability", updateAvailability);
      // Type codes 1 and 0 are APP_UPDATE_IMMEDIATE and APP_UPDATE_FLEXIBLE in the update module's
      // constants.
      this.map.putBoolean("isImmediateUpdateAllowed", appUpdateInfo.isUpdateTypeAllowed(1));
      this.map.putBoolean("isFlexibleUpdateAllowed", appUpdateInfo.isUpdateTypeAllowed(0));
      this.map.putInt("updatePriority", appUpdateInfo.updatePriority());
      this.map.putInt("availableVersionCode", appUpdateInfo.availableVersionCode());
      // Put as a double because the bridge map offers int and double but no long setter.
      this.map.putDouble("totalBytes", appUpdateInfo.totalBytesToDownload());

      this.promise.resolve(this.map);
    }
  }
