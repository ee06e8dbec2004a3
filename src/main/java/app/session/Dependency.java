/*
 * Value object pairing a mutex with a mutable, nullable subscriber; equality and hashing cover
 * both fields.
 */
package app.session;

import ci.m_2;

import ya.j_2;

public final class Dependency {
    public final jj.d_2 mutex;
    /**
     * Reassigning this changes equals and hashCode, so it must not change while the instance sits
     * in a hash-based set or map.
     */
    public j_2 subscriber;

    public Dependency(jj.d_2 mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) o;
        return this.mutex.equals(dependency.mutex) && m_2.b(this.subscriber, dependency.subscriber);
    }

    @Override
    public final int hashCode() {
        int result = this.mutex.hashCode() * 31;
        j_2 currentSubscriber = this.subscriber;
        // A null subscriber adds 0, leaving mutex.hashCode() * 31.
        return result + (currentSubscriber == null ? 0 : currentSubscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
