/*
 * Gives four fixed AttachmentVariant instances, each created once in the static initializer.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public final class AttachmentVariant implements AttachmentType
{

    public static final AttachmentVariant INSTANCE_A;
    public static final AttachmentVariant INSTANCE_B;
    public static final AttachmentVariant INSTANCE_C;
    public static final AttachmentVariant INSTANCE_D;

    /**
     * With no equals override, equality is identity, so the four instances always differ from each
     * other.
     */
    static
    {
        INSTANCE_A = new AttachmentVariant();
        INSTANCE_B = new AttachmentVariant();
        INSTANCE_C = new AttachmentVariant();
        INSTANCE_D = new AttachmentVariant();
    }
}
