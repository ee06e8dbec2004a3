package de.blinkt.openvpn.feature.referral

import java.time.OffsetDateTime

/** An ISO-8601 time with its offset ("2024-01-15T10:00:00Z") as epoch millis; null when absent or unreadable. */
fun parseIso8601Millis(value: String?): Long? =
    value?.let { runCatching { OffsetDateTime.parse(it.trim()).toInstant().toEpochMilli() }.getOrNull() }
