/*
 * One-argument callback for the conversation fragment's attachment tray, dispatching on kind: 0
 * removes a photo by index, 1 opens a video attachment in the player screen, and any other value
 * stores the selected tray page. The photo and page paths replace the fragment's replyState and
 * then refresh the footer.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import app.attach.AttachmentTrayState;
import app.attach.FileCleanup;
import app.startup.SupportRouter;
import app.support5.VideoAttachment;
import com.google.android.gms.internal.measurement.n4_2;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment;

import java.io.File;

public final class FragmentCallback implements qi.l_2 {
    // 0 — удаление фото, 1 — запуск видеоплеера, иначе — выбор страницы
    public final int kind;
    public final SupportConversationFragment fragment;

    public FragmentCallback(SupportConversationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    int index = (Integer) o;
                    SupportConversationFragment fragment = this.fragment;
                    // The photo is looked up before removeAt so its file can still be found for
                    // cleanup. When the lookup yields null, no cleanup is scheduled, but the
                    // removal still runs.
                    File file = (File) di.l_2.l0(fragment.replyState.photos, index);
                    if (file != null) {
                        FileCleanup.scheduleCleanup(n4_2.s(file), null, 2);
                    }
                    fragment.replyState = fragment.replyState.removeAt(index);
                    fragment.getViewModel().resetState();
                    fragment.refreshFooter();
                    break;
                }
            case 1:
                {
                    ci.g_2[] arguments = new ci.g_2[1];
                    VideoAttachment video = (VideoAttachment) o;
                    String path = video.file.getPath();
                    // The player gets the video path under the path argument and replaces this
                    // fragment through SupportRouter.
                    androidx.fragment.app.x_2 player = new SupportVideoPlayerFragment();
                    arguments[0] = new ci.g_2("path", path);
                    player.b0(a5.a0_2.e(arguments));
                    SupportRouter.replaceFragment(fragment, player);
                    break;
                }
            default:
                {
                    Integer page = (Integer) o;
                    SupportConversationFragment fragment = this.fragment;
                    fragment.replyState = AttachmentTrayState.copy(fragment.replyState, null, null, page, null, 27);
                    // The footer is refreshed after replyState is replaced, so it draws the new
                    // page.
                    fragment.refreshFooter();
                    break;
                }
        }
        return ci.n_2.a;
    }
}
