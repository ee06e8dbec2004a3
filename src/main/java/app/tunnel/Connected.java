/*
 * Immutable result holding a target string and its latency in milliseconds, with equality over
 * both fields.
 */
package app.tunnel;

import util.MathUtils;

public final class Connected extends ClockSource  {

    public final String target;

    public final  long latencyMs;

    public Connected(String target,  long latencyMs) {
        ci.m_2.i("target", target);
        this.target = target;
        this.latencyMs = latencyMs;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Connected)) return false;
        Connected other = (Connected) object;
        // Only another Connected can be equal: the instanceof check above rejects a ConnectedProbe
        // even when its fields match.
        if (!ci.m_2.b(target, other.target)) return false;
        return latencyMs == other.latencyMs;
    }


    @Override
    public int hashCode() {
        int result = target.hashCode();
        return Long.hashCode(latencyMs) + result * 31;
    }


    @Override
    public String toString() {
        StringBuilder innerBuilder = new StringBuilder();
        // MathUtils.newBuilder supplies the prefix, target, label and latency; only the closing
        // parenthesis is added here.
        innerBuilder.append(MathUtils.newBuilder(latencyMs, "Connected(target=", target, ", latencyMs="));
        innerBuilder.append(")");
        return innerBuilder.toString();
    }

}
