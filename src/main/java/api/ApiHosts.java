/*
 * Holds a fixed list of four host names, built once through m_2.D when the class loads and shared
 * as a raw List.
 */
package api;


import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ApiHosts {

    public static final List HOSTS = CollectionsKt.listOf(new String[]{
            "api.alpha.example",
            "svc.bravo.example",
            "svc.charlie.example",
            "svc.delta.example"});
}
