package app.dns;

import di.m_2;

import java.util.List;

public abstract class DnsDefaults {
  /**
   * Fixed two-server list, in this order.
   */
  public static final List DEFAULT_SERVERS = m_2.R(new String[]{"1.1.1.1", "8.8.8.8"});
}
