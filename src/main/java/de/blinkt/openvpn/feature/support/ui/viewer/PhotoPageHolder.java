package de.blinkt.openvpn.feature.support.ui.viewer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.SupportViewerPhotoPageBinding;

/** A recycled [SupportViewerPhotoPageBinding]-backed page; its binding never changes, only the photo it is fed. */
public final class PhotoPageHolder extends RecyclerView.ViewHolder {

    /**
     * Set once when the page is created. The adapter reuses it, rebinding the photo and status
     * views for each position.
     */
    public final SupportViewerPhotoPageBinding binding;

    public PhotoPageHolder(@NonNull SupportViewerPhotoPageBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
