/*
 * Hands React Native one KeepAwakeModule built around the given context, through which the module
 * later finds the current activity; JS then reaches it by the name KeepAwakeModule.
 */
package dev.pelberio.walkingpadr1.modules.keepAwake;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers KeepAwakeModule with React Native. No view managers are provided, so that list is
 * always empty.
 */
public final class KeepAwakePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module per call, so each ReactApplicationContext gets its own instance.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new KeepAwakeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
