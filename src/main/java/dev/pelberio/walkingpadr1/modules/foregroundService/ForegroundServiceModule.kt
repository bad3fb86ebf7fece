/*
 * Exposes start, stop and updateNotification to JS as promise-based bridge methods for the
 * foreground service. The module keeps the last intent it started, so that a later start or stop
 * can end that service. updateNotification leaves the service alone and only reposts a
 * notification under the service's ID.
 */
package dev.pelberio.walkingpadr1.modules.foregroundService

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class ForegroundServiceModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  private var currentServiceIntent: Intent? = null

  override fun getName(): String {
    return "ForegroundServiceModule"
  }

  @ReactMethod
  fun start(options: ReadableMap, promise: Promise) {
    // Starting again first stops the previously started service before a new one is launched.
    if (currentServiceIntent !== null) {
      context.stopService(currentServiceIntent)
    }

    currentServiceIntent = Intent(context, ForegroundService::class.java)
    try {
      // Errors while converting the options, including a null bundle failing the !! assertion,
      // reject the promise, and the service is not started.
      currentServiceIntent!!.putExtras(ServiceOptions(context, options).toBundle()!!)
    } catch (e: Exception) {
      promise.reject(e)
      return
    }

    context.startService(currentServiceIntent)
    promise.resolve(null)
  }

  @ReactMethod
  fun stop(promise: Promise) {
    if (currentServiceIntent !== null) {
      context.stopService(currentServiceIntent)
    }
    promise.resolve(null)
  }

  @ReactMethod
  fun updateNotification(options: ReadableMap, promise: Promise) {
    try {
      val serviceOptions = ServiceOptions(context, options)
      val notification = ForegroundService.buildNotification(context, serviceOptions)

      val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.notify(ForegroundService.FOREGROUND_SERVICE_ID, notification)
    } catch (e: Exception) {
      promise.reject(e)
      return
    }

    promise.resolve(null)
  }
}
