/*
 * Lists apps for split tunnelling, each with a label, a package name and a checkbox that shows
 * whether the package is in the selected set. Icons come from an in-memory cache or, on a miss,
 * from a coroutine launched in the supplied scope. The holder remembers the running job and the
 * package it is bound to, and both bind and recycle cancel that job before the holder is reused.
 */
package de.blinkt.openvpn.adapters;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import de.blinkt.openvpn.activities.ClickActionListener;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import io.securevpn.android.R;

import java.util.List;
import java.util.Set;

import app.recycler.AppIconLoader;
import app.recycler.SplitTunnelAppInfo;
import app.recycler.SplitTunnelViewHolder;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class SplitTunnelAppsAdapter extends RecyclerView.Adapter {
    /**
     * Declared as Object, but every use here casts it to List; it starts as an empty list, so
     * getItemCount returns 0 until the field is replaced.
     */
    public Object apps;
    public final Function2 loadIcon;
    public final Function2 onToggle;
    public final CoroutineScope scope;
    /**
     * Checked by package name at bind time; the adapter keeps the caller's set itself rather than
     * a copy, so outside changes show up on the next bind.
     */
    public final Set selected;
    /**
     * With LruCache's default sizing each entry counts as 1, so the cache holds 60 drawables
     * before the least recently used one is evicted.
     */
    public final LruCache iconCache = new LruCache(60);

    public SplitTunnelAppsAdapter(Set<String> selected, CoroutineScope scope, Function2 loadIcon, Function2 onToggle) {
        super();
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(loadIcon, "loadIcon");
        Intrinsics.checkNotNullParameter(onToggle, "onToggle");
        this.selected = selected;
        this.scope = scope;
        this.loadIcon = loadIcon;
        this.onToggle = onToggle;
        this.apps = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return ((List) this.apps).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SplitTunnelViewHolder splitTunnelViewHolder = (SplitTunnelViewHolder) holder;
        ImageView icon = splitTunnelViewHolder.icon;
        SplitTunnelAppInfo app = (SplitTunnelAppInfo) ((List) apps).get(position);
        splitTunnelViewHolder.name.setText(app.label);
        splitTunnelViewHolder.packageText.setText(app.packageName);
        splitTunnelViewHolder.checkBox.setChecked(selected.contains(app.packageName));
        // A new listener is created on each bind and captures the current app and holder, so
        // clicks on a recycled row refer to the app now shown.
        splitTunnelViewHolder.itemView.setOnClickListener(new ClickActionListener(this, app, splitTunnelViewHolder, 4));
        // Cancel an icon load still running for the app previously bound to this holder.
        Job appItem = splitTunnelViewHolder.appItem;
        if (appItem != null) {
            appItem.cancel(null);
        }
        splitTunnelViewHolder.appItem = null;
        // The key is set before any load starts, so it names the app this holder currently shows.
        splitTunnelViewHolder.packageKey = app.packageName;
        Drawable drawable = (Drawable) iconCache.get(app.packageName);
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            // On a miss the old image is cleared first, so a recycled row does not keep showing
            // the previous app's icon while the new one loads.
            icon.setImageDrawable(null);
            splitTunnelViewHolder.appItem = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new AppIconLoader(this, app, splitTunnelViewHolder).load(continuation));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_tunnel_app, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new SplitTunnelViewHolder(inflate);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling mirrors the start of bind: it cancels the load, drops the job and the key, and
        // clears the image so nothing stale carries into the next bind.
        SplitTunnelViewHolder splitTunnelViewHolder = (SplitTunnelViewHolder) holder;
        Intrinsics.checkNotNullParameter(splitTunnelViewHolder, "holder");
        Job appItem = splitTunnelViewHolder.appItem;
        if (appItem != null) {
            appItem.cancel(null);
        }
        splitTunnelViewHolder.appItem = null;
        splitTunnelViewHolder.packageKey = null;
        splitTunnelViewHolder.icon.setImageDrawable(null);
    }
}
