/*
 * Runs the website issue form: the user types a site address, picks a problem chip and may add
 * details. sendReport turns these, plus the server, protocol, app and account fields, into a
 * mailto: SENDTO intent. isWebsiteValid drives the submit button through an InputValidator, and
 * bindAttachedRow fills the read-only attached rows. A SendController keeps a handedOff flag.
 * onSaveInstanceState saves it under the controller's state key, and onViewCreated restores it
 * before start() is called. When no app takes the intent, the controller's fallback panel banner
 * is shown and no hand-off happens.
 */
package de.blinkt.openvpn.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import app.attach.ClickActionListener;
import app.dispatch2.CallbackDispatcher;

import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;
import de.blinkt.openvpn.databinding.ItemReportIssueAttachedRowBinding;

import io.securevpn.android.R;

import java.util.Map;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * "Report a website issue" form.
 *
 * Builds a prefilled email (website, problem, details, server, protocol, app
 * version and, if known, the account) and hands it to the user's mail app
 * over `mailto:`.
 */
public final class ReportIssueFragment extends Fragment {

    public FragmentReportIssueBinding binding;
    /**
     * Built with this fragment, the key its handedOff flag is saved under, the send button label
     * and three callbacks indexed 0 to 2. The same key is read back in onViewCreated, so changing
     * it here loses any saved flag.
     */
    public final SendController sendController = new SendController(this, "report_issue_handed_off",
            new ReportIssueCallback(this, 0), R.string.report_issue_send,
            new ReportIssueCallback(this, 1), new ReportIssueCallback(this, 2));

    /** Enables send while the website address is valid. */
    public InputValidator inputValidator;

    /** The signed-in account, attached to the report when set. */
    public String accountName;

    /** What the report will attach: server name, protocol, app version. */
    public String serverName = "";
    public String protocolName = "";
    public String appVersion = "";

    static {
        URL_PATTERN = Pattern.compile("^(?i)https?://([a-z0-9-]+\\.)*[a-z0-9-]+\\.[a-z]{2,}(:[0-9]{1,5})?(/.*)?$");
    }

    public static final Pattern URL_PATTERN;
    /** Chip id to problem label. */
    public static final Object PROBLEM_LABELS;

    static {
        // Keys are chip view ids boxed as Integer, so sendReport's lookup by the checked chip id
        // finds them.
        PROBLEM_LABELS = MapsKt.mapOf(new Pair[]{new Pair(R.id.chipWontLoad, "Won't load"), new Pair(R.id.chipBlocksVpn, "Blocks VPN users"), new Pair(R.id.chipWrongCountry, "Wrong country / content"), new Pair(R.id.chipSlow, "Very slow"), new Pair(R.id.chipLoginPayment, "Login or payment fails"), new Pair(R.id.chipOther, "Something else")});
    }

    /** Fills one "attached" row; the row is hidden when the value is blank. */
    public static void bindAttachedRow(ItemReportIssueAttachedRowBinding rowBinding, int labelRes, String value) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a null, empty or whitespace-only value takes
        // the row out of the layout.
        rowBinding.rootView.setVisibility(value != null && !StringsKt.isBlank(value) ? 0 : 8);
        rowBinding.label.setText(labelRes);
        rowBinding.value.setText(value);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // binding stays set until onDestroyView clears it.
        FragmentReportIssueBinding inflate = FragmentReportIssueBinding.bind(inflater.inflate(R.layout.fragment_report_issue, container, false));
        binding = inflate;
        ConstraintLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Dropped so the fragment, which can outlive its view, holds no views from the destroyed
        // layout. Later calls see null and return early or fall back to empty text.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        SendController sendController = this.sendController;
        // Persists the hand-off flag under the controller's key so onViewCreated can restore it
        // after the fragment is recreated.
        outState.putBoolean(sendController.stateKey, sendController.handedOff);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentReportIssueBinding fragmentReportIssueBinding = binding;
        if (fragmentReportIssueBinding == null) return;

        ImageView btnClear = fragmentReportIssueBinding.btnClear;
        // The validator is created before the text watchers are attached and is given
        // isWebsiteValid as a check it can run again on each update.
        inputValidator = new InputValidator(fragmentReportIssueBinding.btnSubmit, () -> isWebsiteValid());
        fragmentReportIssueBinding.btnBack.setOnClickListener(new ReportIssueClickListener(this, 0));
        btnClear.setOnClickListener(new ClickActionListener(13, fragmentReportIssueBinding));
        fragmentReportIssueBinding.etWebsiteAddress.addTextChangedListener(new CharCountWatcher(btnClear, fragmentReportIssueBinding, this));
        fragmentReportIssueBinding.etShortDescription.addTextChangedListener(new androidx.appcompat.widget.InputTextWatcher(7, this));
        fragmentReportIssueBinding.chipGroupProblem.setOnCheckedStateChangeListener(new CallbackDispatcher(23, this));
        FragmentReportIssueBinding fragmentReportIssueBinding2 = binding;
        if (fragmentReportIssueBinding2 != null) {
            // The counter text is formatted with 0 and 500 as its two arguments.
            fragmentReportIssueBinding2.tvCharCount.setText(getString(R.string.ach_progress_fraction, 0, 500));
        }
        fragmentReportIssueBinding.tvNoEmailBody.setText(getString(R.string.report_issue_no_email_body, "support@mail.example"));
        fragmentReportIssueBinding.errorBanner.setOnClickListener(new ReportIssueClickListener(this, 1));
        fragmentReportIssueBinding.btnSubmit.setOnClickListener(new ReportIssueClickListener(this, 2));
        fragmentReportIssueBinding.btnSecondary.setOnClickListener(new ReportIssueClickListener(this, 3));

        android.support.v4.media.session.AssortedHelpers.K(view);
        android.support.v4.media.session.AssortedHelpers.A(view, fragmentReportIssueBinding.formScroll, fragmentReportIssueBinding.sentScroll);
        // Restored before start() so the controller starts from the saved flag. On a first launch
        // there is no bundle and the flag is false.
        this.sendController.handedOff = savedInstanceState != null ? savedInstanceState.getBoolean(this.sendController.stateKey) : false;
        Context applicationContext = fragmentReportIssueBinding.getRoot().getContext().getApplicationContext();
        // Kept in appVersion so sendReport writes the same app text that the attached row shows.
        appVersion = getString(R.string.report_issue_app_value, "1.1.0", Build.VERSION.RELEASE);
        ItemReportIssueAttachedRowBinding itemReportIssueAttachedRowBinding = fragmentReportIssueBinding.rowApp;
        bindAttachedRow(itemReportIssueAttachedRowBinding, R.string.report_issue_attached_app, appVersion);

        // Runs in the view lifecycle scope, so the block is cancelled when this view is destroyed.
        // It receives the application context rather than the fragment.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportIssueLoadBlock(this, applicationContext, null));
        this.sendController.start();
        // Locks the validator while the report is already handed off, then updates it once so the
        // submit button matches the text already in the field.
        inputValidator.locked = this.sendController.handedOff;
        inputValidator.update();
    }

    /** The website, with https:// added as sendReport adds it, is a web address. */
    public final boolean isWebsiteValid() {
        FragmentReportIssueBinding b = binding;
        String site = b == null ? "" : StringsKt.trim(b.etWebsiteAddress.getText().toString()).toString();
        if (site.isEmpty()) return false;
        if (!StringsKt.startsWith(site, "http://", true) && !StringsKt.startsWith(site, "https://", true)) site = "https://" + site;
        return URL_PATTERN.matcher(site).matches();
    }

    public final void sendReport() {
        Editable text;
        Editable text2;
        View view = getView();
        if (view == null) return;

        Context context = requireContext();
        FragmentReportIssueBinding fragmentReportIssueBinding = binding;
        String website = null;
        String details = (fragmentReportIssueBinding == null || (text2 = fragmentReportIssueBinding.etShortDescription.getText()) == null) ? null : StringsKt.trim(text2.toString()).toString();
        if (details == null) details = "";

        StringBuilder sb = new StringBuilder();
        FragmentReportIssueBinding fragmentReportIssueBinding2 = binding;
        if (fragmentReportIssueBinding2 != null && (text = fragmentReportIssueBinding2.etWebsiteAddress.getText()) != null) {
            website = text.toString();
        }
        String trim = StringsKt.trim(website != null ? website : "").toString();
        if (!StringsKt.startsWith(trim, "http://", true) && !StringsKt.startsWith(trim, "https://", true)) {
            trim = "https://" + trim;
        }
        sb.append("Website: " + trim);
        sb.append('\n');
        FragmentReportIssueBinding fragmentReportIssueBinding3 = binding;
        int checkedChipId = fragmentReportIssueBinding3 != null ? fragmentReportIssueBinding3.chipGroupProblem.getCheckedChipId() : -1;
        String problem = (String) ((Map) PROBLEM_LABELS).get(checkedChipId);
        // With no chip checked the id is -1, which is not in the map, so the report reads Problem:
        // Something else.
        if (problem == null) problem = "Something else";
        sb.append("Problem: ".concat(problem));
        sb.append("\n\nDetails:\n");
        // An empty trimmed details field is written as (none), so the Details section is never
        // blank.
        sb.append(details.length() == 0 ? "(none)" : details);
        sb.append("\n\n--- Sent with this report ---\n");
        sb.append("Server: " + this.serverName);
        sb.append('\n');
        sb.append("Protocol: " + this.protocolName);
        sb.append('\n');
        sb.append("App: " + this.appVersion);
        sb.append('\n');
        String account = this.accountName;
        // The account line appears only when accountName is set. The server, protocol and app
        // lines are always written, even when empty.
        if (account != null) {
            sb.append("Acme account: ".concat(account));
            sb.append('\n');
        }
        String body = sb.toString();
        // Uri.encode percent-encodes the subject and the whole body, so newlines and ampersands in
        // user text cannot split the query string.
        Uri uri = Uri.parse("mailto:support@mail.example?subject=" + Uri.encode("Website Issue Report - Android App") + "&body=" + Uri.encode(body));
        try {
            context.startActivity(new Intent("android.intent.action.SENDTO", uri));
        } catch (ActivityNotFoundException e) {
            // No mail app: show the fallback banner at the top of the form.
            FallbackPanel fallbackPanel = (FallbackPanel) this.sendController.fallbackProvider.invoke();
            // A null panel means nothing is shown, and handOff is not called.
            if (fallbackPanel == null) return;
            // 0 is View.VISIBLE. Scrolling to the top brings the banner into view.
            fallbackPanel.banner.setVisibility(0);
            fallbackPanel.scroll.smoothScrollTo(0, 0);
            return;
        }
        // Reached only when startActivity did not throw. The controller records the hand-off,
        // which onSaveInstanceState then persists.
        this.sendController.handOff(view);
    }
}
