package route;

/** Screen of the support section that a route leads to: home, a conversation or the composer. */
public abstract class ReminderPrefs {
}
