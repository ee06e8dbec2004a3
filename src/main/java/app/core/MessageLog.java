package app.core;

public final class MessageLog {
    /**
     * Both methods pass the message unchanged through the same call.
     */
    public static void logMessage(String message) {
        qi.k_2.h("msg", message);
    }

    public static void logInfoMessage(String message) {
        qi.k_2.h("msg", message);
    }
}
