/*
 * The members and kinds of app.feedback.FeedbackClickListener (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into FeedbackClickListener when what it uses comes in.
 */
package app.feedback;

import app.attachments.AttachmentMenu;

final class FeedbackClickListenerPending {

}
