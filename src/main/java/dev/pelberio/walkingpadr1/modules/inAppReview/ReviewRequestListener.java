/*
 * Handles completion of the review-info request. If the request failed, or no activity is in the
 * foreground, it resolves the shared map with success false and an error. Otherwise it launches
 * the review flow with the fetched info and leaves the promise for ReviewLaunchListener to
 * resolve.
 */
package dev.pelberio.walkingpadr1.modules.inAppReview;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    final InAppReviewModule module;
    final WritableMap map;
    final Promise promise;

    ReviewRequestListener(InAppReviewModule module, WritableMap map, Promise promise) {
      this.module = module;
      this.map = map;
      this.promise = promise;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
      if (!task.isSuccessful()) {
        map.putBoolean("success", false);
        // String.valueOf is used, so a task with no exception yields the text "null" instead of
        // throwing.
        map.putString("error", String.valueOf(task.getException()));
        promise.resolve(map);
        return;
      }

      if (module.getCurrentActivity() == null) {
        map.putBoolean("success", false);
        map.putString("error", "ERROR_NO_ACTIVITY_TO_LAUNCH_REVIEW_FLOW");
        promise.resolve(map);
        return;
      }

      final Activity activity = module.getCurrentActivity();
      final Task<Void> launchFlow = module.appReviewManager.launchReviewFlow(activity, task.getResult());

      launchFlow.addOnCompleteListener(new ReviewLaunchListener(this));
    }
  }
