/*
 * Registers the update module with React Native: createNativeModules returns a new list holding
 * one InAppUpdateModule for the given context, and createViewManagers returns an empty list since
 * no views are added.
 */
package dev.pelberio.walkingpadr1.modules.inAppUpdate;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public final class InAppUpdatePackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new InAppUpdateModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }
}
