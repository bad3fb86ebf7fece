/*
 * Checks whether the Play Store package is installed by asking PackageManager for its info; a
 * NameNotFoundException means it is absent.
 */
package dev.pelberio.walkingpadr1

import android.content.Context
import android.content.pm.PackageManager

object PlayStoreUtils {
  private const val PLAY_STORE_PACKAGE = "com.android.vending"

  /**
   * True when the Play Store app is installed.
   */
  fun isPlayStoreAvailable(context: Context): Boolean {
    return try {
      context.packageManager.getPackageInfo(PLAY_STORE_PACKAGE, 0)
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
  }
}
