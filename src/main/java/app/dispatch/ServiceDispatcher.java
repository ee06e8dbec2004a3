/*
 * Adapts one class to several callback interfaces, and the int kind fixed at construction chooses
 * the behaviour of each one. The apply path either encodes a session event to UTF-8 bytes (kind 3)
 * or reads from SQLite every transport context that has at least one event. The getComponents path
 * sends a kind to one of the registrar factories. The parseKey path turns a serialized AEAD key
 * record into a key object: it checks the type URL and the key version, maps the output prefix
 * type to a variant, then builds parameters and the key. The onComplete path only logs failures.
 */
package app.dispatch;


















/**
 * A single instance serves whichever interface method is called on it. Each method reads kind on
 * its own, so a kind meant for one role still falls into the default branch of every other method.
 */
public final class ServiceDispatcher {

    /**
     * Values read by the switches are 0, 3, 5–9 and 11–14. Any other value picks the default
     * branch of the method called, which means XChaCha20-Poly1305 parsing, a registrar lookup, or
     * the database query.
     */
    public final int kind;

    public ServiceDispatcher(int i) {
        this.kind = i;
    }





}
