/*
 * Shares one ServerHelper across the app through a public static field that any code can read or
 * reassign.
 */
package app.globals;

import app.servers.util.ServerHelper;

public abstract class Globals {

    public static ServerHelper services;

}
