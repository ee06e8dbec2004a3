package app.hosts;

import di.m_2;

import java.util.List;

public abstract class ApiHosts {
    /**
     * The four host names, listed in this order.
     */
    public static final List HOSTS = m_2.R(new String[]{"node1.example", "node2.example", "node3.example", "node4.example"});
}
