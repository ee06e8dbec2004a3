/*
 * ProbeResult that holds a deferred and the bi.g_2 pair produced for it; equality and hashing use
 * both fields.
 */
package app.tunnel;

import aj.g0_2;

public final class Http extends ProbeResult {
    public final g0_2 deferred;
    public final bi.g_2 pair;

    public Http(g0_2 deferred, bi.g_2 service) {
        ci.m_2.i("result", service);
        this.deferred = deferred;
        this.pair = service;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Http)) return false;
        Http other = (Http) object;
        if (!ci.m_2.b(this.deferred, other.deferred)) return false;
        return ci.m_2.b(this.pair, other.pair);
    }

    @Override
    public int hashCode() {
        return this.pair.hashCode() + this.deferred.hashCode() * 31;
    }


    @Override
    public String toString() {
        // The pair field prints under the label result, the same name the constructor passes when
        // it checks that argument.
        return "Http(deferred=" + this.deferred + ", result=" + this.pair + ")";
    }

}
