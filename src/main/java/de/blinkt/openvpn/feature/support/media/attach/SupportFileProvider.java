package de.blinkt.openvpn.feature.support.media.attach;

import androidx.core.content.FileProvider;

/**
 * Adds nothing of its own; everything comes from FileProvider.
 */
public final class SupportFileProvider extends FileProvider {
}
