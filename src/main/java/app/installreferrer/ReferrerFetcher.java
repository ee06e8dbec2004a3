/*
 * Makes one blocking Binder call to the install referrer service, asking for this app's package,
 * and turns the reply bundle into ReferrerDetails. Any failure, including a remote exception,
 * yields null.
 */
package app.installreferrer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fetches the install referrer from the Play Store service via Binder IPC.
 */
public final class ReferrerFetcher {
    /**
     * Queries the given install referrer service binder and returns its referrer details.
     * Returns null if the binder is null, the reply holds no bundle, or the call fails.
     */
    public static app.installreferrer.ReferrerDetails fetchReferrer(android.content.Context context, android.os.IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        android.os.Parcel parcelObtain = android.os.Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(parcelObtain, "obtain(...)");
        android.os.Parcel parcelObtain2 = android.os.Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(parcelObtain2, "obtain(...)");
        try {
            try {
                parcelObtain.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("package_name", context.getPackageName());
                // The 1 marks that a non-null Bundle follows, per the Binder convention for a
                // parcelable argument.
                parcelObtain.writeInt(1);
                bundle.writeToParcel(parcelObtain, 0);
                // Transaction code 1 with flags 0 makes this a blocking two-way call that fills
                // the reply parcel.
                iBinder.transact(1, parcelObtain, parcelObtain2, 0);
                // Rethrows any exception the service wrote into the reply; the catch below turns
                // it into null.
                parcelObtain2.readException();
                if (parcelObtain2.readInt() == 0) {
                    return null;
                }
                return ReferrerFetcher.toReferrerDetails((android.os.Bundle) android.os.Bundle.CREATOR.createFromParcel(parcelObtain2));
            } catch (java.lang.Throwable error) {
                Intrinsics.checkNotNullParameter("install referrer transact failed: " + error.getMessage(), "msg");
                return null;
            }
        } finally {
            // Both parcels are recycled after the return value has been built, on success and on
            // failure alike.
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    /**
     * Absent keys fall back to defaults: with no install_referrer the raw string is "", and absent
     * timestamps read as 0.
     */
    private static app.installreferrer.ReferrerDetails toReferrerDetails(android.os.Bundle bundle) {
        String string = bundle.getString("install_referrer");
        if (string == null) {
            string = "";
        }
        return new app.installreferrer.ReferrerDetails(bundle.getLong("referrer_click_timestamp_seconds", 0L), bundle.getLong("install_begin_timestamp_seconds", 0L), string);
    }
}
