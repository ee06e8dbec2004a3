package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.blinkt.openvpn.databinding.FragmentSuggestFeatureBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: suggest a feature, handed to the mail app as a mailto: message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    private static SuggestFeatureFragment open(FragmentActivity host) {
        SuggestFeatureFragment fragment = new SuggestFeatureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aSuggestionGoesToTheMailAppAndABlankOneIsNotSent() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentSuggestFeatureBinding form = open(host).binding;

        form.etFeatureSuggestion.setText("   ");
        form.btnSubmit.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.formScroll.getVisibility());

        form.etFeatureSuggestion.setText(" Dark mode ");
        form.btnSubmit.performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        String body = Uri.decode(uri.toString().substring(uri.toString().indexOf("&body=") + 6));
        assertTrue(body, body.startsWith("Suggestion:\nDark mode\n\n--- Sent with this suggestion ---\nApp: 1.1.0"));
        assertEquals(View.GONE, form.formScroll.getVisibility());
        assertEquals(View.VISIBLE, form.handoffScroll.getVisibility());
    }

    @Test
    public void withoutAMailAppTheFormShowsItsBanner() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).checkActivities(true);
        FragmentSuggestFeatureBinding form = open(host).binding;

        form.etFeatureSuggestion.setText("Dark mode");
        form.btnSubmit.performClick();
        assertEquals(View.VISIBLE, form.noEmailBanner.getVisibility());
        assertEquals(View.VISIBLE, form.formScroll.getVisibility());
    }
}
