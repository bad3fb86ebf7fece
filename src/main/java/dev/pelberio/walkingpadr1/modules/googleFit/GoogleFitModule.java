/*
 * Exposes Google Fit to JavaScript as GoogleFitModule: it checks whether the Google Fit app is
 * installed, opens it, and connects, checks, disconnects and saves workouts through a
 * GoogleFitClient. The client is created by the first call that finds a current activity and is
 * then kept, so it stays bound to that activity. When no activity is available the methods resolve
 * a failure value rather than calling the client, and they report failures by resolving, not
 * rejecting.
 */
package dev.pelberio.walkingpadr1.modules.googleFit;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Objects;

public final class GoogleFitModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * Package name of the Google Fit app, used both to check installation and to fetch its launch
     * intent.
     */
    private static final String GOOGLE_FIT_PACKAGE_NAME = "com.google.android.apps.fitness";

    private final ReactApplicationContext context;
    /**
     * Null until a method runs while a current activity exists; then created once and reused.
     */
    private GoogleFitClient googleFitClient;

    public GoogleFitModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registers for host lifecycle events; the three handlers below take no action.
        this.getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public String getName() {
        return "GoogleFitModule";
    }

    @ReactMethod
    public final void isInstalled(Promise promise) {
        try {
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false.
            context.getPackageManager().getPackageInfo(GOOGLE_FIT_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            promise.resolve(true);
        } catch(Exception ignored) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public final void openApp(Promise promise) {
        try {
            // Any exception while fetching or starting the launch intent resolves false; true
            // means startActivity returned.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(GOOGLE_FIT_PACKAGE_NAME);
            context.startActivity(launchIntent);
            promise.resolve(true);
        } catch (Exception ignored) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public final void connect(Promise promise) {
        // The client needs an activity, so without one it stays null and the failure branch below
        // runs.
        if(googleFitClient == null && getCurrentActivity() != null) {
            googleFitClient = new GoogleFitClient(context, Objects.requireNonNull(getCurrentActivity()));
        }

        // With permissions already granted the promise resolves at once and no permission screen
        // is shown.
        if(googleFitClient != null && googleFitClient.hasPermissions()) {
            WritableMap successResult = Arguments.createMap();
            successResult.putBoolean("isConnected", true);
            promise.resolve(successResult);
            return;
        }

        if(googleFitClient != null) {
            // The client keeps this promise and resolves it once the permission screen returns.
            googleFitClient.signIn(promise);
        } else {
            WritableMap failedResult = Arguments.createMap();
            failedResult.putBoolean("isConnected", false);
            promise.resolve(failedResult);
        }
    }

    @ReactMethod
    public final void isConnected(Promise promise) {
        try {
            if(googleFitClient == null && getCurrentActivity() != null) {
                googleFitClient = new GoogleFitClient(context, Objects.requireNonNull(getCurrentActivity()));
            }

            // Resolves a bare boolean, unlike connect, which resolves a map with isConnected.
            promise.resolve(googleFitClient != null && googleFitClient.hasPermissions());
        } catch (Exception ignored) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public final void disconnect(Promise promise) {
        if(googleFitClient == null && getCurrentActivity() != null) {
            googleFitClient = new GoogleFitClient(context, Objects.requireNonNull(getCurrentActivity()));
        }
        if(googleFitClient != null) {
            googleFitClient.disconnect(promise);
        } else {
            // Resolves false, the same value a failed revoke gives.
            promise.resolve(false);
        }
    }

    @ReactMethod
    public final void saveToGoogleFit(ReadableMap session, Promise promise) {
        if(googleFitClient == null && getCurrentActivity() != null) {
            googleFitClient = new GoogleFitClient(context, Objects.requireNonNull(getCurrentActivity()));
        }
        if(googleFitClient != null) {
            // The client takes the promise first and the session map second, the reverse of this
            // method.
            googleFitClient.insertSession(promise, session);
        } else {
            WritableMap failedResult = Arguments.createMap();
            failedResult.putBoolean("success", false);
            failedResult.putString("errorMessage", "No current activity");
            promise.resolve(failedResult);
        }
    }
}
