/*
 * Exercises GoogleFitModule: consent, saving a walk as one Fit session, and finding or opening the
 * Fit app. connect answers the consent screen through the activity shadow, and save idles the main
 * looper so the module's posted work settles its promise. The recorded SessionInsertRequest is
 * then read field by field. Walks are built as JS sends them, with every number a double.
 */
package dev.pelberio.walkingpadr1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.fitness.SessionsClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import dev.pelberio.walkingpadr1.modules.googleFit.GoogleFitModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoogleFitTest {
  /**
   * A millisecond timestamp; each walk spans 1,200,000 ms after it, and a two-point walk splits
   * that into two 600,000 ms halves.
   */
  private static final double START = 1_700_000_000_000.0;

  private static JavaOnlyMap point(double start, double end, double speed) {
    return JavaOnlyMap.from(Map.of("start", start, "end", end, "speed", speed));
  }

  private static JavaOnlyMap walk(JavaOnlyMap... points) {
    // A mutable copy of Map.of, so points can be set to null, which Map.of refuses.
    Map<String, Object> walk = new HashMap<>(Map.of("steps", 2000.0, "distance", 150.0, "calories", 2550.0,
        "start", START, "end", START + 1_200_000));
    // No points gives a null entry, the case the failure test expects to be rejected.
    walk.put("points", points.length == 0 ? null : JavaOnlyArray.from(List.of(points)));
    return JavaOnlyMap.from(walk);
  }

  /** Calls connect and answers the consent screen (request 1001) as the user does. */
  private static ReadableMap connect(App app, int answer) {
    App.Result connected = new App.Result();
    app.<GoogleFitModule>module("GoogleFitModule").connect(connected);
    ShadowActivity screen = shadowOf(app.activity);
    // connect must have started the consent screen for a result with request code 1001 before it
    // returns.
    ShadowActivity.IntentForResult consent = screen.getNextStartedActivityForResult();
    assertEquals(1001, consent.requestCode);
    screen.receiveResult(consent.intent, answer, new Intent());
    return connected.map();
  }

  private static ReadableMap save(App app, JavaOnlyMap walk) {
    App.Result saved = new App.Result();
    app.<GoogleFitModule>module("GoogleFitModule").saveToGoogleFit(walk, saved);
    // Idling runs what the module posted to the main looper, so the result is read only after it
    // settles.
    shadowOf(Looper.getMainLooper()).idle();
    return saved.map();
  }

  private static Object value(DataSet dataSet, int index, Field field) {
    return dataSet.getDataPoints().get(index).getValue(field);
  }

  @Test
  public void savesAWalkAsOneFitSessionAfterConnect() {
    App app = new App();
    assertTrue(connect(app, Activity.RESULT_OK).getBoolean("isConnected"));
    // INSERTED is a static list shared across tests; clearing it makes index 0 this test's
    // request.
    SessionsClient.INSERTED.clear();

    // Two points: speed 4500 for the first ten minutes and 5500 for the second.
    ReadableMap saved = save(app, walk(point(START, START + 600_000, 4500), point(START + 600_000, START + 1_200_000, 5500)));

    assertTrue(saved.getBoolean("success"));
    SessionInsertRequest request = SessionsClient.INSERTED.get(0);
    assertEquals("running.treadmill", request.getSession().getActivity());
    List<DataSet> sets = request.getDataSets();
    // Data sets come in order steps, distance, calories, speed, activity.
    assertEquals(2000, value(sets.get(0), 0, Field.FIELD_STEPS));
    // The input 150.0 arrives tenfold, as 1500f.
    assertEquals(1500f, value(sets.get(1), 0, Field.FIELD_DISTANCE));
    // The input 2550.0 arrives divided by 100, as 25.5f.
    assertEquals(25.5f, value(sets.get(2), 0, Field.FIELD_CALORIES));
    // 4500 becomes 4.5 / 3.6 = 1.25, and 5500 becomes 5.5 / 3.6.
    assertEquals(1.25f, (Float) value(sets.get(3), 0, Field.FIELD_SPEED), 1e-6);
    assertEquals(5.5f / 3.6f, (Float) value(sets.get(3), 1, Field.FIELD_SPEED), 1e-6);
    // Each point gets its own activity: 4500 is walking and 5500 running, and a walk with one
    // running point is saved as a running session.
    assertEquals("walking.treadmill", value(sets.get(4), 0, Field.FIELD_ACTIVITY));
    assertEquals("running.treadmill", value(sets.get(4), 1, Field.FIELD_ACTIVITY));
    DataPoint second = sets.get(4).getDataPoints().get(1);
    // The second activity point starts where its speed point starts, 600,000 ms after START.
    assertEquals((long) START + 600_000, second.getStartTime(java.util.concurrent.TimeUnit.MILLISECONDS));

    save(app, walk(point(START, START + 600_000, 3000), point(START + 600_000, START + 1_200_000, 4000)));
    // With its points at 3000 and 4000, this walk is saved as a walking session.
    assertEquals("walking.treadmill", SessionsClient.INSERTED.get(1).getSession().getActivity());
  }

  @Test
  public void saveFailsWithoutPointsOrWithoutConnection() {
    App app = new App();
    // Destroying the activity leaves the module with no current activity to work with.
    app.controller.pause().stop().destroy();
    ReadableMap noActivity = save(app, walk(point(START, START + 1_200_000, 4500)));
    assertFalse(noActivity.getBoolean("success"));
    assertEquals("No current activity", noActivity.getString("errorMessage"));

    app = new App();
    // A fresh App that never ran connect has no write access.
    ReadableMap notConnected = save(app, walk(point(START, START + 1_200_000, 4500)));
    assertFalse(notConnected.getBoolean("success"));
    assertTrue(notConnected.getString("errorMessage").contains("No write access"));

    connect(app, Activity.RESULT_OK);
    ReadableMap noPoints = save(app, walk());
    assertFalse(noPoints.getBoolean("success"));
    // The message names the exception raised by the missing points.
    assertTrue(noPoints.getString("errorMessage").contains("NullPointerException"));
  }

  @Test
  public void connectCancelledThenConnectedAndDisconnected() {
    App app = new App();
    GoogleFitModule module = app.module("GoogleFitModule");
    App.Result disconnected = new App.Result();
    // disconnect before any connect still resolves true once the looper is idled.
    module.disconnect(disconnected);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(true, disconnected.value);
    App.Result connected = new App.Result();
    module.isConnected(connected);
    assertEquals(false, connected.value);

    // A cancelled consent reports not connected with "CANCELED", yet isConnected then answers true
    // and a second connect resolves connected at once, with no consent screen.
    ReadableMap cancelled = connect(app, Activity.RESULT_CANCELED);
    assertFalse(cancelled.getBoolean("isConnected"));
    assertEquals("CANCELED", cancelled.getString("errorMessage"));
    module.isConnected(connected);
    assertEquals(true, connected.value);
    App.Result again = new App.Result();
    module.connect(again);
    assertTrue(again.map().getBoolean("isConnected"));

    disconnected = new App.Result();
    module.disconnect(disconnected);
    // After disconnect, isConnected must answer false again.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(true, disconnected.value);
    module.isConnected(connected);
    assertEquals(false, connected.value);
  }

  @Test
  public void fitAppIsFoundAndOpenedOnlyWhenInstalled() throws Exception {
    App app = new App();
    GoogleFitModule module = app.module("GoogleFitModule");
    App.Result installed = new App.Result();
    App.Result opened = new App.Result();
    // The Results are reused, so each call overwrites the previous value.
    module.isInstalled(installed);
    module.openApp(opened);
    assertEquals(false, installed.value);
    assertEquals(false, opened.value);

    // Installing the Fit package with a launcher activity makes it found and lets openApp start
    // it.
    App.install("com.google.android.apps.fitness");
    module.isInstalled(installed);
    module.openApp(opened);
    assertEquals(true, installed.value);
    assertEquals(true, opened.value);
    assertEquals("com.google.android.apps.fitness",
        shadowOf(app.activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
  }
}
