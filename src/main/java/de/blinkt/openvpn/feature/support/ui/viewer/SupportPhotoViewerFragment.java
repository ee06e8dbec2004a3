/*
 * Builds the photo viewer from its arguments: a url list and a start index. onViewCreated installs
 * a pager adapter that loads each photo through the media cache and a page listener that keeps the
 * counter and description current. onDestroyView removes both before the binding is cleared. Each
 * page's load reports back through a callback that hides the spinner and shows a note when no file
 * arrived.
 */
package de.blinkt.openvpn.feature.support.ui.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.SupportViewerPhotoPageBinding;
import de.blinkt.openvpn.databinding.SupportViewerPhotosBinding;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.MediaCache;
import androidx.appcompat.widget.TooltipCompat;

/**
 * Full-screen viewer that pages through a set of photos, starting at the
 * requested index, with a position counter when there is more than one photo.
 * Each page loads its photo through the [MediaCache].
 */
public final class SupportPhotoViewerFragment extends Fragment {

    public @Nullable SupportViewerPhotosBinding binding;
    public @Nullable PhotoPagerListener pageListener;

    @Override public @Nullable View onCreateView(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        SupportViewerPhotosBinding inflated = SupportViewerPhotosBinding.inflate(inflater, container, false);
        binding = inflated;
        return inflated.getRoot();
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A missing list becomes an empty one, so the pager then simply has no pages.
        List<String> given = requireArguments().getStringArrayList("urls");
        List<String> urls = given != null ? given : Collections.emptyList();
        int index = requireArguments().getInt("index");
        // With three urls and index 7, start is min(7, 2) = 2; index -1 gives 0; with no urls
        // lastIndex is -1 and start falls back to 0.
        int lastIndex = urls.size() - 1;
        // keep the start page inside the list, or at 0 when it is empty
        int start = Math.min(Math.max(index, 0), lastIndex < 0 ? 0 : lastIndex);
        // photos are loaded no larger than the screen's longest side
        int maxSize = Math.max(
            getResources().getDisplayMetrics().widthPixels,
            getResources().getDisplayMetrics().heightPixels
        );
        binding.pager.setAdapter(new PhotoPages(urls, MediaCache.Companion.getInstance(requireContext()), maxSize));
        // Passing false jumps straight to the start page without a scroll animation; it comes
        // after the adapter is set so that page exists.
        binding.pager.setCurrentItem(start, false);
        // The listener reads the same list as the adapter, so its total always matches the page
        // count.
        pageListener = new PhotoPagerListener(this, urls);
        binding.pager.registerOnPageChangeCallback(pageListener);

        // The counter is hidden when there is one photo or none.
        binding.counter.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        binding.close.setOnClickListener(v -> close());
        TooltipCompat.setTooltipText(binding.close, getString(R.string.support_conv_viewer_close));
    }

    @Override public void onDestroyView() {
        // The callback is removed and the adapter detached while the binding is still set; only
        // after that is the binding dropped.
        if (pageListener != null) binding.pager.unregisterOnPageChangeCallback(pageListener);
        pageListener = null;
        binding.pager.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }

    /** Leaves the viewer. */
    private void close() {
        // Closing goes through the back dispatcher, so it behaves like pressing back.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Pager adapter that loads each page's photo through the [MediaCache];
     * a recycled page cancels its load and drops its image.
     */
    public static final class PhotoPages extends RecyclerView.Adapter<PhotoPageHolder> {

        /**
         * The adapter keeps the list it was given, and its size is the page count.
         */
        public final List<String> urls;
        public final MediaCache media;

        /** Longest edge to load photos at: the screen's longest side. */
        public final int maxSize;

        public PhotoPages(List<String> urls, MediaCache media, int maxSize) {
            this.urls = urls;
            this.media = media;
            this.maxSize = maxSize;
        }

        @Override public int getItemCount() {
            return urls.size();
        }

        @Override public @NonNull PhotoPageHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int type
        ) {
            SupportViewerPhotoPageBinding page = SupportViewerPhotoPageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
            );
            return new PhotoPageHolder(page);
        }

        @Override public void onBindViewHolder(@NonNull PhotoPageHolder holder, int position) {
            SupportViewerPhotoPageBinding page = holder.binding;

            // A recycled page may still show the previous photo's spinner state or note, so both
            // are reset on every bind.
            page.loading.setVisibility(View.VISIBLE);
            page.note.setVisibility(View.GONE);

            ImageView photo = page.photo;
            String url = urls.get(position);
            photo.setContentDescription(page.getRoot().getContext()
                .getString(R.string.support_conv_photo_label, position + 1, urls.size()));
            // The callback receives the loaded file, or null when loading failed. It must return
            // Unit for the Kotlin callback type.
            media.loadInto(photo, url, maxSize, (file) -> {
                page.loading.setVisibility(View.GONE);
                if (file == null) page.note.setVisibility(View.VISIBLE);
                return kotlin.Unit.INSTANCE;
            });
        }

        @Override public void onViewRecycled(@NonNull PhotoPageHolder holder) {
            SupportViewerPhotoPageBinding page = holder.binding;
            // Cancelling keeps a late load from landing in a page that will next show a different
            // photo.
            media.cancel(page.photo);
            page.photo.setImageDrawable(null);
        }
    }
}
