/*
 * JS switches the keep-screen-on window flag through activate and deactivate. The flag is a single
 * bit, so calls are not counted: one deactivate clears it after any number of activates.
 */
package dev.pelberio.walkingpadr1.modules.keepAwake;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Keeps the screen on while the current activity's window is shown. Window flags may only change
 * on the UI thread, and without a current activity both calls do nothing.
 */
public final class KeepAwakeModule extends ReactContextBaseJavaModule {

    public KeepAwakeModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "KeepAwakeModule";
    }

    @ReactMethod
    public final void activate() {
        // Read once and captured, so the null check and the UI-thread lambda use the same
        // activity.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // runOnUiThread applies the change at once when already on the UI thread and otherwise
            // posts it.
            activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
    }

    @ReactMethod
    public final void deactivate() {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
    }
}
