/*
 * ScanResultState carrying a count. Two successes are equal when their counts match, and toString
 * is built by AppLog.wrap from the count and the "Success(count=" and ")" pieces.
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;

public final class ScanSuccess implements ScanResultState {
    public final int count;

    public ScanSuccess(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScanSuccess)) {
            return false;
        }
        ScanSuccess other = (ScanSuccess) o;
        return count == other.count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(count);
    }

    @Override
    public final String toString() {
        return AppLog.wrap(count, "Success(count=", ")");
    }
}
