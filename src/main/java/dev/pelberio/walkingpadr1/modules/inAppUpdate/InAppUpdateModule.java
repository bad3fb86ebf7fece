/*
 * Bridges the Play in-app update API to JavaScript. checkNeedsUpdate resolves a map of
 * availability and version details, showUpdateDialog starts a flexible or immediate update, and
 * getAppVersionCode reports the installed version code. Progress comes back as events, not promise
 * results. Install-state changes go out under EVENT_STATUS_KEY while JavaScript has switched the
 * subscription flag on. The update flow's activity result goes out under EVENT_RESULT_KEY.
 * getConstants publishes the event names and the numeric codes these maps carry.
 */
package dev.pelberio.walkingpadr1.modules.inAppUpdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import dev.pelberio.walkingpadr1.PlayStoreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class InAppUpdateModule extends ReactContextBaseJavaModule implements
        InstallStateUpdatedListener,
        ActivityEventListener {

  /**
   * Passed to startUpdateFlowForResult and matched in onActivityResult, so only results of the
   * update flow become events.
   */
  private static final int IN_APP_UPDATE_REQUEST_CODE = 42139;

  private final AppUpdateManager appUpdateManager;
  private final ReactApplicationContext context;
  /**
   * Starts false and is set only through setStatusUpdateSubscription; while false, install-state
   * callbacks are dropped.
   */
  private boolean subscribedToUpdateStatuses;
  private static String EVENT_RESULT_KEY = "in_app_update_result";
  private static String EVENT_STATUS_KEY = "in_app_update_status";

  public InAppUpdateModule(ReactApplicationContext context) {
    super(context);

    this.context = context;
    appUpdateManager = AppUpdateManagerFactory.create(context);
    // Registered for the module's whole life; the subscription flag alone decides whether updates
    // reach JavaScript.
    appUpdateManager.registerListener(this);

    context.addActivityEventListener(this);
  }

  @Override
  public void onStateUpdate(InstallState state) {
    if (subscribedToUpdateStatuses) {
      WritableMap map = Arguments.createMap();
      // Byte counts are read only while the status is 2, INSTALL_STATUS_DOWNLOADING. Other states
      // send 0 for both, and counts are sent as decimal strings of the long values.
      if (state.installStatus() == 2) {
        map.putString("bytesDownloaded", String.valueOf(state.bytesDownloaded()));
        map.putString("totalBytesToDownload", String.valueOf(state.totalBytesToDownload()));
      } else {
        map.putString("bytesDownloaded", String.valueOf(0));
        map.putString("totalBytesToDownload", String.valueOf(0));
      }
      map.putInt("status", state.installStatus());
      emitToJS(EVENT_STATUS_KEY, map);
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case IN_APP_UPDATE_REQUEST_CODE:
        WritableMap map = Arguments.createMap();
        int status;
        // RESULT_OK maps to 1 and any other result to 6, which getConstants names
        // INSTALL_STATUS_PENDING and INSTALL_STATUS_CANCELED.
        if (resultCode == Activity.RESULT_OK) {
          status = 1;
        } else {
          status = 6;
        }
        map.putInt("status", status);
        emitToJS(EVENT_RESULT_KEY, map);
        break;
      default:
        break;
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
  }

  // Send the event to the JS layer
  private final void emitToJS(String eventName, ReadableMap params) {
    ReactContext reactContext = getReactApplicationContext();
    // Events are sent only while a JS instance is active, and are dropped otherwise; an emit that
    // throws is logged, not propagated.
    if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
      try {
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

        jsModule.emit(eventName, params);
      } catch (Exception error) {
        Log.wtf("InAppUpdate_emitToJS", "Error sending event: " + eventName, error);
      }
    }
  }

  @ReactMethod
  public final void setStatusUpdateSubscription(boolean subscribedToUpdateStatuses) {
    this.subscribedToUpdateStatuses = subscribedToUpdateStatuses;
  }

  @ReactMethod
  public final void checkNeedsUpdate(Promise promise) {
    final WritableMap map = Arguments.createMap();

    // Without the Play Store the query is skipped, and the promise resolves as if no update
    // exists: availability 1 (UPDATE_NOT_AVAILABLE) and version code 0.
    if (!PlayStoreUtils.INSTANCE.isPlayStoreAvailable(context)) {
      map.putInt("updateAvailability", 1);
      map.putInt("availableVersionCode", 0);
      promise.resolve(map);
      return;

    }
    final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

    // Both listeners share one map and promise; the task calls only one of them, so the promise is
    // resolved once.
    appUpdateInfoTask.addOnFailureListener(new UpdateInfoFailureListener(map, promise));

    appUpdateInfoTask.addOnSuccessListener(new UpdateInfoSuccessListener(map, promise));
  }

  /**
   * addListener and removeListeners keep no state; event delivery is governed by the subscription
   * flag instead.
   */
  @ReactMethod
  public final void addListener(String eventName) {
  }

  @ReactMethod
  public final void removeListeners(double count) {
  }

  /**
   * updateType is 0 for flexible or 1 for immediate. A success of true means only that the flow
   * started; its outcome arrives later as an EVENT_RESULT_KEY event.
   */
  @ReactMethod
  public final void showUpdateDialog(final int updateType, final Promise promise) {
    final WritableMap result = Arguments.createMap();
    final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

    appUpdateInfoTask.addOnFailureListener(new UpdateDialogFailureListener(result, promise));

    appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

      @Override
      public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        // 2 is UPDATE_AVAILABLE; any other availability, including 3 (developer triggered),
        // resolves as not available.
        if (appUpdateInfo.updateAvailability() != 2) {
          result.putBoolean("success", false);
          result.putString("error", "Update is not available");
          promise.resolve(result);
          return;
        }

        if (!appUpdateInfo.isUpdateTypeAllowed(updateType)) {
          result.putBoolean("success", false);
          result.putString("error", "Update type: " + updateType + " is not allowed");
          promise.resolve(result);
          return;
        }

        try {
          Activity currentActivity = getCurrentActivity();
          // Throws when no activity is in the foreground, so that case resolves through the catch
          // with the exception text.
          Objects.requireNonNull(currentActivity);
          appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, currentActivity, InAppUpdateModule.IN_APP_UPDATE_REQUEST_CODE);
          result.putBoolean("success", true);
          promise.resolve(result);
        } catch (Exception e) {
          result.putBoolean("success", false);
          result.putString("error", e.toString());
          promise.resolve(result);
        }
      }
    });
  }

  @ReactMethod
  public final void completeUpdate() {
    appUpdateManager.completeUpdate();
  }

  @ReactMethod
  public final void getAppVersionCode(Promise promise) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String versionCode;

      // From API 28 the long version code is read; older releases only expose the int field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        versionCode = String.valueOf(packageInfo.getLongVersionCode());
      } else {
        versionCode = String.valueOf(packageInfo.versionCode);
      }
      promise.resolve(versionCode);
    } catch (Exception e) {
      // A lookup failure resolves "0" rather than rejecting, so callers always receive a string.
      promise.resolve("0");
    }
  }

  @Override
  public Map<String, Object> getConstants() {
    // These numbers must match those written in onStateUpdate, onActivityResult, showUpdateDialog
    // and the listener maps.
    Map<String, Object> constants = new HashMap<>();

    constants.put("EVENT_RESULT_KEY", EVENT_RESULT_KEY);
    constants.put("EVENT_STATUS_KEY", EVENT_STATUS_KEY);

    constants.put("UPDATE_UNKNOWN", 0);
    constants.put("UPDATE_NOT_AVAILABLE", 1);
    constants.put("UPDATE_AVAILABLE", 2);
    constants.put("UPDATE_DEVELOPER_TRIGGERED", 3);

    constants.put("INSTALL_STATUS_UNKNOWN", 0);
    constants.put("INSTALL_STATUS_PENDING", 1);
    constants.put("INSTALL_STATUS_DOWNLOADING", 2);
    constants.put("INSTALL_STATUS_INSTALLING", 3);
    constants.put("INSTALL_STATUS_INSTALLED", 4);
    constants.put("INSTALL_STATUS_FAILED", 5);
    constants.put("INSTALL_STATUS_CANCELED", 6);
    constants.put("INSTALL_STATUS_DOWNLOADED", 11);

    constants.put("APP_UPDATE_FLEXIBLE", 0);
    constants.put("APP_UPDATE_IMMEDIATE", 1);
    return constants;
  }

  @Override
  public String getName() {
    return "InAppUpdateModule";
  }

}
