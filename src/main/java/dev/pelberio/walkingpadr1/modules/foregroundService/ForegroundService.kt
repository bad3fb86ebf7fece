/*
 * Runs a React Native headless JS task inside an Android foreground service, kept alive by an
 * ongoing notification. onStartCommand reads the options from the intent extras, creates the
 * channel, and promotes the service with a notification from buildNotification. It then lets the
 * base class start the task, whose name and arguments getTaskConfig takes from the same extras.
 * The builder helpers sit in the companion so that the bridge module can rebuild the notification
 * without a service instance.
 */
package dev.pelberio.walkingpadr1.modules.foregroundService

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments
import com.facebook.react.jstasks.HeadlessJsTaskConfig

import kotlin.math.floor

class ForegroundService : HeadlessJsTaskService() {
  companion object {
    /**
     * The module's updateNotification reuses this ID, so a repost replaces the foreground
     * notification instead of adding a second one.
     */
    const val FOREGROUND_SERVICE_ID = 92901
    private const val CHANNEL_ID = "FOREGROUND_SERVICE_CHANNEL"

    fun buildNotification(context: Context, serviceOptions: ServiceOptions): Notification {
      val title = serviceOptions.title
      val content = serviceOptions.text
      val icon = serviceOptions.icon
      val color = serviceOptions.color

      val progress = serviceOptions.progress

      val contentIntent = createContentIntent(context)

      val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setContentTitle(title)
        .setContentText(content)
        .setSmallIcon(icon)
        .setContentIntent(contentIntent)
        .setOngoing(true)
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setColor(color)

      // Progress values arrive as doubles and are floored to ints: for example, max 100.0 and
      // value 42.7 give a bar at 42 of 100.
      if (progress != null) {
        notificationBuilder.setProgress(
          floor(progress.getDouble("max")).toInt(),
          floor(progress.getDouble("value")).toInt(),
          progress.getBoolean("indeterminate")
        )
      }

      return notificationBuilder.build()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createContentIntent(context: Context): PendingIntent {
      val launchIntent: Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
      launchIntent.component = ComponentName("dev.pelberio.walkingpadr1", "dev.pelberio.walkingpadr1.MainActivity")
      launchIntent.setPackage("dev.pelberio.walkingpadr1")

      // From Android 6.0 the PendingIntent is marked immutable; older versions instead update any
      // existing one with request code 0.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE)
      } else {
        PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
      }
    }
  }

  override fun getTaskConfig(intent: Intent): HeadlessJsTaskConfig? {
    val extras = intent.extras
    // Without extras, no task is configured. The whole bundle becomes the task arguments, and the
    // last flag lets the task run while the app is in the foreground.
    return extras?.let { HeadlessJsTaskConfig(it.getString("name"), Arguments.fromBundle(it), 0, true) }
  }

  private fun createChannel(name: String, description: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
      channel.description = description
      val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.createNotificationChannel(channel)
    }
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    val extras = intent.extras ?: throw IllegalArgumentException("Extras cannot be null")

    val options = ServiceOptions(extras)

    // On Android 8.0 and later the channel has to exist before startForeground. Its name and
    // description reuse the notification title and text.
    createChannel(options.title, options.text)
    this.startForeground(FOREGROUND_SERVICE_ID, buildNotification(this, options))

    return super.onStartCommand(intent, flags, startId)
  }
}
