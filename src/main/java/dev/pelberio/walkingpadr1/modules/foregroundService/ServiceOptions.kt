/*
 * Carries the foreground notification's settings between a JS map and a Bundle. The ReadableMap
 * constructor checks the strings, resolves the icon name to a drawable id and parses the color
 * into an int. toBundle writes those ints, so the Bundle constructor restores them without
 * resolving anything again. On that path only name, title and text are checked, and progress comes
 * back as a map converted from its nested Bundle.
 */
package dev.pelberio.walkingpadr1.modules.foregroundService

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap

/**
 * The foreground service's options, read from JS or from the service intent's extras. A missing
 * required option throws, which rejects the module's promise.
 */
class ServiceOptions private constructor(
  val name: String,
  val title: String,
  val text: String,
  val icon: Int,
  val color: Int,
  val progress: ReadableMap?
) {
  /**
   * icon is a drawable resource name and color a "#RRGGBB" string.
   */
  constructor(context: Context, options: ReadableMap) : this(
    required(options.getString("name"), "name"),
    required(options.getString("title"), "title"),
    required(options.getString("text"), "text"),
    drawableId(context, required(options.getString("icon"), "icon")),
    Color.parseColor(required(options.getString("color"), "color")),
    options.getMap("progress")
  )

  /**
   * Bundle.getInt yields 0 for a missing icon or color, so only the three strings can throw here.
   */
  constructor(bundle: Bundle) : this(
    required(bundle.getString("name"), "name"),
    required(bundle.getString("title"), "title"),
    required(bundle.getString("text"), "text"),
    bundle.getInt("icon"),
    bundle.getInt("color"),
    bundle.getBundle("progress")?.let { Arguments.fromBundle(it) }
  )

  fun toBundle(): Bundle? {
    val bundle = Bundle()
    bundle.putString("name", name)
    bundle.putString("title", title)
    bundle.putString("text", text)
    bundle.putInt("icon", icon)
    bundle.putInt("color", color)
    // When present, progress must hold max, value and indeterminate; a value such as 12.7 is kept
    // as a double, unrounded.
    if (progress != null) {
      val progressBundle = Bundle()
      progressBundle.putDouble("max", progress.getDouble("max"))
      progressBundle.putDouble("value", progress.getDouble("value"))
      progressBundle.putBoolean("indeterminate", progress.getBoolean("indeterminate"))
      bundle.putBundle("progress", progressBundle)
    }
    return bundle
  }

  companion object {
    private fun required(value: String?, key: String): String {
      return value ?: throw IllegalArgumentException("Option \"$key\" is required")
    }

    private fun drawableId(context: Context, name: String): Int {
      // getIdentifier returns 0 when this package has no drawable of that name.
      val id = context.resources.getIdentifier(name, "drawable", context.packageName)
      if (id == 0) {
        throw IllegalArgumentException("No drawable resource named \"$name\"")
      }
      return id
    }
  }
}
