/*
 * Shows share targets in a bottom sheet that is driven by fragment arguments: an optional title,
 * an optional share Intent, a content type and an optional auth state. onCreateView keeps the view
 * binding. onViewCreated fills in the title, sets up the four-column grid and the copy-link row,
 * and launches ShareTargetsLoader with the intent from buildShareIntent. onDestroyView releases
 * both the adapter and the binding. buildQueryParams combines the arguments with a method name
 * into an ordered map.
 */
package de.blinkt.openvpn.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.blinkt.openvpn.databinding.BottomsheetAppShareBinding;

import io.securevpn.android.R;
import app.attach.ClickActionListener;

import java.util.LinkedHashMap;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AppShareSheet extends BottomSheetDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public BottomsheetAppShareBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_app_share, container, false);
        BottomsheetAppShareBinding bind = BottomsheetAppShareBinding.bind(view);
        this.binding = bind;
        LinearLayout linearLayout = bind.root;
        return linearLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        BottomsheetAppShareBinding bottomsheetAppShareBinding = this.binding;
        // The grid's adapter is detached before the binding is dropped, so the adapter stops
        // referencing the destroyed views.
        bottomsheetAppShareBinding.targetsList.setAdapter(null);
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String title = requireArguments().getString("arg_title");
        String str = "";
        // A null or whitespace-only title skips this block and keeps the layout's own title text.
        if (!StringsKt.isBlank(title == null ? "" : title)) {
            BottomsheetAppShareBinding bottomsheetAppShareBinding = this.binding;
            TextView textView = bottomsheetAppShareBinding.titleText;
            String string = requireArguments().getString("arg_title");
            if (string != null) {
                str = string;
            }
            textView.setText(str);
        }
        BottomsheetAppShareBinding bottomsheetAppShareBinding2 = this.binding;
        requireContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        bottomsheetAppShareBinding2.targetsList.setLayoutManager(gridLayoutManager);
        BottomsheetAppShareBinding bottomsheetAppShareBinding3 = this.binding;
        bottomsheetAppShareBinding3.copyLinkRow.setOnClickListener(new ClickActionListener(11, this));

        Context applicationContext = requireContext().getApplicationContext();
        Intent buildShareIntent = buildShareIntent();
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed; it gets
        // the application context, not the fragment's.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShareTargetsLoader(this, applicationContext, buildShareIntent));
    }

    public final Intent buildShareIntent() {
        Intent intent;
        Object parcelable;
        Bundle arguments = requireArguments();
        // API 34 adds a typed getParcelable. Older releases use the untyped call, and the
        // isInstance check turns any non-Intent value into null.
        if (Build.VERSION.SDK_INT >= 34) {
            parcelable = arguments.getParcelable("arg_intent", Intent.class);
        } else {
            parcelable = arguments.getParcelable("arg_intent");
            if (!Intent.class.isInstance(parcelable)) {
                parcelable = null;
            }
        }
        Intent intent2 = (Intent) parcelable;
        if (intent2 != null) {
            return intent2;
        }
        // No intent argument: share plain text
        intent = new Intent("android.intent.action.SEND").setType("text/plain");
        return intent;
    }

    public final LinkedHashMap buildQueryParams(String method) {
        String string = requireArguments().getString("arg_content_type");
        if (string == null) {
            string = "";
        }
        // Insertion order is kept: content_type, then method, then auth_state. Example: no content
        // type, method "copy" and auth state "guest" give {content_type="", method="copy",
        // auth_state="guest"}; without the auth state the map has two entries.
        LinkedHashMap linkedMapOf = MapsKt.linkedMapOf(new Pair("content_type", string), new Pair("method", method));
        String string2 = requireArguments().getString("arg_auth_state");
        if (string2 != null) {
            linkedMapOf.put("auth_state", string2);
        }
        return linkedMapOf;
    }

}
