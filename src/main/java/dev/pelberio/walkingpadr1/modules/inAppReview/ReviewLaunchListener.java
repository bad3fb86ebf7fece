/*
 * Final step of the review chain: when the launch task completes, it sets success true on the
 * request listener's map and resolves that listener's promise with it.
 */
package dev.pelberio.walkingpadr1.modules.inAppReview;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

final class ReviewLaunchListener implements OnCompleteListener<Void> {

      final ReviewRequestListener requestListener;

      ReviewLaunchListener(ReviewRequestListener listener) {
        requestListener = listener;
      }

      @Override
      public final void onComplete(Task<Void> task) {
        requestListener.map.putBoolean("success", true);
        requestListener.promise.resolve(requestListener.map);
      }
    }
