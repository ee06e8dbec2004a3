/*
 * Holds one conversation bubble row for a RecyclerView and caches the resources and context of the
 * bound root view. It also offers helpers, used while binding, that label media kinds, show a
 * media error line and lay out the bubble by author.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.blinkt.openvpn.databinding.SupportConvBubbleBinding;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

import io.securevpn.android.R;

import java.util.ArrayList;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final ConversationAdapter adapter;
    public final SupportConvBubbleBinding binding;

    public final Context context;
    /**
     * The list starts empty and nothing in this class fills it.
     */
    public final ArrayList items;
    public final Resources resources;

    public MessageViewHolder(ConversationAdapter adapter, SupportConvBubbleBinding b2) {
        super(b2.rootView);
        this.adapter = adapter;
        this.binding = b2;
        View root = b2.rootView;
        this.resources = root.getResources();
        this.context = root.getContext();
        this.items = new ArrayList();
        // LinkMovementMethod makes links in the message text tappable. It is set once per holder
        // rather than on every bind.
        b2.convText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * VIDEO and IMAGE get their own labels, and every other kind falls through to the voice label.
     */
    public final String getKindLabel(MessageKind messageKind) {
        int stringRes;
        switch (messageKind) {
            case VIDEO:
                stringRes = R.string.support_list_row_video;
                break;
            case IMAGE:
                stringRes = R.string.support_list_row_photo;
                break;
            default:
                stringRes = R.string.support_list_row_voice;
                break;
        }
        String string = this.resources.getString(stringRes);
        return string;
    }

    /**
     * The message text is hidden and the media line shows the given string resource with a
     * start-side media-off icon. The icon is relative, so it flips in right-to-left layouts.
     */
    public final void showErrorText(int i) {
        SupportConvBubbleBinding binding = this.binding;
        binding.convText.setVisibility(View.GONE);
        TextView textView = binding.convMediaLine;
        textView.setVisibility(View.VISIBLE);
        textView.setText(i);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.support_conv_ic_media_off, 0, 0, 0);
    }

    public final void applyAuthorLayout(boolean z) {
        int dimensionPixelSize = this.resources.getDimensionPixelSize(R.dimen.support_conv_bubble_side_gap);
        SupportConvBubbleBinding b2 = this.binding;
        // 8388611 and 8388613 are Gravity.START and Gravity.END. True means a team message aligned
        // to the start with the side gap on the end, while false mirrors it. For example, with a
        // 24 px gap a team row pads 0 at the start and 24 at the end.
        b2.rootView.setGravity(z ? 8388611 : 8388613);
        b2.rootView.setPaddingRelative(z ? 0 : dimensionPixelSize, b2.rootView.getPaddingTop(), z ? dimensionPixelSize : 0, b2.rootView.getPaddingBottom());
        b2.convAuthor.setText(z ? R.string.support_conv_author_team : R.string.support_conv_author_you);
        b2.convBubble.setBackgroundResource(z ? R.drawable.support_conv_bubble_team : R.drawable.support_conv_bubble_person);
    }
}
