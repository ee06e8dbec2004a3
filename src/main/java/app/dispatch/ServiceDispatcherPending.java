/*
 * The members and kinds of app.dispatch.ServiceDispatcher (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into ServiceDispatcher when what it uses comes in.
 */
package app.dispatch;

/* the header as the first commit has it:
public final class ServiceDispatcher implements KeyParser, m6.Mapper, ca.ComponentProvider, x6.DatabaseFunction, b8.OnCompleteListener, yj.ValueFunction {
*/

import a6.MathUtils;
import ac.LocationFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import androidx.appcompat.widget.c3_2;
import ca.AttachmentKind;
import ci.NullChecks;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import ha.AesEaxKey;
import ha.AesGcmKey;
import ha.AesGcmSivKey;
import ha.ChaCha20Poly1305Key;
import ha.MessageKind2;
import ha.XChaCha20Poly1305Key;
import ja.ByteCopier;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import pc.TaggedValue;
import qd.DateSeparator;
import sa.KeyParser;
import v9.BaseKey;
import vc.SessionEvent;
import vc.SessionEvents;
import app.crypto.AesEaxParameters;
import app.crypto.ChaCha20Poly1305Keys;
import app.crypto.ClockSource;
import app.crypto.CurveBuilder;
import app.crypto.AesGcmSivParameters;
import app.crypto.Unit;
import app.crypto.Variant;
import app.crypto.XChaCha20Poly1305Keys;
import kotlin.jvm.internal.Intrinsics;
final class ServiceDispatcherPending {

    /**
     * The encoding argument is never stored. This constructor only fixes kind to 3, so apply takes
     * the session-event encoding branch.
     */
    public ServiceDispatcher(n8.EventEncoding encoding) {
        this.kind = 3;
    }

    @Override
    public Object apply(Object obj) {
        // Only kind 3 encodes. Every other kind treats the argument as an SQLiteDatabase, so
        // passing the wrong object type fails with a ClassCastException.
        switch (this.kind) {
            case 3:
                SessionEvent event = (SessionEvent) obj;
                String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
                // Fails at once if the encoder returned null, before the string is used.
                NullChecks.checkValue("SessionEvents.SESSION_EVENT_ENCODER.encode(value)", encoded);
                event.getClass();
                // Encoded as UTF-8 so that the byte form does not depend on the platform default
                // charset.
                byte[] bytes = encoded.getBytes(kotlin.text.Charsets.UTF_8);
                NullChecks.checkValue("this as java.lang.String).getBytes(charset)", bytes);
                return bytes;
            default:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join with events repeats a context once per event, and DISTINCT folds those
                // repeats into one row. Contexts with no events are left out. Column 0 (_id) is
                // selected but never read below. Indexes 1–3 match backend_name, priority and
                // extras.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                // The finally block closes the cursor even when building a row throws, so no
                // cursor leaks on a bad row.
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        // A new builder is made for each row, so no field from a previous row
                        // carries over.
                        c3_2 builder = p6.TransportContextFactory.newBuilder();
                        builder.K(cursor.getString(1));
                        // The stored integer is turned back into a priority value through the
                        // mapping, not kept as a raw int.
                        builder.C = a7.PriorityMapping.fromValue(cursor.getInt(2));
                        String string = cursor.getString(3);
                        // Extras are stored as Base64 text and decoded with flag 0
                        // (Base64.DEFAULT). A NULL column stays null rather than becoming an empty
                        // array.
                        builder.B = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.e());
                    }
                    // If no context has events, the result is an empty list, never null.
                    return arrayList;
                } finally {
                    cursor.close();
                }
        }
    }

    @Override
    public void onComplete(b8.Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A successful fetch does nothing. Only a failure reaches the log below.
        if (task.isSuccessful()) {
            return;
        }
        Throwable exception = task.getException();
        // The message part can be null when the task reports no exception. The warning is still
        // logged in that case.
        MathUtils.warn("fetchAndActivate failed: ", exception != null ? exception.getMessage() : null, "RemoteFlags");
    }

    @Override
    public Object getComponents(AttachmentKind serialized) {
        // Maps each kind to one registrar factory: 0 goes to the installations registrar, 5–9 to
        // session registrar methods, and any other kind to FirebaseSessionsRegistrar.b.
        switch (this.kind) {
            case 0:
                return FirebaseInstallationsRegistrar.a(serialized);
            case 5:
                return FirebaseSessionsRegistrar.f(serialized);
            case 6:
                return FirebaseSessionsRegistrar.e(serialized);
            case 7:
                return FirebaseSessionsRegistrar.d(serialized);
            case 8:
                return FirebaseSessionsRegistrar.c(serialized);
            case 9:
                return FirebaseSessionsRegistrar.a(serialized);
            default:
                return FirebaseSessionsRegistrar.b(serialized);
        }
    }

    @Override
    public BaseKey parseKey(AttachmentKind serialized) throws GeneralSecurityException {
        Variant xChaChaVariant;
        Variant chaChaVariant;
        Variant sivVariant;
        Variant eaxVariant;
        switch (this.kind) {
            case 11:
                if (!((String) serialized.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    // Parsing uses an empty extension registry. Malformed bytes raise
                    // InvalidProtocolBufferException, which the catch below rethrows as
                    // GeneralSecurityException without the cause.
                    AesEaxKey aesEaxKey = AesEaxKey.parseFrom((ByteString) serialized.value, ExtensionRegistryLite.getEmptyRegistry());
                    // Keys of any version other than 0 are rejected before any key material is
                    // read.
                    if (aesEaxKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    LocationFilter builder = new LocationFilter(8);
                    // The key size comes from the actual length of the stored key bytes, while the
                    // IV size comes from the stored params.
                    builder.setKeySize(aesEaxKey.getKeyValue().size());
                    builder.setIvSize(aesEaxKey.getParams().getIvSize());
                    builder.setDefaultTagSize();
                    MessageKind2 outputPrefixType = (MessageKind2) serialized.outputPrefixType;
                    // Ordinal 1 maps to the TINK variant, 2 and 4 both map to CRUNCHY, and 3 maps
                    // to NO_PREFIX. Ordinal 0 and any higher ordinal throw, and the message
                    // reports the prefix's protobuf number rather than its ordinal.
                    switch (outputPrefixType.ordinal()) {
                        case 1:
                            eaxVariant = Variant.EAX_TINK;
                            break;
                        case 2:
                            eaxVariant = Variant.EAX_CRUNCHY;
                            break;
                        case 3:
                            eaxVariant = Variant.EAX_NO_PREFIX;
                            break;
                        case 4:
                            eaxVariant = Variant.EAX_CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    builder.setVariant(eaxVariant);
                    AesEaxParameters parameters = builder.build();
                    DateSeparator dateSeparator = new DateSeparator(6);
                    dateSeparator.setEaxParameters(parameters);
                    byte[] keyBytes = aesEaxKey.getKeyValue().toByteArray();
                    dateSeparator.setKeyBytes(new TaggedValue(25, ByteCopier.copy(keyBytes)));
                    dateSeparator.setIdRequirement((Integer) serialized.idRequirement);
                    // The key is built only after the parameters, key bytes and ID requirement are
                    // all set on the builder.
                    return dateSeparator.buildEaxKey();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            case 12:
                if (!((String) serialized.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    AesGcmKey aesGcmKey = AesGcmKey.parseFrom((ByteString) serialized.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (aesGcmKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Starting at NO_PREFIX is why case 3 below needs no assignment.
                    ClockSource gcmVariant = ClockSource.NO_PREFIX;
                    int keySize = aesGcmKey.getKeyValue().size();
                    // Only AES key lengths are allowed. A 20-byte key throws here, and
                    // InvalidAlgorithmParameterException is itself a GeneralSecurityException, so
                    // the catch below does not catch it.
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    MessageKind2 outputPrefixType = (MessageKind2) serialized.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1:
                            gcmVariant = ClockSource.TINK;
                            break;
                        case 2:
                            gcmVariant = ClockSource.CRUNCHY;
                            break;
                        case 3:
                            break;
                        case 4:
                            gcmVariant = ClockSource.CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    // The key size is read from the key bytes. The other two sizes are fixed
                    // constants here and are not read from the stored key.
                    Unit unit = new Unit(keySize, 12, 16, gcmVariant);
                    c3_2 keyBuilder = new c3_2(16);
                    // Both fields are cleared before the parameters are assigned, then filled
                    // again below, so build g() sees only values from this key.
                    keyBuilder.B = null;
                    keyBuilder.C = null;
                    keyBuilder.A = unit;
                    byte[] keyBytes = aesGcmKey.getKeyValue().toByteArray();
                    keyBuilder.B = new TaggedValue(25, ByteCopier.copy(keyBytes));
                    keyBuilder.C = (Integer) serialized.idRequirement;
                    return keyBuilder.g();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            case 13:
                if (!((String) serialized.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    AesGcmSivKey aesGcmSivKey = AesGcmSivKey.parseFrom((ByteString) serialized.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (aesGcmSivKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    CurveBuilder curveBuilder = new CurveBuilder();
                    // Unlike the GCM branch, the key length is not checked here. The size is
                    // handed to the builder as it is.
                    curveBuilder.setKeySize(aesGcmSivKey.getKeyValue().size());
                    MessageKind2 outputPrefixType = (MessageKind2) serialized.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1:
                            sivVariant = Variant.GCM_SIV_TINK;
                            break;
                        case 2:
                            sivVariant = Variant.GCM_SIV_CRUNCHY;
                            break;
                        case 3:
                            sivVariant = Variant.GCM_SIV_NO_PREFIX;
                            break;
                        case 4:
                            sivVariant = Variant.GCM_SIV_CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    curveBuilder.setVariant(sivVariant);
                    AesGcmSivParameters sivParameters = curveBuilder.build();
                    DateSeparator dateSeparator2 = new DateSeparator(7);
                    dateSeparator2.setSivParameters(sivParameters);
                    byte[] keyBytes = aesGcmSivKey.getKeyValue().toByteArray();
                    dateSeparator2.setKeyBytes(new TaggedValue(25, ByteCopier.copy(keyBytes)));
                    dateSeparator2.setIdRequirement((Integer) serialized.idRequirement);
                    return dateSeparator2.buildSivKey();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            case 14:
                if (!((String) serialized.typeUrl).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    ChaCha20Poly1305Key chaCha20Poly1305Key = ChaCha20Poly1305Key.parseFrom((ByteString) serialized.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (chaCha20Poly1305Key.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    MessageKind2 outputPrefixType = (MessageKind2) serialized.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1:
                            chaChaVariant = Variant.CHACHA20_POLY1305_TINK;
                            break;
                        case 2:
                            chaChaVariant = Variant.CHACHA20_POLY1305_CRUNCHY;
                            break;
                        case 3:
                            chaChaVariant = Variant.CHACHA20_POLY1305_NO_PREFIX;
                            break;
                        case 4:
                            chaChaVariant = Variant.CHACHA20_POLY1305_CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    byte[] keyBytes = chaCha20Poly1305Key.getKeyValue().toByteArray();
                    // ChaCha20-Poly1305 has no size parameters to build, so the variant, key bytes
                    // and ID requirement go straight to the factory.
                    return ChaCha20Poly1305Keys.create(chaChaVariant, new TaggedValue(25, ByteCopier.copy(keyBytes)), (Integer) serialized.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }
            default:
                // This default branch serves every kind not listed above, not only the XChaCha
                // kind.
                if (!((String) serialized.typeUrl).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    XChaCha20Poly1305Key xChaCha20Poly1305Key = XChaCha20Poly1305Key.parseFrom((ByteString) serialized.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (xChaCha20Poly1305Key.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    MessageKind2 outputPrefixType = (MessageKind2) serialized.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1:
                            xChaChaVariant = Variant.XCHACHA20_POLY1305_TINK;
                            break;
                        case 2:
                            xChaChaVariant = Variant.XCHACHA20_POLY1305_CRUNCHY;
                            break;
                        case 3:
                            xChaChaVariant = Variant.XCHACHA20_POLY1305_NO_PREFIX;
                            break;
                        case 4:
                            xChaChaVariant = Variant.XCHACHA20_POLY1305_CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    byte[] keyBytes = xChaCha20Poly1305Key.getKeyValue().toByteArray();
                    return XChaCha20Poly1305Keys.create(xChaChaVariant, new TaggedValue(25, ByteCopier.copy(keyBytes)), (Integer) serialized.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
        }
    }

}
