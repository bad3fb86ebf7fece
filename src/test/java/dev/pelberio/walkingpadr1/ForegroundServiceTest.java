/*
 * Drives ForegroundServiceModule and KeepAwakeModule from Java and checks what reaches Android and
 * JS. Robolectric records service starts and stops without running them, so the tests pop the
 * recorded intents and build the service themselves. The posted notification, its channel, its
 * content intent and the headless JS task are then read back from shadows and the JS call log.
 */
package dev.pelberio.walkingpadr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.WindowManager;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import dev.pelberio.walkingpadr1.modules.foregroundService.ForegroundService;
import dev.pelberio.walkingpadr1.modules.foregroundService.ForegroundServiceModule;
import dev.pelberio.walkingpadr1.modules.keepAwake.KeepAwakeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForegroundServiceTest {
  /**
   * A HashMap, because Map.of rejects null values and the tests pass a null title and null
   * progress; name, icon and color stay fixed.
   */
  private static JavaOnlyMap options(String title, String text, Map<String, ?> progress) {
    Map<String, Object> options = new HashMap<>();
    options.put("name", "WalkTask");
    options.put("title", title);
    options.put("text", text);
    options.put("icon", "ic_notification");
    options.put("color", "#1E88E5");
    options.put("progress", progress == null ? null : JavaOnlyMap.from(progress));
    return JavaOnlyMap.from(options);
  }

  private static Map<String, Object> progress(double value) {
    // Progress out of 100, not indeterminate, with the given value.
    return Map.of("max", 100.0, "value", value, "indeterminate", false);
  }

  @Test
  public void secondStartReplacesTheFirstAndRunsInTheForeground() {
    App app = new App();
    ForegroundServiceModule module = app.module("ForegroundServiceModule");
    App.Result first = new App.Result();
    App.Result second = new App.Result();
    // Two starts back to back: the second must stop the first service and start a new one with its
    // own options.
    module.start(options("Walking", "1.0 km", progress(10)), first);
    module.start(options("Running", "2.5 km", progress(12.7)), second);
    assertNull(first.error);
    assertNull(second.error);

    ShadowApplication android = shadowOf(app.activity.getApplication());
    // getNextStartedService pops from a queue, so this takes the first start and the call below
    // takes the second.
    Intent firstIntent = android.getNextStartedService();
    assertEquals(firstIntent, android.getNextStoppedService());
    ForegroundService service = Robolectric.buildService(ForegroundService.class, android.getNextStartedService())
        .create().startCommand(0, 1).get();

    ShadowService shadow = shadowOf(service);
    // 92901 is the id the notification is posted under, also checked by the update test.
    assertEquals(92901, shadow.getLastForegroundNotificationId());
    Notification notification = shadow.getLastForegroundNotification();
    assertEquals("Running", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("2.5 km", notification.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
    // "#1E88E5" is parsed to Color.rgb(0x1E, 0x88, 0xE5) with full alpha.
    assertEquals(Color.rgb(0x1E, 0x88, 0xE5), notification.color);
    assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    // The notification's progress is an int, so the value 12.7 shows as 12, while the JS task
    // below still gets 12.7.
    assertEquals(12, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    assertEquals(notification.getChannelId(), app.activity.getSystemService(NotificationManager.class)
        .getNotificationChannel(notification.getChannelId()).getId());
    // Tapping the notification opens MainActivity.
    assertEquals(MainActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

    List<List<Object>> js = app.reactContext.getJSCalls();
    List<Object> task = js.get(js.size() - 1);
    // The headless task is the last JS call, named by the name option and carrying the options as
    // a map.
    assertEquals(List.of("AppRegistry.startHeadlessTask", 1, "WalkTask"), task.subList(0, 3));
    ReadableMap data = (ReadableMap) task.get(3);
    assertEquals("Running", data.getString("title"));
    assertEquals(12.7, data.getMap("progress").getDouble("value"), 0);
  }

  @Test
  public void startWithoutTitleRejectsAndStartsNothing() {
    App app = new App();
    App.Result result = new App.Result();
    // A null title makes the options check throw, so the promise is rejected.
    app.<ForegroundServiceModule>module("ForegroundServiceModule").start(options(null, "1.0 km", null), result);

    assertNotNull(result.error);
    // No start at all may be recorded after the rejection.
    assertNull(shadowOf(app.activity.getApplication()).getNextStartedService());
  }

  @Test
  public void stopStopsTheService() {
    App app = new App();
    ForegroundServiceModule module = app.module("ForegroundServiceModule");
    module.start(options("Walking", "1.0 km", null), new App.Result());
    App.Result stopped = new App.Result();
    module.stop(stopped);

    ShadowApplication android = shadowOf(app.activity.getApplication());
    // The intent stopped is the one that was started.
    assertEquals(android.getNextStartedService(), android.getNextStoppedService());
    assertNull(stopped.error);
  }

  @Test
  public void updateNotificationReplacesTheNotificationAndRejectsBadOptions() {
    App app = new App();
    ForegroundServiceModule module = app.module("ForegroundServiceModule");
    App.Result updated = new App.Result();
    // No service is built here; the update is read straight from NotificationManager under id
    // 92901.
    module.updateNotification(options("Walking", "3.0 km", progress(30)), updated);
    App.Result bad = new App.Result();
    // This progress has only value, with no max or indeterminate, and must be rejected.
    module.updateNotification(options("Walking", "4.0 km", Map.of("value", 40.0)), bad);

    assertNull(updated.error);
    assertNotNull(bad.error);
    Notification posted = shadowOf(app.activity.getSystemService(NotificationManager.class)).getNotification(92901);
    // The rejected update must leave the earlier notification in place.
    assertEquals("3.0 km", posted.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(30, posted.extras.getInt(Notification.EXTRA_PROGRESS));
  }

  @Test
  public void keepAwakeSetsThenClearsTheFlagOnTheWindow() {
    App app = new App();
    KeepAwakeModule module = app.module("KeepAwakeModule");

    // Robolectric runs the test on the UI thread, so runOnUiThread applies the flag before
    // activate returns.
    module.activate();
    assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    module.deactivate();
    assertEquals(0, app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
