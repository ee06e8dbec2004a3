/*
 * The members and kinds of app.update.ActionHandler (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ActionHandler when what it uses comes in.
 */
package app.update;

import android.widget.TextView;
import app.core2.Config;
import app.support.composer.ChatState;
import com.google.android.material.chip.Chip;
import countries.CountryFilter;
import de.blinkt.openvpn.databinding.FragmentShieldBinding;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationState;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationViewModel;
import de.blinkt.openvpn.feature.support.ui.voice.VoicePanelView;
import de.blinkt.openvpn.fragments.ProfileFragment;
import de.blinkt.openvpn.fragments.ShieldFragment;
import de.blinkt.openvpn.fragments.antivirus.ScanTool;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import de.blinkt.openvpn.vpnservice.ui.adapter.CountryAdapter;
import app.jobs.e1;
import shield.ShieldState;
import voice.UiEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

/**
 * Routes each value a flow emits to the screen, view model or service it belongs to: kind picks
 * the branch, obj is the emitted value, and obj2 is the object that branch casts and updates. Two
 * branches replace a view model's state on stateFlow with a copy that changes one field, and retry
 * until i returns true. The other branches push the value into views, a fragment or a tile. Every
 * branch returns unit, so the collector simply goes on to the next value.
 */
final class ActionHandlerPending {

    // cases of: public final Object emit(Object obj, Continuation continuation)
    public final Object emit(Object obj, Continuation continuation) {
        switch (kind) {
            case 0:
                int i11 = AppUpdateActivity.INITIAL_VALUE;
                ((AppUpdateActivity) obj2).showState((UpdateState) obj);
                return unit;
            case 2:
                Map map = (Map) obj;
                SupportConversationViewModel supportConversationViewModel = (SupportConversationViewModel) obj2;
                e1 mainScope = supportConversationViewModel.stateFlow;
                // Each pass reads the current value with j, builds the new state from that read,
                // and repeats until i accepts the pair, so every retry starts from a fresh value.
                while (true) {
                    Object value = mainScope.j();
                    ConversationState conversationState = (ConversationState) value;
                    // First cache key that has a progress entry wins.
                    Integer num = null;
                    Iterator it = supportConversationViewModel.getCacheKeys().iterator();
                    while (it.hasNext()) {
                        // num is overwritten on each pass, so if no cache key is in the map it
                        // ends as null and the progress field of the copy is set to null.
                        num = (Integer) map.get((String) it.next());
                        if (num != null) {
                            break;
                        }
                    }
                    // Progress is clamped to 0..100, so an entry of 140 becomes 100, -5 becomes 0
                    // and 42 stays 42.
                    if (mainScope.i(value, ConversationState.copy$default(conversationState, null, null, null, false, null, num != null ? Integer.valueOf(RangesKt.coerceIn(num.intValue(), 0, 100)) : null, false, false, null, false, null, null, false, 0L, 0L, 32735))) {
                        return unit;
                    }
                }
            case 3:
                ProfileFragment profileFragment = (ProfileFragment) obj2;
                // The current Config is fetched and applied only when y() holds and d0 is set;
                // otherwise this emission is dropped.
                if (profileFragment.y() && profileFragment.d0 != null) {
                    Config newConfig = Config.INSTANCE.getCurrent();
                    profileFragment.applyConfig(newConfig);
                }
                return unit;
            case 4:
                ShieldFragment shieldFragment = (ShieldFragment) obj2;
                FragmentShieldBinding fragmentShieldBinding = shieldFragment.binding;
                // With binding null nothing is drawn and the whole state is ignored.
                if (fragmentShieldBinding != null) {
                    ShieldState shieldState = (ShieldState) obj;
                    // autoScanEnabled is true only for the duration of the programmatic setChecked
                    // and is reset right after it.
                    shieldFragment.autoScanEnabled = true;
                    boolean z10 = shieldState.protectionOn;
                    int i13 = shieldState.threatCount;
                    fragmentShieldBinding.protectionSwitch.setChecked(z10);
                    shieldFragment.autoScanEnabled = false;
                    fragmentShieldBinding.protectionLabel.setText(shieldState.protectionOn ? R.string.shield_protection_on : R.string.shield_protection_off);
                    fragmentShieldBinding.blockedCountView.setText(String.valueOf(shieldState.blockedCount));
                    fragmentShieldBinding.safeCountView.setText(String.valueOf(shieldState.safeCount));
                    // A threat count above zero shows the domain list and chart and hides the
                    // empty view (8 is View.GONE, 0 is View.VISIBLE). A count of zero or less does
                    // the reverse and leaves the previous list text and chart as they were.
                    boolean z11 = i13 > 0;
                    fragmentShieldBinding.noDomainsView.setVisibility(z11 ? 8 : 0);
                    fragmentShieldBinding.domainsContainer.setVisibility(z11 ? 0 : 8);
                    if (z11) {
                        TextView textView = fragmentShieldBinding.topDomainsView;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(shieldFragment.getString(R.string.shield_top_domains_title));
                        // Each pair is (domain, count) and becomes one line under the title, so
                        // ("a.com", 3) adds a line reading "  3 × a.com".
                        for (Pair pair : (List<Pair>) shieldState.topDomains) {
                            String component1 = (String) pair.getFirst();
                            sb2.append("\n  " + ((Number) pair.getSecond()).intValue() + " × " + component1);
                        }
                        String sb3 = sb2.toString();
                        Intrinsics.checkNotNullExpressionValue(sb3, "toString(...)");
                        textView.setText(sb3);
                        fragmentShieldBinding.chartView.setData(shieldState.chartData);
                    }
                    fragmentShieldBinding.threatCountView.setText(String.valueOf(i13));
                    // protectionEnabled brackets the chip updates the same way autoScanEnabled
                    // brackets the protection switch.
                    shieldFragment.protectionEnabled = true;
                    for (Map.Entry<ScanTool, Chip> entry : shieldFragment.toolChips.entrySet()) {
                        ScanTool key = entry.getKey();
                        // A chip is checked only when its tool maps to Boolean.TRUE; a missing
                        // entry or false unchecks it.
                        entry.getValue().setChecked(Intrinsics.areEqual(shieldState.toolStates.get(key), Boolean.TRUE));
                    }
                    shieldFragment.protectionEnabled = false;
                    fragmentShieldBinding.statusView.setText(shieldState.statusText);
                    // The hint text is set at most once: after the first state with showHint,
                    // wifiAuditEnabled stays true and later hints are skipped.
                    if (!shieldFragment.wifiAuditEnabled && shieldState.showHint) {
                        fragmentShieldBinding.hintView.setText(shieldState.hintText);
                        shieldFragment.wifiAuditEnabled = true;
                    }
                    fragmentShieldBinding.refreshButton.setText(shieldState.refreshMode ? R.string.shield_refresh : R.string.shield_custom_add);
                    // The content description copies whichever label the line above chose, so the
                    // spoken text follows the refresh mode.
                    shieldFragment.binding.refreshButton.setContentDescription(shieldFragment.binding.refreshButton.getText());
                    fragmentShieldBinding.lastScanView.setText(shieldState.lastScanText);
                    fragmentShieldBinding.urlCountView.setText(String.valueOf(shieldState.urlCount));
                    fragmentShieldBinding.appCountView.setText(String.valueOf(shieldState.appCount));
                    // appAuditEnabled is true only while both audit switches are being set from
                    // the state.
                    shieldFragment.appAuditEnabled = true;
                    fragmentShieldBinding.appAuditSwitch.setChecked(shieldState.appAuditOn);
                    fragmentShieldBinding.wifiAuditSwitch.setChecked(shieldState.wifiAuditOn);
                    shieldFragment.appAuditEnabled = false;
                }
                return unit;
            case 5:
                Integer num2 = (Integer) obj;
                e1 mainScope2 = ((SupportComposerViewModel) obj2).stateFlow;
                Object value2;
                ChatState chatState;
                // This uses the same retry pattern as kind 2: the composer state is copied with
                // the emitted Integer, which may be null, placed in one field, until i accepts it.
                do {
                    value2 = mainScope2.j();
                    chatState = (ChatState) value2;
                } while (!mainScope2.i(value2, ChatState.copy$default(chatState, null, null, false, false, false, false, null, null, num2, null, 1535)));
                return unit;
            case 6:
                ((VoicePanelView) obj2).render((UiEvent) obj);
                return unit;
            case 7:
                CountryFilter countryFilter = (CountryFilter) obj;
                CountryListFragment countryListFragment = (CountryListFragment) obj2;
                // If there is no adapter yet, the filter is dropped.
                if (countryListFragment.countryAdapter != null) {
                    Objects.toString(countryFilter);
                    CountryAdapter countryAdapter = countryListFragment.countryAdapter;
                    if (countryAdapter != null) {
                        // The list is rebuilt only when the filter actually changes. areEqual also
                        // treats two nulls as equal, so a repeated filter costs nothing.
                        // refreshItems runs before applyFilter, so the filter is applied to
                        // freshly built rows.
                        if (!Intrinsics.areEqual(countryAdapter.filter, countryFilter)) {
                            countryAdapter.filter = countryFilter;
                            Objects.toString(countryFilter);
                            countryAdapter.refreshItems();
                            countryAdapter.applyFilter();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("countryAdapter");
                        throw null;
                    }
                }
                return unit;
            default:
                VpnTileService vpnTileService = (VpnTileService) obj2;
                // Any Throwable from updateTile is caught and wrapped by createFailure with the
                // result discarded, so a failing tile update never reaches the collector.
                try {
                    int i14 = VpnTileService.INITIAL_VALUE;
                    vpnTileService.updateTile();
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return unit;
        }
    }

}
