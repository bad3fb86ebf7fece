// Stand-in for Play Core's ReviewManager, playing the Play Store's part: a review flow can be
// requested only with the Play Store app (com.android.vending) installed, and launching it
// completes, as the store's does whether or not it showed the card (see README, "Stand-ins").
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
  private final Context context;

  ReviewManager(Context context) {
    this.context = context;
  }

  public Task<ReviewInfo> requestReviewFlow() {
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return Task.forResult(new ReviewInfo());
    } catch (PackageManager.NameNotFoundException e) {
      return Task.forException(new IllegalStateException("The Play Store app is not installed", e));
    }
  }

  /**
   * Ignores both arguments and shows nothing; Play Core's may show the review card over the
   * activity.
   */
  public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
    return Task.forResult(null);
  }
}
