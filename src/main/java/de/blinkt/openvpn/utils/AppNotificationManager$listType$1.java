/*
 * Anonymous Gson TypeToken that carries the generic List<NotificationItem> type for deserializing.
 */
package de.blinkt.openvpn.utils;

import com.google.gson.reflect.TypeToken;

import de.blinkt.openvpn.models.NotificationItem;

import java.util.List;

public final class AppNotificationManager$listType$1 extends TypeToken<List<NotificationItem>> {}
