/*
 * Immutable value holder for four strings describing a network: type, carrier name, carrier code
 * and carrier country ISO. The constructor stores them as given, nulls included, and the getters
 * return them unchanged. equals, hashCode and toString all use the same four fields in the same
 * order, so two instances built from equal strings are interchangeable as map keys or set members.
 */
package app.network2;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;


public final class NetworkInfo2 {
    public final String networkType;
    public final String carrierName;
    public final String carrierCode;
    public final String carrierCountryIso;

    public NetworkInfo2(String firstValue, String secondValue, String thirdValue, String fourthValue) {
        this.networkType = firstValue;
        this.carrierName = secondValue;
        this.carrierCode = thirdValue;
        this.carrierCountryIso = fourthValue;
    }

    public final String getCarrierCode() {
        return this.carrierCode;
    }

    public final String getCarrierCountryIso() {
        return this.carrierCountryIso;
    }

    public final String getCarrierName() {
        return this.carrierName;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkInfo2)) {
            return false;
        }
        NetworkInfo2 networkInfo = (NetworkInfo2) obj;
        // Intrinsics.areEqual treats two nulls as equal, so fields left null on both sides still
        // match.
        return Intrinsics.areEqual(this.networkType, networkInfo.networkType) &&
                Intrinsics.areEqual(this.carrierName, networkInfo.carrierName) &&
                Intrinsics.areEqual(this.carrierCode, networkInfo.carrierCode) &&
                Intrinsics.areEqual(this.carrierCountryIso, networkInfo.carrierCountryIso);
    }

    @Override
    public final int hashCode() {
        String str = this.networkType;
        // A null field contributes 0, and each step multiplies by 31. For example, with only
        // networkType "a" (hash 97) set and the rest null, the result is 97 * 31^3 = 2889727.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.carrierName;
        result = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.carrierCode;
        int hashCode = (result + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.carrierCountryIso;
        return hashCode + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label literals and the field values are passed to AppLog in display order, ending
        // with ")".
        return AppLog.close(AppLog.builder("NetworkInfo(networkType=", this.networkType,
                ", carrierName=", this.carrierName, ", carrierCode="), this.carrierCode,
                ", carrierCountryIso=", this.carrierCountryIso, ")");
    }
}
