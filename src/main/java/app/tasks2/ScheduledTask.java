/*
 * Serves as the base for named tasks whose nextDelay reports when to run next; idleSince starts at
 * -1, and toString returns only the name.
 */
package app.tasks2;

import ri.k_2;

public abstract class ScheduledTask {
    public final String name;
    public final boolean keepAlive;
    public long idleSince;
    public c_2 owner;

    public ScheduledTask(String name, boolean keepAlive) {
        super();
        k_2.j("name", name);
        this.name = name;
        this.keepAlive = keepAlive;
        this.idleSince = -1L;
    }

    public abstract long nextDelay();

    @Override
    public final String toString() {
        return this.name;
    }
}
