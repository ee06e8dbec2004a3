/*
 * Routes clicks on the URL scan bottom sheet to one of four behaviours chosen by action: 0
 * dismisses, 1 scans the typed text, 2 runs the primary action, and any other value runs the
 * secondary action. Actions 2 and above read the sheet's current verdict from scanJob and do
 * nothing while it is null. Block-list changes go through the sheet's AntivirusStore and are
 * announced with an empty url_scan_result fragment result, after which the sheet's detail text and
 * buttons are updated to match.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import de.blinkt.openvpn.databinding.BottomsheetUrlScanBinding;

import io.securevpn.android.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class UrlScanClickHandler implements View.OnClickListener {
    /**
     * Fixed per instance, so each button gets its own handler and onClick takes the same branch on
     * every click.
     */
    public final int action;
    public final UrlScanBottomSheet sheet;

    public UrlScanClickHandler(UrlScanBottomSheet sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                sheet.dismiss();
                return;
            case 1: {
                // Scan the entered URL
                BottomsheetUrlScanBinding b = sheet.getBinding();
                // The view binding must exist, or checkNotNull throws NullPointerException; the
                // same rule holds for every getBinding call below.
                Intrinsics.checkNotNull(b);
                Editable text = b.etUrl.getText();
                String s;
                if (text != null) {
                    s = text.toString();
                } else {
                    s = null;
                }
                // A missing text is passed on as an empty string, so scanUrl never receives null
                // from this path.
                sheet.scanUrl(s == null ? "" : s);
                return;
            }
            case 2: {
                // Primary action for the current verdict
                UrlVerdict urlVerdict = sheet.scanJob;
                if (urlVerdict != null) {
                    BlockCategory category = urlVerdict.category;
                    String url = urlVerdict.url;
                    // Ordinal 0 opens the url, 1 blocks or unblocks it, 2 and 3 rescan, and 4
                    // opens it.
                    int ordinal = urlVerdict.status.ordinal();
                    if (ordinal == 0) {
                        sheet.openUrlExternally(urlVerdict.resolveOpenUrl());
                    } else if (ordinal == 1) {
                        if (category == BlockCategory.MANUAL) {
                            // Manually blocked: remove the block
                            AntivirusStore store = sheet.reportStore;
                            if (store == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            store.unblockDomain(url);
                            // Tells whichever fragment listens for url_scan_result that the block
                            // list changed; the bundle carries no data.
                            androidx.fragment.app.FragmentKt.setFragmentResult(sheet, "url_scan_result", new Bundle());
                            BottomsheetUrlScanBinding b = sheet.getBinding();
                            Intrinsics.checkNotNull(b);
                            b.tvDetail.setText(sheet.getString(R.string.shield_scan_removed_block, url));
                            BottomsheetUrlScanBinding b1 = sheet.getBinding();
                            Intrinsics.checkNotNull(b1);
                            // Disabling the button stops a second unblock of the same url from
                            // this verdict.
                            b1.btnPrimary.setEnabled(false);
                        } else {
                            // Block permanently and log it to the history
                            AntivirusStore store = sheet.reportStore;
                            if (store == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            store.blockDomain(url);
                            AntivirusStore store1 = sheet.reportStore;
                            if (store1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            // Logs the block with the current time; a null category is recorded as
                            // MALWARE.
                            store1.addHistoryEntry(new BlockEvent(System.currentTimeMillis(), url,
                                    category == null ? BlockCategory.MALWARE : category, null));
                            androidx.fragment.app.FragmentKt.setFragmentResult(sheet, "url_scan_result", new Bundle());
                            BottomsheetUrlScanBinding b = sheet.getBinding();
                            Intrinsics.checkNotNull(b);
                            b.tvDetail.setText(sheet.getString(R.string.shield_scan_added_block, url));
                            BottomsheetUrlScanBinding b1 = sheet.getBinding();
                            Intrinsics.checkNotNull(b1);
                            // The label changes to done and the button is disabled, so one verdict
                            // can block its url only once.
                            b1.btnPrimary.setText(R.string.shield_scan_blocked_done);
                            BottomsheetUrlScanBinding b2 = sheet.getBinding();
                            Intrinsics.checkNotNull(b2);
                            b2.btnPrimary.setEnabled(false);
                        }
                    } else if (ordinal == 2 || ordinal == 3) {
                        // Retry the last scanned URL
                        String lastUrl = sheet.lastUrl;
                        if (lastUrl != null) {
                            sheet.scanUrl(lastUrl);
                        }
                    } else if (ordinal == 4) {
                        sheet.openUrlExternally(Intrinsics.areEqual(urlVerdict.openUrl, Boolean.TRUE)
                                ? AppLog.concat("https://", url)
                                : urlVerdict.resolveOpenUrl());
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                return;
            }
            default: {
                // Secondary action: allow once, or toggle the block
                UrlVerdict verdict = sheet.scanJob;
                if (verdict != null) {
                    String url = verdict.url;
                    int ordinal = verdict.status.ordinal();
                    // Ordinal 1 allows the url once, 2 and 3 return without doing anything, and 0
                    // and 4 fall through to the block toggle below.
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            BottomsheetUrlScanBinding b = sheet.getBinding();
                            Intrinsics.checkNotNull(b);
                            // Allowing once writes nothing to the store, so the url is not
                            // remembered; the button is disabled and the url is opened a single
                            // time.
                            b.tvDetail.setText(sheet.getString(R.string.shield_scan_allowed, url));
                            BottomsheetUrlScanBinding b1 = sheet.getBinding();
                            Intrinsics.checkNotNull(b1);
                            b1.btnSecondary.setEnabled(false);
                            sheet.openUrlExternally(verdict.resolveOpenUrl());
                            return;
                        }
                        if (ordinal != 4) {
                            return;
                        }
                    }
                    // Each click flips sheet.scanning together with the button label, so the next
                    // click does the reverse.
                    if (sheet.scanning) {
                        // Currently blocked -> unblock
                        AntivirusStore store = sheet.reportStore;
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        store.unblockDomain(url);
                        sheet.scanning = false;
                        BottomsheetUrlScanBinding b = sheet.getBinding();
                        Intrinsics.checkNotNull(b);
                        b.tvDetail.setText(sheet.getString(R.string.shield_scan_removed_block, url));
                        BottomsheetUrlScanBinding b1 = sheet.getBinding();
                        Intrinsics.checkNotNull(b1);
                        b1.btnSecondary.setText(R.string.shield_scan_add_block);
                    } else {
                        // Currently not blocked -> block
                        AntivirusStore store = sheet.reportStore;
                        if (store == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("store");
                            throw null;
                        }
                        // Unlike the primary block action, this toggle adds no history entry.
                        store.blockDomain(url);
                        sheet.scanning = true;
                        BottomsheetUrlScanBinding b = sheet.getBinding();
                        Intrinsics.checkNotNull(b);
                        b.tvDetail.setText(sheet.getString(R.string.shield_scan_added_block, url));
                        BottomsheetUrlScanBinding b1 = sheet.getBinding();
                        Intrinsics.checkNotNull(b1);
                        b1.btnSecondary.setText(R.string.shield_scan_remove_block);
                    }
                    // Sent after either branch of the toggle, so listeners see both blocks and
                    // unblocks.
                    androidx.fragment.app.FragmentKt.setFragmentResult(sheet, "url_scan_result", new Bundle());
                }
                return;
            }
        }
    }
}
