/*
 * Runs the feature suggestion form: sendSuggestion trims the user's text, adds an app footer and
 * passes it to AppHelpers.sendSupportEmail. The SendController keeps a handedOff flag.
 * onSaveInstanceState saves it under the controller's state key, and onViewCreated restores it
 * before start(). A true send result hands off; a false one shows the fallback panel banner at the
 * top of the form.
 */
package de.blinkt.openvpn.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.callbacks.IndexedCallback;
import app.support3.AppHelpers;

import de.blinkt.openvpn.databinding.FragmentSuggestFeatureBinding;

import io.securevpn.android.R;
import kotlin.text.StringsKt;

/**
 * "Suggest a feature" form.
 *
 * Sends the user's message plus an app footer through the user's mail app.
 */
public final class SuggestFeatureFragment extends Fragment {

    public FragmentSuggestFeatureBinding binding;
    /**
     * Built like the report form's controller, with this form's own state key and send label; its
     * third callback is an IndexedCallback.
     */
    public final SendController sendController = new SendController(this,
            "suggest_feature_handed_off",
            new SuggestCallback(this, 0),
            R.string.suggest_feature_send,
            new SuggestCallback(this, 1),
            new IndexedCallback(24));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSuggestFeatureBinding inflate = FragmentSuggestFeatureBinding.bind(inflater.inflate(R.layout.fragment_suggest_feature, container, false));
        this.binding = inflate;
        ConstraintLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so the fragment holds no views between onDestroyView and the next onCreateView.
        // sendSuggestion returns early while it is null.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        SendController sendController = this.sendController;
        // Saves only the hand-off flag, under the controller's key, for onViewCreated to read
        // back.
        outState.putBoolean(sendController.stateKey, sendController.handedOff);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentSuggestFeatureBinding fragmentSuggestFeatureBinding = this.binding;
        if (fragmentSuggestFeatureBinding == null) return;

        fragmentSuggestFeatureBinding.btnBack.setOnClickListener(new SuggestClickListener(this, 0));
        fragmentSuggestFeatureBinding.etFeatureSuggestion.addTextChangedListener(new androidx.appcompat.widget.InputTextWatcher(8, this));
        FragmentSuggestFeatureBinding fragmentSuggestFeatureBinding2 = this.binding;
        if (fragmentSuggestFeatureBinding2 != null) {
            // The counter text is formatted with 0 and 1000 as its two arguments.
            fragmentSuggestFeatureBinding2.tvCharCount.setText(getString(R.string.ach_progress_fraction, 0, 1000));
        }
        fragmentSuggestFeatureBinding.tvNoEmailBody.setText(getString(R.string.report_issue_no_email_body, "support@mail.example"));
        fragmentSuggestFeatureBinding.noEmailBanner.setOnClickListener(new SuggestClickListener(this, 1));
        fragmentSuggestFeatureBinding.btnSubmit.setOnClickListener(new SuggestClickListener(this, 2));
        fragmentSuggestFeatureBinding.btnSecondary.setOnClickListener(new SuggestClickListener(this, 3));

        android.support.v4.media.session.AssortedHelpers.K(view);
        android.support.v4.media.session.AssortedHelpers.A(view, fragmentSuggestFeatureBinding.formScroll, fragmentSuggestFeatureBinding.handoffScroll);
        // Restored before start() so the controller starts from the saved flag. On a first launch
        // there is no bundle and the flag is false.
        this.sendController.handedOff = savedInstanceState != null ? savedInstanceState.getBoolean(this.sendController.stateKey) : false;
        this.sendController.start();
    }

    public final void sendSuggestion() {
        Editable text;
        View view = getView();
        if (view == null) return;

        FragmentSuggestFeatureBinding fragmentSuggestFeatureBinding = binding;
        // With no binding or no text, nothing is sent and no banner is shown.
        if (fragmentSuggestFeatureBinding == null || (text = fragmentSuggestFeatureBinding.etFeatureSuggestion.getText()) == null) return;

        String suggestion = StringsKt.trim(text.toString()).toString();
        // Whitespace-only input trims to empty, so nothing is sent and the user gets no message.
        if (suggestion.length() == 0) return;

        // For the text Dark mode the body reads: Suggestion:, Dark mode, a blank line, the
        // separator line, then the App line ending in the Android release.
        String body = new StringBuilder().append("Suggestion:\n").append(suggestion).append("\n\n")
                .append("--- Sent with this suggestion ---\n")
                .append("App: " + ("1.1.0 \u00b7 Android " + Build.VERSION.RELEASE)).append('\n')
                .toString();
        // A true result counts as sent, so the form hands off and returns. A false result falls
        // through to the banner.
        if (AppHelpers.sendSupportEmail(requireContext(), "Feature Suggestion - Android App", body)) {
            this.sendController.handOff(view);
            return;
        }

        // No mail app: show the fallback banner at the top of the form.
        FallbackPanel fallbackPanel = (FallbackPanel) this.sendController.fallbackProvider.invoke();
        // A null panel means nothing is shown, and the form stays as it was.
        if (fallbackPanel == null) return;
        fallbackPanel.banner.setVisibility(0);
        fallbackPanel.scroll.smoothScrollTo(0, 0);
    }
}
