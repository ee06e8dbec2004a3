/*
 * The support conversation's rows: one bubble a row (MessageViewHolder), the team's on one side and
 * the user's on the other, with the row's text or the kind of its media, and the delivery state of
 * a message that is still being sent or failed. A tap on a row selects it; a tap on a photos row's
 * line opens its photos in the viewer.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.blinkt.openvpn.databinding.SupportConvBubbleBinding
import app.support5.SupportAttachment
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import io.securevpn.android.R

class ConversationAdapter(
    private val onSelect: (Int) -> Unit,
    private val onOpenPhotos: (ArrayList<String>) -> Unit,
) : ListAdapter<ConvItem, MessageViewHolder>(SameRow) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            this,
            SupportConvBubbleBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.support_conv_bubble, parent, false)
            ),
        )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = getItem(position)
        val b = holder.binding
        holder.applyAuthorLayout(item.fromTeam)
        b.convQuestion.visibility = View.GONE
        b.convMediaLine.visibility = View.GONE
        b.convText.visibility = View.VISIBLE
        b.convMediaLine.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        b.convMediaLine.setOnClickListener(null)
        when (val body = item.body) {
            is Text -> b.convText.text = body.text
            is QuestionAnswer -> {
                b.convQuestion.visibility = if (body.question.isNullOrEmpty()) View.GONE else View.VISIBLE
                b.convQuestion.text = body.question
                b.convText.text = body.answer
            }
            is Photos -> {
                showMedia(holder, MessageKind.IMAGE)
                val urls = ArrayList(body.attachments.map { (it as SupportAttachment).url })
                b.convMediaLine.setOnClickListener { onOpenPhotos(urls) }
            }
            is Video -> showMedia(holder, MessageKind.VIDEO)
            is Voice -> showMedia(holder, MessageKind.VOICE)
            is Queued -> showMedia(holder, body.kind)
            is Deleted -> if (body.kind == MessageKind.IMAGE) holder.showErrorText(R.string.support_conv_photo_deleted) else showMedia(holder, body.kind)
        }
        b.convDeliveryRow.visibility = if (item.pending || item.failed) View.VISIBLE else View.GONE
        b.convDelivery.setText(if (item.failed) R.string.support_conv_send_failed else R.string.support_conv_sending)
        b.rootView.setOnClickListener { onSelect(holder.bindingAdapterPosition) }
    }

    private fun showMedia(holder: MessageViewHolder, kind: MessageKind) {
        holder.binding.convText.visibility = View.GONE
        holder.binding.convMediaLine.visibility = View.VISIBLE
        holder.binding.convMediaLine.text = holder.getKindLabel(kind)
    }

    private object SameRow : DiffUtil.ItemCallback<ConvItem>() {
        override fun areItemsTheSame(oldItem: ConvItem, newItem: ConvItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ConvItem, newItem: ConvItem) = oldItem == newItem
    }
}
