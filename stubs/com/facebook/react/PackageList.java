// Stand-in for React Native's generated PackageList: autolinking finds no JS dependency in this
// repository, so the list is empty (see README, "Stand-ins").
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // Always empty here; React Native's generated list includes MainReactPackage.
    return new ArrayList<>();
  }
}
