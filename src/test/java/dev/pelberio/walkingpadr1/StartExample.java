/*
 * Runs a script of native-module calls against the booted app and prints each outcome. For every
 * line it finds the module and @ReactMethod by reflection and converts the JSON arguments to the
 * parameter types. It then plays the host: it destroys a stopped service, builds a newly started
 * one, answers waiting screens and idles the main looper before printing. printedCalls keeps the
 * JS log from repeating.
 */
package dev.pelberio.walkingpadr1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;

import dev.pelberio.walkingpadr1.modules.foregroundService.ForegroundService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JS side's part, for trying the app by hand: boots MainActivity on a device with the Play
 * Store, Google Play services and Fit installed, then runs each line of the file named by
 * -Dcalls, such as {@code GoogleFitModule.isConnected []}: the @ReactMethod with those JSON
 * arguments (and a promise where it takes one). As the host, it runs the services the app starts
 * and answers each screen started for a result with OK. It prints each promise's outcome and what
 * native code sent to JS.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartExample {
  /**
   * Index into the JS call log of the first call not yet printed.
   */
  private int printedCalls;

  public static void main(String[] args) {
    List<Failure> failures = new JUnitCore().run(StartExample.class).getFailures();
    failures.forEach(failure -> System.err.println(failure.getTrace()));
    // The exit status is 0 only when the run test passed.
    System.exit(failures.isEmpty() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    App app = new App();
    for (String packageName : List.of("com.android.vending", "com.google.android.gms", "com.google.android.apps.fitness")) {
      App.install(packageName);
    }
    ShadowApplication android = shadowOf(app.activity.getApplication());
    ShadowActivity screen = shadowOf(app.activity);
    ServiceController<ForegroundService> service = null;
    printJS(app);
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
      if (line.isBlank() || line.startsWith("#")) {
        continue;
      }
      System.out.println("> " + line);
      // Splits at the first two dots or spaces and keeps the rest whole:
      // "InAppUpdateModule.showUpdateDialog [0]" gives the module, the method and "[0]".
      String[] call = line.trim().split("[. ]", 3);
      // A line without arguments gets an empty array.
      JSONArray json = new JSONArray(call.length > 2 ? call[2] : "[]");
      NativeModule module = app.reactContext.getNativeModule(call[0]);
      Method method = null;
      for (Method candidate : module.getClass().getMethods()) {
        // Only @ReactMethod methods count; with several of that name, the last one listed wins.
        if (candidate.getName().equals(call[1]) && candidate.isAnnotationPresent(ReactMethod.class)) {
          method = candidate;
        }
      }
      App.Result promise = new App.Result();
      Class<?>[] types = method.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
        // JSON index i feeds parameter i, so the promise must come last: showUpdateDialog(int,
        // Promise) reads only [0].
        args[i] = types[i] == Promise.class ? promise
            : types[i] == int.class ? json.getInt(i)
            : types[i] == boolean.class ? json.getBoolean(i) : fromJson(json.get(i));
      }
      method.invoke(module, args);
      // A stop is handled before a start, so a call that stops and restarts the service destroys
      // the old controller before building the new one.
      if (android.getNextStoppedService() != null && service != null) {
        service.destroy();
        service = null;
      }
      Intent started = android.getNextStartedService();
      if (started != null) {
        // Robolectric only records service starts; building and starting the service is what runs
        // it.
        service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
      }
      ShadowActivity.IntentForResult screenForResult;
      while ((screenForResult = screen.getNextStartedActivityForResult()) != null) {
        // The loop repeats until no screen is waiting, answering each with RESULT_OK.
        screen.receiveResult(screenForResult.intent, Activity.RESULT_OK, new Intent());
      }
      // Work the modules posted to the main looper runs now, so promises settled there are
      // printed.
      shadowOf(Looper.getMainLooper()).idle();
      if (promise.error != null) {
        System.out.println("  rejected: " + promise.error);
      } else if (List.of(types).contains(Promise.class)) {
        System.out.println("  resolved: " + promise.value);
      }
      printJS(app);
    }
  }

  private void printJS(App app) {
    List<List<Object>> calls = app.reactContext.getJSCalls();
    // Continues from printedCalls, so each JS call is printed once.
    for (; printedCalls < calls.size(); printedCalls++) {
      List<Object> call = calls.get(printedCalls);
      System.out.println("  to JS: " + call.get(0) + " " + call.subList(1, call.size()));
    }
  }

  /** JSON as React Native hands it to native code: numbers are doubles. */
  private static Object fromJson(Object value) throws Exception {
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Map<String, Object> map = new LinkedHashMap<>();
      // keys() is an Iterator, so it is wrapped as an Iterable for the loop, and the LinkedHashMap
      // keeps that order.
      for (String key : (Iterable<String>) object::keys) {
        map.put(key, fromJson(object.get(key)));
      }
      return JavaOnlyMap.from(map);
    }
    if (value instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) value).length(); i++) {
        list.add(fromJson(((JSONArray) value).get(i)));
      }
      return JavaOnlyArray.from(list);
    }
    // Every number becomes a double, so 3 becomes 3.0; strings and booleans pass through.
    return value instanceof Number ? ((Number) value).doubleValue() : value;
  }
}
