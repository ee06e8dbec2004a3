package de.blinkt.openvpn.models

/**
 * Notification model with severity, category, and action support.
 */
data class NotificationItem @JvmOverloads constructor(
    val id: String,
    val title: String,
    val message: String,
    val actionText: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false,
    val iconType: NotificationIconType = NotificationIconType.SECURITY,
    val actionType: NotificationActionType = NotificationActionType.NONE,
    val category: NotificationCategory = NotificationCategory.SECURITY,
    val severity: NotificationSeverity = NotificationSeverity.INFO,
    val repeatCount: Int = 1,
    val groupKey: String? = null,
    val emoji: String? = null,
    /** The screen section a tap on the entry scrolls to (NotificationStore's security entries). */
    val scrollTargetId: String? = null
)
