// Stand-in for Reanimated's JSI module package: the real one installs native code into the JS
// engine, which does not run here, so this installs nothing (see README, "Stand-ins").
package com.swmansion.reanimated;

import com.facebook.react.bridge.JSIModulePackage;

public class ReanimatedJSIModulePackage implements JSIModulePackage {
}
