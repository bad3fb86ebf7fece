/*
 * Registers ForegroundServiceModule as the only native module of this package, built with the
 * application context passed in, and contributes no view managers. Each call to
 * createNativeModules returns a new list holding a new module.
 */
package dev.pelberio.walkingpadr1.modules.foregroundService;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public final class ForegroundServicePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ForegroundServiceModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
