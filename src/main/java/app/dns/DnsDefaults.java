/*
 * Fixed two-entry fallback server list, kept in this order.
 */
package app.dns;


import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class DnsDefaults {
  public static final List<String> DEFAULT_SERVERS = CollectionsKt.listOf(new String[]{"1.1.1.1", "8.8.8.8"});
}
