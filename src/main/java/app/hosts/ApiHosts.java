/*
 * Lists four host names in a fixed, read-only list that keeps their declaration order.
 */
package app.hosts;


import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ApiHosts {
    public static final List HOSTS = CollectionsKt.listOf(new String[]{"node1.example", "node2.example", "node3.example", "node4.example"});
}
