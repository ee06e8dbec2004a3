/*
 * Has the same shape as Connected: a target with its latency, and equality over both. Because it
 * is a ConnectStateRegistry subtype, it never equals a Connected.
 */
package app.tunnel;

import util.MathUtils;

public final class ConnectedProbe  extends ConnectStateRegistry  {
        public final String target;
        public final long latencyMs;

        public ConnectedProbe(String target, long latencyMs) {
            ci.m_2.i("target", target);
            this.target = target;
            this.latencyMs = latencyMs;
        }

        @Override
        public boolean equals( Object object) {
            if (this == object) return true;
            if (!(object instanceof ConnectedProbe)) return false;
            ConnectedProbe other = (ConnectedProbe) object;
            if (!ci.m_2.b(this.target, other.target)) return false;
            return this.latencyMs == other.latencyMs;
        }

        @Override
        public int hashCode() {
            // Hashing matches Connected (target hash times 31 plus latency hash), so equal fields
            // give the same hash in both types.
            int hash = this.target.hashCode() * 31;
            return Long.hashCode(this.latencyMs) + hash;

        }

        @Override
        public  String toString() {
            StringBuilder builder = new StringBuilder();
            // Uses the same Connected( prefix as Connected, so the log text alone does not tell
            // the two types apart.
            builder.append(MathUtils.newBuilder(this.latencyMs, "Connected(target=", this.target, ", latencyMs="));
            builder.append(")");
            return builder.toString();
        }
    }
