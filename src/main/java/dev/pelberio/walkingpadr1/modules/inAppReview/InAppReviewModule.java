/*
 * Exposes the Play in-app review flow to JavaScript as a React Native module. isAvailable resolves
 * a boolean from the Play Store and Play services check. showReviewDialog resolves a map with a
 * success flag and, on failure, an error string. When services are available, it requests review
 * info, and ReviewRequestListener handles the reply. That listener then launches the flow and
 * passes the same map and promise to ReviewLaunchListener, so whichever step ends the chain
 * settles the promise.
 */
package dev.pelberio.walkingpadr1.modules.inAppReview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import dev.pelberio.walkingpadr1.PlayStoreUtils;

public final class InAppReviewModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext context;

  /**
   * Package-private so ReviewRequestListener can launch the flow through the same manager that
   * requested it.
   */
  final ReviewManager appReviewManager;

  public InAppReviewModule(ReactApplicationContext context) {
    super(context);

    this.context = context;
    appReviewManager = ReviewManagerFactory.create(context);
  }

  /**
   * True only when the Play Store is present and Play services report ConnectionResult.SUCCESS.
   */
  private final boolean isGooglePlayServicesAvailable() {
    if (!PlayStoreUtils.INSTANCE.isPlayStoreAvailable(context)) {
      return false;
    }
    GoogleApiAvailability gms = GoogleApiAvailability.getInstance();
    return gms.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
  }

  @Override
  public String getName() {
    return "InAppReviewModule";
  }

  @ReactMethod
  public final void isAvailable(Promise promise) {
    promise.resolve(isGooglePlayServicesAvailable());
  }

  @ReactMethod
  public final void showReviewDialog(Promise promise) {
    final WritableMap map = Arguments.createMap();
    // Without Play services the request is never made, and the promise resolves at once with this
    // fixed error code.
    if (!isGooglePlayServicesAvailable()) {
      map.putBoolean("success", false);
      map.putString("error", "ERROR_GOOGLE_SERVICES_NOT_AVAILABLE");
      promise.resolve(map);
      return;
    }
    final Task<ReviewInfo> reviewFlow = appReviewManager.requestReviewFlow();

    reviewFlow.addOnCompleteListener(new ReviewRequestListener(this, map, promise));
  }
}
