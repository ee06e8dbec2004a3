/*
 * Holds a content Uri and a descendants flag. Two instances are equal only when their class and
 * both fields match, and the hash is built from the same fields.
 */
package app.trigger

import android.net.Uri

internal class ContentUriTrigger(val uri: Uri, val forDescendants: Boolean) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as ContentUriTrigger

    return if (uri != other.uri) false else forDescendants == other.forDescendants
  }

  override fun hashCode(): Int {
    return 31 * uri.hashCode() + forDescendants.hashCode()
  }
}
