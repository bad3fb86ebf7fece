// Stand-in for React Native's ReactActivity: it starts the React app (AppRegistry.runApplication)
// and drives the ReactInstanceManager with its lifecycle and activity results (see README,
// "Stand-ins").
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.modules.appregistry.AppRegistry;

public abstract class ReactActivity extends Activity {
  protected String getMainComponentName() {
    return null;
  }

  private ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReactInstanceManager manager = getReactInstanceManager();
    // No view is made here and runApplication is sent at once; React Native's activity shows a
    // ReactRootView that starts the app once the context is ready.
    manager.createReactContextInBackground();
    manager.getCurrentReactContext().getJSModule(AppRegistry.class)
        .runApplication(getMainComponentName(), Arguments.createMap());
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactInstanceManager().onHostResume(this);
  }

  @Override
  protected void onPause() {
    getReactInstanceManager().onHostPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy(this);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
  }
}
