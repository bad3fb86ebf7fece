/*
 * Hosts the React Native UI and names the JS root component to start.
 */
package dev.pelberio.walkingpadr1

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {
  /**
   * The name the JS side registers its root component under.
   */
  override fun getMainComponentName(): String {
    return "walkingpadr1"
  }
}
