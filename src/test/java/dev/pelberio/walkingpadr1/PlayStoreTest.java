/*
 * Checks InAppUpdateModule and InAppReviewModule against Play Store state the test sets up.
 * App.install decides which Google apps exist, and AppUpdateManager.setOfferedUpdate sets a static
 * update offer that the @After method resets. Promise results are read right after each call, and
 * JS events are picked out of the React context's call log by name.
 */
package dev.pelberio.walkingpadr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReadableMap;
import com.google.android.play.core.appupdate.AppUpdateManager;

import dev.pelberio.walkingpadr1.modules.inAppReview.InAppReviewModule;
import dev.pelberio.walkingpadr1.modules.inAppUpdate.InAppUpdateModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayStoreTest {
  @After
  public void offerNothing() {
    // The offer is static and would otherwise carry into the next test.
    AppUpdateManager.setOfferedUpdate(0, 0, 0);
  }

  /**
   * Reads the result as soon as the method returns, so it fits only methods that settle
   * synchronously; otherwise map() yields null.
   */
  private static ReadableMap call(java.util.function.Consumer<App.Result> method) {
    App.Result result = new App.Result();
    method.accept(result);
    return result.map();
  }

  /** The JS events of one name, in order. */
  private static List<ReadableMap> events(App app, String name) {
    List<ReadableMap> events = new ArrayList<>();
    for (List<Object> call : app.reactContext.getJSCalls()) {
      // Events arrive as RCTDeviceEventEmitter.emit calls whose second element is the event name
      // and whose third is the payload.
      if (call.get(0).equals("RCTDeviceEventEmitter.emit") && call.get(1).equals(name)) {
        events.add((ReadableMap) call.get(2));
      }
    }
    return events;
  }

  @Test
  public void updateCheckWithoutAndWithThePlayStore() throws Exception {
    App app = new App();
    InAppUpdateModule module = app.module("InAppUpdateModule");
    // Without the Play Store, availability is 1 and the version code 0.
    ReadableMap noStore = call(module::checkNeedsUpdate);
    assertEquals(1, noStore.getInt("updateAvailability"));
    assertEquals(0, noStore.getInt("availableVersionCode"));

    App.install("com.android.vending");
    // This offer yields availability 2, priority 4, version code 2, 5000 total bytes and both
    // update types allowed.
    AppUpdateManager.setOfferedUpdate(2, 4, 5000, 0, 1);
    ReadableMap offered = call(module::checkNeedsUpdate);
    assertEquals(2, offered.getInt("updateAvailability"));
    assertTrue(offered.getBoolean("isImmediateUpdateAllowed"));
    assertTrue(offered.getBoolean("isFlexibleUpdateAllowed"));
    assertEquals(4, offered.getInt("updatePriority"));
    assertEquals(2, offered.getInt("availableVersionCode"));
    assertEquals(5000.0, offered.getDouble("totalBytes"), 0);

    App.Result versionCode = new App.Result();
    module.getAppVersionCode(versionCode);
    // The installed version code comes back as a string.
    assertEquals("1", versionCode.value);
    // UPDATE_AVAILABLE matches the availability 2 reported above.
    assertEquals(2, module.getConstants().get("UPDATE_AVAILABLE"));
  }

  @Test
  public void updateDialogRefusesWhatIsNotOffered() throws Exception {
    App app = new App();
    App.install("com.android.vending");
    InAppUpdateModule module = app.module("InAppUpdateModule");
    // With the store present but no offer, type 0 is refused.
    ReadableMap none = call(result -> module.showUpdateDialog(0, result));
    assertEquals("Update is not available", none.getString("error"));

    AppUpdateManager.setOfferedUpdate(2, 0, 5000, 0);
    ReadableMap immediate = call(result -> module.showUpdateDialog(1, result));
    assertFalse(immediate.getBoolean("success"));
    // This offer lets type 0 through, as the next test shows, but refuses type 1.
    assertEquals("Update type: 1 is not allowed", immediate.getString("error"));
  }

  @Test
  public void updateFlowReportsTheDialogResultAndInstallStatesWhileSubscribed() throws Exception {
    App app = new App();
    App.install("com.android.vending");
    AppUpdateManager.setOfferedUpdate(2, 0, 5000, 0);
    InAppUpdateModule module = app.module("InAppUpdateModule");
    ShadowActivity screen = shadowOf(app.activity);

    assertTrue(call(result -> module.showUpdateDialog(0, result)).getBoolean("success"));
    ShadowActivity.IntentForResult update = screen.getNextStartedActivityForResult();
    // showUpdateDialog starts the update screen for a result with request code 42139.
    assertEquals(42139, update.requestCode);
    screen.receiveResult(update.intent, Activity.RESULT_OK, new Intent());
    // While unsubscribed, no status events are sent, though the dialog result event still is.
    assertEquals(0, events(app, "in_app_update_status").size());

    module.setStatusUpdateSubscription(true);
    call(result -> module.showUpdateDialog(0, result));
    // The second dialog is answered with RESULT_CANCELED and no data intent.
    screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    module.completeUpdate();

    List<ReadableMap> results = events(app, "in_app_update_result");
    // One result event per dialog: status 1 for the accepted one and 6 for the cancelled one.
    assertEquals(1, results.get(0).getInt("status"));
    assertEquals(6, results.get(1).getInt("status"));
    List<ReadableMap> states = events(app, "in_app_update_status");
    // Five status events are sent once subscribed.
    assertEquals(5, states.size());
    assertEquals(2, states.get(1).getInt("status"));
    // Byte counts reach JS as strings.
    assertEquals("5000", states.get(1).getString("bytesDownloaded"));
    assertEquals("5000", states.get(1).getString("totalBytesToDownload"));
    assertEquals(11, states.get(2).getInt("status"));
    assertEquals("0", states.get(2).getString("bytesDownloaded"));
    assertEquals(4, states.get(4).getInt("status"));
  }

  @Test
  public void reviewNeedsPlayServicesAndAnActivity() throws Exception {
    App app = new App();
    InAppReviewModule module = app.module("InAppReviewModule");
    App.install("com.android.vending");
    App.Result available = new App.Result();
    module.isAvailable(available);
    // The Play Store alone is not enough: a review also needs the Play services package.
    assertEquals(false, available.value);
    assertEquals("ERROR_GOOGLE_SERVICES_NOT_AVAILABLE", call(module::showReviewDialog).getString("error"));

    App.install("com.google.android.gms");
    module.isAvailable(available);
    assertEquals(true, available.value);
    assertTrue(call(module::showReviewDialog).getBoolean("success"));

    app.controller.pause().stop().destroy();
    // With the activity destroyed, the review flow has nothing to launch from.
    assertEquals("ERROR_NO_ACTIVITY_TO_LAUNCH_REVIEW_FLOW", call(module::showReviewDialog).getString("error"));
  }
}
