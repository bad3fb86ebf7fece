// Stand-in for React Native's ViewManager: no package here has views (see README, "Stand-ins").
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
