// Stand-in for React Native's DeviceEventManagerModule: its JS event emitter interface (see
// README, "Stand-ins").
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
