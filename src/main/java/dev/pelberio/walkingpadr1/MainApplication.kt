/*
 * Starts the React Native runtime for the app and registers a high-importance notification channel
 * when the process starts. A ReactNativeHost held in a field supplies the JS entry module, the
 * native packages and the Reanimated JSI package. onCreate loads native libraries through SoLoader
 * first, then gets the host's instance manager, and registers the channel last.
 */
package dev.pelberio.walkingpadr1

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSIModulePackage
import com.facebook.soloader.SoLoader
import com.swmansion.reanimated.ReanimatedJSIModulePackage

import dev.pelberio.walkingpadr1.modules.foregroundService.ForegroundServicePackage
import dev.pelberio.walkingpadr1.modules.googleFit.GoogleFitPackage
import dev.pelberio.walkingpadr1.modules.inAppReview.InAppReviewPackage
import dev.pelberio.walkingpadr1.modules.inAppUpdate.InAppUpdatePackage
import dev.pelberio.walkingpadr1.modules.keepAwake.KeepAwakePackage

class MainApplication : Application(), ReactApplication {
  companion object {
    /**
     * On Android 8.0 and later, notifications need a channel; on older versions this does nothing.
     * The ID and name come from string resources, so this channel is separate from the
     * low-importance one that the foreground service registers.
     */
    fun createDefaultChannel(context: Context) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channelId = context.resources.getString(R.string.default_notification_channel_id)
        val channelName = context.resources.getString(R.string.default_notification_channel_name)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))
      }
    }

    private fun configure(context: Context, reactInstanceManager: ReactInstanceManager) {}
  }

  private val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage>? {
      // Starts from the autolinked package list and appends the app's own native module packages,
      // which makes those modules reachable from JS.
      val packages: MutableList<ReactPackage> = PackageList(this).packages
      packages.add(ForegroundServicePackage())
      packages.add(KeepAwakePackage())
      packages.add(InAppUpdatePackage())
      packages.add(InAppReviewPackage())
      packages.add(GoogleFitPackage())
      return packages
    }

    override fun getJSMainModuleName(): String {
      return "index"
    }

    override fun getUseDeveloperSupport(): Boolean {
      return false
    }

    override fun getJSIModulePackage(): JSIModulePackage {
      return ReanimatedJSIModulePackage()
    }
  }

  override fun getReactNativeHost(): ReactNativeHost {
    return reactNativeHost
  }

  override fun onCreate() {
    super.onCreate()
    // Native libraries have to be loadable before the instance manager is fetched on the next
    // line.
    SoLoader.init(this, false)
    configure(this, reactNativeHost.reactInstanceManager)
    createDefaultChannel(this)
  }
}
