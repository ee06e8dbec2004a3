/*
 * Handles clicks on the URL check screen, one listener per button, with the int action passed at
 * construction choosing the behaviour: 0 closes the activity, 1 scans the typed URL, 2 runs the
 * primary action for the current verdict, and any other value runs the secondary action. Actions 2
 * and up read the activity's scanJob verdict and do nothing when it is null. Otherwise they may
 * change the manual blocklist through the activity's reportStore, then rewrite detailView and the
 * button labels to show the change.
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import io.securevpn.android.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch and is fixed for the life of the listener.
     */
    public final int action;
    public final UrlCheckActivity activity;

    public ActionClickListener(UrlCheckActivity urlCheckActivity, int action) {
        this.action = action;
        this.activity = urlCheckActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String string2;
        switch (this.action) {
            case 0:
                UrlCheckActivity urlCheckActivity = this.activity;
                urlCheckActivity.finish();
                break;
            case 1:
                UrlCheckActivity urlCheckActivity2 = this.activity;
                AppCompatEditText appCompatEditText = urlCheckActivity2.urlInput;
                // Each of these checks guards an activity field that is set after construction.
                // The Kotlin helper always throws, so the following throw null is never reached.
                if (appCompatEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etUrl");
                    throw null;
                }
                Editable text = appCompatEditText.getText();
                // A null Editable or null text becomes the empty string, so startScan always
                // receives a non-null argument.
                if (text == null || (string2 = text.toString()) == null) {
                    string2 = "";
                }
                urlCheckActivity2.startScan(string2);
                break;
            case 2:
                UrlCheckActivity urlCheckActivity3 = this.activity;
                UrlVerdict urlVerdict = urlCheckActivity3.scanJob;
                if (urlVerdict != null) {
                    BlockCategory blockCategory = urlVerdict.category;
                    String url = urlVerdict.url;
                    // The branch is chosen by the status enum's ordinal, so reordering that enum's
                    // constants changes which branch runs.
                    switch (urlVerdict.status.ordinal()) {
                        case 0:
                            // Ordinal 0 opens whatever URL the verdict resolves to.
                            urlCheckActivity3.openInBrowser(urlVerdict.resolveOpenUrl());
                            break;
                        case 1:
                            // Ordinal 1 depends on the category. MANUAL unblocks the domain and
                            // disables the primary button. Any other category blocks the domain,
                            // records a history entry and then disables the button.
                            if (blockCategory == BlockCategory.MANUAL) {
                                AntivirusStore antivirusStore = urlCheckActivity3.reportStore;
                                if (antivirusStore == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // unblockDomain lowercases its argument, so a verdict url of
                                // "Example.com" removes the stored "example.com".
                                antivirusStore.unblockDomain(url);
                                TextView textView = urlCheckActivity3.detailView;
                                if (textView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                                    throw null;
                                }
                                textView.setText(urlCheckActivity3.getString(R.string.shield_scan_removed_block, url));
                                View view2 = urlCheckActivity3.primaryButton;
                                if (view2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                                    throw null;
                                }
                                view2.setEnabled(false);
                            } else {
                                AntivirusStore antivirusStore2 = urlCheckActivity3.reportStore;
                                if (antivirusStore2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                antivirusStore2.blockDomain(url);
                                AntivirusStore antivirusStore3 = urlCheckActivity3.reportStore;
                                if (antivirusStore3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // A null category is recorded as MALWARE. The null sourceApp means
                                // the stored entry has no "a" key. addHistoryEntry also raises
                                // total_blocked by one.
                                antivirusStore3.addHistoryEntry(new BlockEvent(System.currentTimeMillis(), url, blockCategory == null ? BlockCategory.MALWARE : blockCategory, null));
                                TextView textView2 = urlCheckActivity3.detailView;
                                if (textView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                                    throw null;
                                }
                                textView2.setText(urlCheckActivity3.getString(R.string.shield_scan_added_block, url));
                                TextView textView3 = urlCheckActivity3.primaryButton;
                                if (textView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                                    throw null;
                                }
                                // The primary button is relabelled and disabled, so another click
                                // cannot add a second history entry or count the block twice.
                                textView3.setText(R.string.shield_scan_blocked_done);
                                View view3 = urlCheckActivity3.primaryButton;
                                if (view3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("btnPrimary");
                                    throw null;
                                }
                                view3.setEnabled(false);
                            }
                            break;
                        case 2:
                        // Ordinals 2 and 3 rescan the last scanned URL. Nothing happens when
                        // lastUrl is null.
                        case 3:
                            String str = urlCheckActivity3.lastUrl;
                            if (str != null) {
                                urlCheckActivity3.startScan(str);
                            }
                            break;
                        case 4:
                            urlCheckActivity3.openInBrowser(Intrinsics.areEqual(urlVerdict.httpsAvailable, Boolean.TRUE) ? AppLog.concat("https://", url) : urlVerdict.resolveOpenUrl());
                            break;
                        default:
                            // Any ordinal outside 0 to 4 throws.
                            throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            default:
                UrlCheckActivity urlCheckActivity4 = this.activity;
                UrlVerdict urlVerdict2 = urlCheckActivity4.scanJob;
                if (urlVerdict2 != null) {
                    String url2 = urlVerdict2.url;
                    int iOrdinal = urlVerdict2.status.ordinal();
                    // In the secondary action, ordinal 1 shows the allowed text, disables the
                    // secondary button and opens the URL without touching the blocklist.
                    if (iOrdinal == 1) {
                        TextView textView8 = urlCheckActivity4.detailView;
                        if (textView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                            throw null;
                        }
                        textView8.setText(urlCheckActivity4.getString(R.string.shield_scan_allowed, url2));
                        View view4 = urlCheckActivity4.secondaryButton;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                            throw null;
                        }
                        view4.setEnabled(false);
                        urlCheckActivity4.openInBrowser(urlVerdict2.resolveOpenUrl());
                    } else if (iOrdinal == 0 || iOrdinal == 4) {
                        // Ordinals 0 and 4 toggle a manual block, using the activity's scanning
                        // flag as the toggle. When it is true the click unblocks and clears it;
                        // when it is false the click blocks and sets it. The button label swaps
                        // between the remove and add texts to match. Other ordinals do nothing.
                        if (urlCheckActivity4.scanning) {
                            AntivirusStore antivirusStore4 = urlCheckActivity4.reportStore;
                            if (antivirusStore4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            antivirusStore4.unblockDomain(url2);
                            urlCheckActivity4.scanning = false;
                            TextView textView4 = urlCheckActivity4.detailView;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                                throw null;
                            }
                            textView4.setText(urlCheckActivity4.getString(R.string.shield_scan_removed_block, url2));
                            TextView textView5 = urlCheckActivity4.secondaryButton;
                            if (textView5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                                throw null;
                            }
                            textView5.setText(R.string.shield_scan_add_block);
                        } else {
                            AntivirusStore antivirusStore5 = urlCheckActivity4.reportStore;
                            if (antivirusStore5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            antivirusStore5.blockDomain(url2);
                            urlCheckActivity4.scanning = true;
                            TextView textView6 = urlCheckActivity4.detailView;
                            if (textView6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvDetail");
                                throw null;
                            }
                            textView6.setText(urlCheckActivity4.getString(R.string.shield_scan_added_block, url2));
                            TextView textView7 = urlCheckActivity4.secondaryButton;
                            if (textView7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
                                throw null;
                            }
                            textView7.setText(R.string.shield_scan_remove_block);
                        }
                    }
                }
                break;
        }
    }
}
