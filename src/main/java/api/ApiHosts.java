/*
 * Holds a fixed list of four host names, built once through m_2.D when the class loads and shared
 * as a raw List.
 */
package api;

import ci.m_2;

import java.util.List;

public abstract class ApiHosts {

    public static final List HOSTS = m_2.D(new String[]{
            "api.alpha.example",
            "svc.bravo.example",
            "svc.charlie.example",
            "svc.delta.example"});
}
