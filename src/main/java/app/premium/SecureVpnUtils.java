/*
 * Collects unrelated static helpers: a trimmed VPN label, an InputConnection wrapper, the question
 * and answer copy for each FeedbackPlace, a short-lived pending email in SharedPreferences, the
 * stored sign-in method, and a binary format for WorkData values. In that format, toByteArray
 * writes a header and an entry count, then calls writeValue for each map entry. writeValue writes
 * a type tag, the payload and then the key. readValue decodes one payload for a tag already read,
 * so its tags 0 to 14 must stay in step with the ones writeValue emits.
 */
package app.premium;

import logging.AppLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import app.vpn.callbacks.TaskDispatcher;
import collections.Lists;
import app.feedback.FeedbackAction;
import app.feedback.FeedbackAnswer;
import app.feedback.FeedbackPlace;
import app.feedback.FeedbackPlaceCopy;
import input.WrappedInputConnection;
import labels.Labels;
import runtime.ClassRef;
import runtime.ClassRefs;
import runtime.Equality;
import strings.HashUtils;
import app.util.text.StringUtils;
import work.WorkData;
import work.WorkDataTags;
import work.WorkLogger;

import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.n4_2;

import io.securevpn.android.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SecureVpnUtils {
    /**
     * Cleared by getPendingEmail when the stored email has expired; that method reads
     * SharedPreferences, not this field.
     */
    public static volatile String pendingEmail;

    /**
     * Joins a main text and a detail into one label before Labels.normalize. Each part is trimmed
     * and dropped if empty, and the detail is also dropped when it equals the main text ignoring
     * case. Example: (" Timeout ", "timeout") gives "Timeout"; ("Timeout", "server busy") passes
     * the pieces "vpn ", "Timeout", ": ", "server busy" to AppLog.concat; (null, "  ") passes
     * null.
     */
    public static String buildLabel(String str, String str2) {
        if (str != null) {
            String trimmed = StringUtils.trim(str).toString();
            str = trimmed.length() <= 0 ? null : trimmed;
        }
        String detail = null;
        if (str2 != null) {
            String trimmed2 = StringUtils.trim(str2).toString();
            if (trimmed2.length() > 0 && !trimmed2.equalsIgnoreCase(str)) {
                detail = trimmed2;
            }
        }
        // The prefixed form is built only when both parts survive; otherwise whichever part is
        // non-null, or null, is normalized.
        return Labels.normalize((str == null || detail == null) ? str != null ? str : detail : AppLog.concat("vpn ", str, ": ", detail));
    }

    /**
     * The EditorInfo argument is not used; the edit text goes to a TaskDispatcher that the wrapper
     * receives along with the original connection.
     */
    public static WrappedInputConnection createInputConnection(AppCompatEditText appCompatEditText, InputConnection inputConnection, EditorInfo editorInfo) {
        return new WrappedInputConnection(inputConnection, new TaskDispatcher(17, appCompatEditText));
    }

    /**
     * Chooses by ordinal, so the cases follow the declaration order of the FeedbackPlace
     * constants. Reordering or inserting constants changes which copy each place gets, and any
     * ordinal past 4 throws. Each answer carries an id, an answer string, a probe string, an
     * optional action list and a trailing int passed as written.
     */
    public static FeedbackPlaceCopy feedbackForPlace(FeedbackPlace place) {
        switch (place.ordinal()) {
            case 0:
                return new FeedbackPlaceCopy(place, R.string.support_feedback_payment_backed_out_question, Lists.of(new FeedbackAnswer[]{new FeedbackAnswer("price_too_high", R.string.support_feedback_payment_backed_out_answer_price_too_high, R.string.support_feedback_payment_backed_out_probe_price_too_high, null, 24), new FeedbackAnswer("different_plan", R.string.support_feedback_payment_backed_out_answer_different_plan, R.string.support_feedback_payment_backed_out_probe_different_plan, n4_2.s(FeedbackAction.SEE_ALL_PLANS), 16), new FeedbackAnswer("not_ready", R.string.support_feedback_payment_backed_out_answer_not_ready, R.string.support_feedback_payment_backed_out_probe_not_ready, null, 24), new FeedbackAnswer("payment_problem", R.string.support_feedback_payment_backed_out_answer_payment_problem, R.string.support_feedback_payment_backed_out_probe_payment_problem, n4_2.s(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("tapped_by_mistake", R.string.support_feedback_payment_backed_out_answer_tapped_by_mistake, R.string.support_feedback_payment_backed_out_probe_tapped_by_mistake, null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_payment_backed_out_answer_something_else, R.string.support_feedback_payment_backed_out_probe_something_else, null, 24)}));
            case 1:
                // This one list is shared by all five answers for this place.
                List actions = Lists.of(new FeedbackAction[]{FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.CHAT_WITH_SUPPORT});
                return new FeedbackPlaceCopy(place, R.string.support_feedback_payment_failed_question, Lists.of(new FeedbackAnswer[]{new FeedbackAnswer("card_declined", R.string.support_feedback_payment_failed_answer_card_declined, R.string.support_feedback_payment_failed_probe_card_declined, actions, 16), new FeedbackAnswer("error_message", R.string.support_feedback_payment_failed_answer_error_message, R.string.support_feedback_payment_failed_probe_error_message, actions, 16), new FeedbackAnswer("took_too_long", R.string.support_feedback_payment_failed_answer_took_too_long, R.string.support_feedback_payment_failed_probe_took_too_long, actions, 16), new FeedbackAnswer("not_sure", R.string.support_feedback_payment_failed_answer_not_sure, R.string.support_feedback_payment_failed_probe_not_sure, actions, 16), new FeedbackAnswer("something_else", R.string.support_feedback_payment_failed_answer_something_else, R.string.support_feedback_payment_failed_probe_something_else, actions, 16)}));
            case 2:
                return new FeedbackPlaceCopy(place, R.string.support_feedback_upgrade_closed_question, Lists.of(new FeedbackAnswer[]{new FeedbackAnswer("too_expensive", R.string.support_feedback_upgrade_closed_answer_too_expensive, R.string.support_feedback_upgrade_closed_probe_too_expensive, null, 24), new FeedbackAnswer("free_is_enough", R.string.support_feedback_upgrade_closed_answer_free_is_enough, R.string.support_feedback_upgrade_closed_probe_free_is_enough, null, 24), new FeedbackAnswer("unsure_what_premium_adds", R.string.support_feedback_upgrade_closed_answer_unsure_what_premium_adds, R.string.support_feedback_upgrade_closed_probe_unsure_what_premium_adds, n4_2.s(FeedbackAction.SEE_PREMIUM_INCLUDES), 16), new FeedbackAnswer("payment_didnt_work", R.string.support_feedback_upgrade_closed_answer_payment_didnt_work, R.string.support_feedback_upgrade_closed_probe_payment_didnt_work, n4_2.s(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("just_looking", R.string.support_feedback_upgrade_closed_answer_just_looking, R.string.support_feedback_upgrade_closed_probe_just_looking, null, 24), new FeedbackAnswer("something_else", R.string.support_feedback_upgrade_closed_answer_something_else, R.string.support_feedback_upgrade_closed_probe_something_else, null, 24)}));
            case 3:
                return new FeedbackPlaceCopy(place, R.string.support_feedback_premium_ended_question, Lists.of(new FeedbackAnswer[]{new FeedbackAnswer("costs_too_much", R.string.support_feedback_premium_ended_answer_costs_too_much, R.string.support_feedback_premium_ended_probe_costs_too_much, null, 24), new FeedbackAnswer("not_used_enough", R.string.support_feedback_premium_ended_answer_not_used_enough, R.string.support_feedback_premium_ended_probe_not_used_enough, null, 24), new FeedbackAnswer("didnt_work_well", R.string.support_feedback_premium_ended_answer_didnt_work_well, R.string.support_feedback_premium_ended_probe_didnt_work_well, null, 8), new FeedbackAnswer("short_time_only", R.string.support_feedback_premium_ended_answer_short_time_only, R.string.support_feedback_premium_ended_probe_short_time_only, null, 24), new FeedbackAnswer("payment_problem", R.string.support_feedback_premium_ended_answer_payment_problem, R.string.support_feedback_premium_ended_probe_payment_problem, n4_2.s(FeedbackAction.CHAT_WITH_SUPPORT), 16), new FeedbackAnswer("something_else", R.string.support_feedback_premium_ended_answer_something_else, R.string.support_feedback_premium_ended_probe_something_else, null, 24)}));
            case 4:
                // Shared by the first four answers; the last answer has no actions.
                List serverActions = n4_2.s(FeedbackAction.TRY_ANOTHER_SERVER);
                return new FeedbackPlaceCopy(place, R.string.support_feedback_connection_failed_question, Lists.of(new FeedbackAnswer[]{new FeedbackAnswer("stuck_connecting", R.string.support_feedback_connection_failed_answer_stuck_connecting, R.string.support_feedback_connection_failed_probe_stuck_connecting, serverActions, 16), new FeedbackAnswer("connected_then_stopped", R.string.support_feedback_connection_failed_answer_connected_then_stopped, R.string.support_feedback_connection_failed_probe_connected_then_stopped, serverActions, 16), new FeedbackAnswer("error_message", R.string.support_feedback_connection_failed_answer_error_message, R.string.support_feedback_connection_failed_probe_error_message, serverActions, 16), new FeedbackAnswer("stopped_recently", R.string.support_feedback_connection_failed_answer_stopped_recently, R.string.support_feedback_connection_failed_probe_stopped_recently, serverActions, 16), new FeedbackAnswer("something_else", R.string.support_feedback_connection_failed_answer_something_else, R.string.support_feedback_connection_failed_probe_something_else, null, 24)}));
            default:
                throw new androidx.fragment.app.u_2();
        }
    }

    /**
     * Decodes one value whose type tag was already read, using the tags writeValue emits. Tag 0 is
     * null; 1 to 7 are boxed Boolean, Byte, Integer, Long, Float, Double and String; 8 to 13 are
     * arrays of those six boxed types; 14 is String[]. IOException from the stream, including end
     * of input, propagates to the caller.
     */
    public static final Serializable readValue(DataInputStream dataInputStream, byte type) throws IOException {
        if (type == 0) {
            return null;
        }
        if (type == 1) {
            return Boolean.valueOf(dataInputStream.readBoolean());
        }
        if (type == 2) {
            return Byte.valueOf(dataInputStream.readByte());
        }
        if (type == 3) {
            return Integer.valueOf(dataInputStream.readInt());
        }
        if (type == 4) {
            return Long.valueOf(dataInputStream.readLong());
        }
        if (type == 5) {
            return Float.valueOf(dataInputStream.readFloat());
        }
        if (type == 6) {
            return Double.valueOf(dataInputStream.readDouble());
        }
        if (type == 7) {
            return dataInputStream.readUTF();
        }
        // Only one array branch runs, so this shared index starts at 0 for whichever array is
        // read.
        int index = 0;
        if (type == 8) {
            // An array is a 4-byte count followed by that many elements; a negative count makes
            // the allocation throw NegativeArraySizeException.
            int count = dataInputStream.readInt();
            Boolean[] boolArr = new Boolean[count];
            while (index < count) {
                boolArr[index] = Boolean.valueOf(dataInputStream.readBoolean());
                index++;
            }
            return boolArr;
        }
        if (type == 9) {
            int count = dataInputStream.readInt();
            Byte[] bArr = new Byte[count];
            while (index < count) {
                bArr[index] = Byte.valueOf(dataInputStream.readByte());
                index++;
            }
            return bArr;
        }
        if (type == 10) {
            int count = dataInputStream.readInt();
            Integer[] numArr = new Integer[count];
            while (index < count) {
                numArr[index] = Integer.valueOf(dataInputStream.readInt());
                index++;
            }
            return numArr;
        }
        if (type == 11) {
            int count = dataInputStream.readInt();
            Long[] lArr = new Long[count];
            while (index < count) {
                lArr[index] = Long.valueOf(dataInputStream.readLong());
                index++;
            }
            return lArr;
        }
        if (type == 12) {
            int count = dataInputStream.readInt();
            Float[] fArr = new Float[count];
            while (index < count) {
                fArr[index] = Float.valueOf(dataInputStream.readFloat());
                index++;
            }
            return fArr;
        }
        if (type == 13) {
            int count = dataInputStream.readInt();
            Double[] dArr = new Double[count];
            while (index < count) {
                dArr[index] = Double.valueOf(dataInputStream.readDouble());
                index++;
            }
            return dArr;
        }
        // A tag outside 0 to 14 ends here with an IllegalStateException that includes the tag.
        if (type != 14) {
            throw new IllegalStateException(HashUtils.concat(type, "Unsupported type "));
        }
        int count = dataInputStream.readInt();
        String[] strArr = new String[count];
        while (index < count) {
            String utf = dataInputStream.readUTF();
            // The sentinel marks a null entry
            if (Equality.areEqual(utf, "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")) {
                utf = null;
            }
            strArr[index] = utf;
            index++;
        }
        return strArr;
    }

    /**
     * Returns the saved email only while it is younger than 300000 ms (five minutes), measured
     * from pending_created_at. Example: an email saved 240000 ms ago is returned. If it was saved
     * 300000 ms ago or more, or has no timestamp so its age is measured from 0, both keys are
     * removed and null is returned.
     */
    public static String getPendingEmail(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("pending_verification_prefs", 0);
        String string = sharedPreferences.getString("pending_email", null);
        if (string == null) {
            return null;
        }
        if (System.currentTimeMillis() - sharedPreferences.getLong("pending_created_at", 0L) < 300000) {
            return string;
        }
        // The in-memory copy is cleared together with the stored keys; apply writes the removal
        // asynchronously.
        pendingEmail = null;
        context.getApplicationContext().getSharedPreferences("pending_verification_prefs", 0).edit().remove("pending_email").remove("pending_created_at").apply();
        return null;
    }

    public static void saveSignInMethod(Context context, String str) {
        // Overwrites any earlier value under the single key method; apply commits asynchronously.
        context.getApplicationContext().getSharedPreferences("vmp_sign_in_method", 0).edit().putString("method", str).apply();
    }

    /**
     * Serializes the map as two header shorts (-21521 and 1), a 4-byte entry count, and then each
     * entry through writeValue. HashMap iteration order is not fixed, so equal maps may produce
     * their entries in different byte orders.
     */
    public static byte[] toByteArray(WorkData data) {
        HashMap map = data.values;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            byte[] bytes;
            try {
                out.writeShort(-21521);
                out.writeShort(1);
                out.writeInt(map.size());
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    writeValue(out, (String) entry.getKey(), entry.getValue());
                }
                out.flush();
                // The limit counts everything written, including the 8 header bytes, and the total
                // must stay at or under 10240. Exceeding it throws IllegalStateException, which is
                // not an IOException, so it escapes to the caller instead of becoming an empty
                // array.
                if (out.size() > 10240) {
                    throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
                }
                bytes = byteStream.toByteArray();
            } catch (Throwable e) {
                // Any failure inside the body is passed with the stream to e4_2.e and then
                // rethrown unchanged.
                e4_2.e(out, e);
                throw e;
            }
            out.close();
            return bytes;
        } catch (IOException e) {
            String tag = WorkDataTags.TAG;
            WorkLogger.get().error(tag, "Error in Data#toByteArray: ", e);
            return new byte[0];
        }
    }

    /**
     * Writes one entry as a tag byte, then the payload, then the key last through writeUTF, so a
     * reader must take tag, value, then key. Scalar types use their own DataOutputStream writer.
     * Anything else must be a Boolean, Byte, Integer, Long, Float, Double or String array whose
     * runtime class matches exactly.
     */
    public static final void writeValue(DataOutputStream out, String key, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte(1);
            out.writeBoolean((Boolean) value);
        } else if (value instanceof Byte) {
            out.writeByte(2);
            out.writeByte(((Number) value).byteValue());
        } else if (value instanceof Integer) {
            out.writeByte(3);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof Float) {
            out.writeByte(5);
            out.writeFloat(((Number) value).floatValue());
        } else if (value instanceof Double) {
            out.writeByte(6);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            out.writeByte(7);
            out.writeUTF((String) value);
        } else {
            // A non-array value of any other type, such as a Character, is rejected with its
            // qualified class name.
            if (!(value instanceof Object[])) {
                throw new IllegalArgumentException("Unsupported value type " + ClassRefs.of(value.getClass()).qualifiedName());
            }
            Object[] values = (Object[]) value;
            // Matching is on the exact array class, so an Object[] or Number[] is rejected even
            // when every element would fit a supported type.
            ClassRef arrayClass = ClassRefs.of(values.getClass());
            String typeName = null;
            int typeCode;
            if (arrayClass.equals(ClassRefs.of(Boolean[].class))) {
                typeCode = 8;
            } else if (arrayClass.equals(ClassRefs.of(Byte[].class))) {
                typeCode = 9;
            } else if (arrayClass.equals(ClassRefs.of(Integer[].class))) {
                typeCode = 10;
            } else if (arrayClass.equals(ClassRefs.of(Long[].class))) {
                typeCode = 11;
            } else if (arrayClass.equals(ClassRefs.of(Float[].class))) {
                typeCode = 12;
            } else if (arrayClass.equals(ClassRefs.of(Double[].class))) {
                typeCode = 13;
            } else {
                if (!arrayClass.equals(ClassRefs.of(String[].class))) {
                    // Example: an Object[] of strings lands here; its component type is not
                    // primitive, so the message names kotlin.Array.
                    StringBuilder builder = new StringBuilder("Unsupported value type ");
                    ClassRef valueClass = ClassRefs.of(values.getClass());
                    HashMap names = ClassRef.kotlinNames;
                    Class javaClass = valueClass.javaClass;
                    if (!javaClass.isAnonymousClass() && !javaClass.isLocalClass()) {
                        if (javaClass.isArray()) {
                            Class componentType = javaClass.getComponentType();
                            if (componentType.isPrimitive()) {
                                String name = (String) names.get(componentType.getName());
                                if (name != null) {
                                    typeName = name.concat("Array");
                                }
                            }
                            if (typeName == null) {
                                typeName = "kotlin.Array";
                            }
                        } else {
                            typeName = (String) names.get(javaClass.getName());
                            if (typeName == null) {
                                typeName = javaClass.getCanonicalName();
                            }
                        }
                    }
                    throw new IllegalArgumentException(builder.append(typeName).toString());
                }
                typeCode = 14;
            }
            // The length is written before the elements, matching the count that readValue reads
            // back.
            out.writeByte(typeCode);
            out.writeInt(values.length);
            for (Object element : values) {
                // Each element is checked again. A null in a Boolean to Double array is written as
                // false or zero, so it reads back as that value, not null; for example, {1, null}
                // as Integer[] reads back as {1, 0}.
                if (typeCode == 8) {
                    Boolean bool = element instanceof Boolean ? (Boolean) element : null;
                    out.writeBoolean(bool != null ? bool.booleanValue() : false);
                } else if (typeCode == 9) {
                    Byte b = element instanceof Byte ? (Byte) element : null;
                    out.writeByte(b != null ? (int) b.byteValue() : 0);
                } else if (typeCode == 10) {
                    Integer num = element instanceof Integer ? (Integer) element : null;
                    out.writeInt(num != null ? num.intValue() : 0);
                } else if (typeCode == 11) {
                    Long l = element instanceof Long ? (Long) element : null;
                    out.writeLong(l != null ? l.longValue() : 0L);
                } else if (typeCode == 12) {
                    Float f = element instanceof Float ? (Float) element : null;
                    out.writeFloat(f != null ? f.floatValue() : 0.0F);
                } else if (typeCode == 13) {
                    Double d = element instanceof Double ? (Double) element : null;
                    out.writeDouble(d != null ? d.doubleValue() : 0.0);
                } else if (typeCode == 14) {
                    String str = element instanceof String ? (String) element : null;
                    // Null entries are written as a sentinel string
                    if (str == null) {
                        str = "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d";
                    }
                    out.writeUTF(str);
                }
            }
        }
        // The key goes through writeUTF, as string values do, so each is limited to 65535 bytes of
        // modified UTF-8. Beyond that, UTFDataFormatException is thrown; it is an IOException, so
        // toByteArray returns an empty array.
        out.writeUTF(key);
    }
}
