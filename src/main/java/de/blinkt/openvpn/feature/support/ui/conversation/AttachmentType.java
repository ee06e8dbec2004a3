/*
 * Marker interface with no methods, implemented by AttachmentVariant and ShowPromptBlock.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public interface AttachmentType
{
}
