// Stand-in for React Native's JSIModulePackage (see README, "Stand-ins").
package com.facebook.react.bridge;

public interface JSIModulePackage {
}
