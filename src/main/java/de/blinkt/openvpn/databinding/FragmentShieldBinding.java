/*
 * Holds the views of the Shield screen's layout, looked up by id from an already inflated root
 * when bind is called. Each plain view is found with ViewBindings.findChildViewById. Each of the
 * three tool cards is passed on to ItemShieldToolBinding.bind, so those fields are nested bindings
 * rather than views. Nothing here checks for a missing view: an id that findChildViewById does not
 * find leaves its field null. The root must be a ScrollView for the cast to succeed.
 */
package de.blinkt.openvpn.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import io.securevpn.android.R;

/** View binding of fragment_shield.xml: the Shield tab's switches, chips, tool cards and rows. */
public final class FragmentShieldBinding {
    public final ScrollView rootView;
    public final CompoundButton switchMaster;
    public final ChipGroup chipGroupCategories;
    public final ItemShieldToolBinding toolScanLink;
    public final ItemShieldToolBinding toolAppAudit;
    public final ItemShieldToolBinding toolWifiAudit;
    public final View rowHistory;
    public final CompoundButton switchNotifyBlock;
    public final CompoundButton switchWeekly;
    public final View advancedHeader;
    public final LinearLayout advancedContent;
    public final View btnRefreshList;
    public final View rowResolver;
    public final View rowAllow;
    public final View rowManual;
    public final View cardCrossLink;

    private FragmentShieldBinding(View root) {
        // The cast requires the layout's root to be a ScrollView; any other root throws
        // ClassCastException when bind runs.
        this.rootView = (ScrollView) root;
        this.switchMaster = ViewBindings.findChildViewById(root, R.id.switchMaster);
        this.chipGroupCategories = ViewBindings.findChildViewById(root, R.id.chipGroupCategories);
        // Each tool card is an included layout, so its own binding is built from the card's root,
        // found here by id.
        this.toolScanLink = ItemShieldToolBinding.bind(ViewBindings.findChildViewById(root, R.id.toolScanLink));
        this.toolAppAudit = ItemShieldToolBinding.bind(ViewBindings.findChildViewById(root, R.id.toolAppAudit));
        this.toolWifiAudit = ItemShieldToolBinding.bind(ViewBindings.findChildViewById(root, R.id.toolWifiAudit));
        this.rowHistory = ViewBindings.findChildViewById(root, R.id.rowHistory);
        this.switchNotifyBlock = ViewBindings.findChildViewById(root, R.id.switchNotifyBlock);
        this.switchWeekly = ViewBindings.findChildViewById(root, R.id.switchWeekly);
        this.advancedHeader = ViewBindings.findChildViewById(root, R.id.advancedHeader);
        this.advancedContent = ViewBindings.findChildViewById(root, R.id.advancedContent);
        this.btnRefreshList = ViewBindings.findChildViewById(root, R.id.btnRefreshList);
        this.rowResolver = ViewBindings.findChildViewById(root, R.id.rowResolver);
        this.rowAllow = ViewBindings.findChildViewById(root, R.id.rowAllow);
        this.rowManual = ViewBindings.findChildViewById(root, R.id.rowManual);
        this.cardCrossLink = ViewBindings.findChildViewById(root, R.id.cardCrossLink);
    }

    /**
     * Nothing is inflated here; the caller passes a view that has already been inflated from the
     * layout.
     */
    public static FragmentShieldBinding bind(View view) {
        return new FragmentShieldBinding(view);
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
