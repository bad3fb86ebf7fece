/*
 * Boots the app for one test and exposes the activity, its controller and the live React context.
 * module fetches native modules by name, install makes an app appear installed, and Result
 * captures how a promise settled. Each constructor call builds a new MainActivity.
 */
package dev.pelberio.walkingpadr1;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part for the tests and the example: Android starts MainActivity (and so creates
 * MainApplication) under Robolectric, which gives no native library dir, so SoLoader is put in
 * its test mode first. Test classes load the application lazily for that.
 */
final class App {
  final ActivityController<MainActivity> controller;
  final MainActivity activity;
  final ReactContext reactContext;

  App() {
    SoLoader.setInTestMode();
    // setup() drives the activity through create, start and resume before the React context is
    // read below.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
  }

  @SuppressWarnings("unchecked")
  <T> T module(String name) {
    // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller
    // assigns the result.
    return (T) reactContext.getNativeModule(name);
  }

  /** Installs an app with a launcher activity on the device. */
  static void install(String packageName) throws PackageManager.NameNotFoundException {
    ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // The launcher activity plus a MAIN/LAUNCHER filter lets package queries and launch-intent
    // lookups find the package.
    ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
    packageManager.addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packageManager.addIntentFilterForActivity(launcher, filter);
  }

  /** A JS promise: keeps how it was settled. */
  static final class Result implements Promise {
    Object value;
    Throwable error;

    @Override
    public void resolve(Object value) {
      // Only the latest settlement is kept; a reused Result is overwritten, as the Fit tests rely
      // on.
      this.value = value;
    }

    @Override
    public void reject(Throwable throwable) {
      error = throwable;
    }

    ReadableMap map() {
      // Null when nothing has resolved yet; a ClassCastException when the value is not a map.
      return (ReadableMap) value;
    }
  }
}
