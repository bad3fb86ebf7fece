/*
 * Checks that starting MainActivity brings up MainApplication, the default notification channel,
 * the five native modules and the JS root component.
 */
package dev.pelberio.walkingpadr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
  @Test
  public void mainActivityStartsTheAppWithItsChannelAndModules() {
    App app = new App();

    assertTrue(app.activity.getApplication() instanceof MainApplication);
    // getNotificationChannel returns null for an unknown id, so a missing channel fails the next
    // line with a NullPointerException.
    NotificationChannel channel = app.activity.getSystemService(NotificationManager.class)
        .getNotificationChannel(app.activity.getString(R.string.default_notification_channel_id));
    assertEquals(app.activity.getString(R.string.default_notification_channel_name), channel.getName().toString());
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

    for (String name : List.of("ForegroundServiceModule", "KeepAwakeModule", "InAppUpdateModule",
        "InAppReviewModule", "GoogleFitModule")) {
      // Each module's getName must equal the name it is looked up by.
      assertEquals(name, app.reactContext.getNativeModule(name).getName());
    }
    // The React context must point at this activity, which KeepAwakeModule reads through
    // getCurrentActivity.
    assertSame(app.activity, app.reactContext.getCurrentActivity());
    List<Object> run = app.reactContext.getJSCalls().get(0);
    // The first call into JS runs the component named by MainActivity.getMainComponentName.
    assertEquals(List.of("AppRegistry.runApplication", "walkingpadr1"), run.subList(0, 2));
  }
}
