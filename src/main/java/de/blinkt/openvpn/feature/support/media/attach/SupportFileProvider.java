package de.blinkt.openvpn.feature.support.media.attach;

import content.BaseFileProvider;

/**
 * Adds nothing of its own; everything comes from BaseFileProvider.
 */
public final class SupportFileProvider extends BaseFileProvider {
}
