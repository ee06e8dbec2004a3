// TypedDispatcher's other kinds (the shrinker merged MainActivity's permission callback, kind 0, with
// Tink's key parsers and serializers, Firebase's component factories, Crashlytics' settings callbacks
// under short names: base.*, components.*, keys.*, mac.*, params.*, proto.*,
// serialization.*, settings.* ... are missing). Each goes back into TypedDispatcher.java when its
// classes come in. This file is on left-out.txt.
package app.shared;

import android.util.Log;
import base.LazyValue;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import components.ComponentFactory;
import components.LazyProvider;
import components.QualifiedType;
import conditions.Condition;
import conversions.Conversion;
import crypto.ParsedKey;
import app.listeners.Provider2;
import app.listeners.ResultListener;
import delivery.PayloadTransformer;
import delivery.ScheduleCallback;
import executors.DefaultExecutor;
import json.ReportJson;
import keys.AesCmacKeyMessage;
import keys.EngineHost;
import keys.HmacKeyMessage;
import mac.AesCmacParams;
import mac.AesCmacVariants;
import mac.HmacConversions;
import mac.HmacParams;
import params.HmacParamsBuilder;
import platform.LibraryVersion;
import platform.ValueHolder;
import platform.VersionPublisher;
import proto.ProtoMessage;
import reports.CrashReport;
import secrets.SecretBytes;
import serialization.ComponentContainer;
import serialization.KeyParser;
import app.support2.DohService;
import settings.SettingsRecord;
import settings.SettingsSnapshot;
import tasks.FailureListener;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Tasks;

// The class line as the first commit has it, and its other interfaces:
public final class TypedDispatcher implements
        ComponentFactory,
        KeyParser,
        PayloadTransformer,
        Condition,
        ScheduleCallback,
        Continuation,
        Conversion,
        ResultListener,
        FailureListener


    @Override
    public ParsedKey parseKey(ComponentContainer serialization) throws GeneralSecurityException {
        // Kind 3 parses AES-CMAC keys; every other kind parses HMAC keys.
        switch (kind) {
            case 3:
                // This check sits outside the try, so a wrong type URL surfaces as
                // IllegalArgumentException, not GeneralSecurityException.
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
                }
                try {
                    AesCmacKeyMessage keyProto = AesCmacKeyMessage.parseFrom(
                            (ByteString) serialization.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    // This GeneralSecurityException passes through, because the catch below only
                    // handles the two listed types.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    DohService parametersBuilder = new DohService(10, (byte) 0);
                    // The key size is taken from the actual key bytes, so a 32-byte key gives a
                    // key size of 32.
                    parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                    parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                    parametersBuilder.setVariant(AesCmacVariants.fromOutputPrefix((EngineHost) serialization.outputPrefix));
                    AesCmacParams parameters = parametersBuilder.buildAesCmacParameters();
                    DohService keyBuilder = new DohService(9, 0);
                    keyBuilder.setAesCmacParameters(parameters);
                    byte[] bs = keyProto.getKeyValue().toByteArray();
                    keyBuilder.setAesCmacKeyBytes(new ValueHolder(25, SecretBytes.copyFrom(bs)));
                    keyBuilder.setIdRequirement((Integer) serialization.idRequirement);
                    return keyBuilder.buildAesCmacKey();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing AesCmacKey failed");
                }
            default:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyMessage keyProto = HmacKeyMessage.parseFrom(
                            (ByteString) serialization.value,
                            ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParamsBuilder parametersBuilder = new HmacParamsBuilder(3);
                    parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                    parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                    parametersBuilder.setHashType(HmacConversions.toHashType(keyProto.getParams().getHash()));
                    parametersBuilder.setVariant(HmacConversions.toVariant((EngineHost) serialization.outputPrefix));
                    HmacParams parameters = parametersBuilder.build();
                    DohService keyBuilder = new DohService(11, 0);
                    keyBuilder.setHmacParameters(parameters);
                    byte[] bs = keyProto.getKeyValue().toByteArray();
                    keyBuilder.setHmacKeyBytes(new ValueHolder(25, SecretBytes.copyFrom(bs)));
                    keyBuilder.setIdRequirement((Integer) serialization.idRequirement);
                    return keyBuilder.buildHmacKey();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    @Override
    public Object apply(Object obj) {
        // Kind 7 encodes a CrashReport as UTF-8 JSON bytes; every other kind serializes a protobuf
        // message.
        switch (kind) {
            case 7:
                CrashReport report = (CrashReport) obj;
                return ReportJson.ENCODER.encode(report).getBytes(Charset.forName("UTF-8"));
            default:
                ProtoMessage message = (ProtoMessage) obj;
                try {
                    final int size = message.h(null);
                    // The array is sized exactly to the computed size. If writing leaves any of it
                    // unused, an IllegalStateException is thrown instead of returning a partly
                    // filled array.
                    byte[] result = new byte[size];
                    com.google.protobuf.h codedBuilder = new com.google.protobuf.h(result, size);
                    message.i(codedBuilder);
                    if (size - codedBuilder.f != 0) {
                        throw new IllegalStateException("Did not write as much data as expected.");
                    }
                    return result;
                } catch (IOException e) {
                    throw new RuntimeException("Serializing " + ProtoMessage.class.getName()
                            + " to a byte array threw an IOException (should never happen).", e);
                }
        }
    }

    @Override
    public boolean isSatisfied() {
        // This returns false for every kind.
        return false;
    }


    @Override
    public void onFailure(Exception exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
    }

    @Override
    public com.google.android.gms.tasks.Task then(Object settingDataObj) {
        switch (kind) {
            // Both branches ignore their input and return a task completed with null.
            case 21: {
                SettingsSnapshot snapshot = (SettingsSnapshot) settingDataObj;
                return Tasks.forResult(null);
            }
            default: {
                SettingsRecord record = (SettingsRecord) settingDataObj;
                return Tasks.forResult(null);
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 1: return FirebasePerfRegistrar.a(container);
            case 13: return TransportRegistrar.c(container);
            case 14: return TransportRegistrar.b(container);
            case 15: return TransportRegistrar.a(container);
            case 16: return AbtRegistrar.a(container);
            case 20: {
                Set set = container.setOf(QualifiedType.of(LibraryVersion.class));
                ValueHolder holder = ValueHolder.instance;
                // The second read inside the lock stops two threads from both creating and
                // publishing a holder.
                if (holder == null) {
                    synchronized (ValueHolder.class) {
                        holder = ValueHolder.instance;
                        if (holder == null) {
                            holder = new ValueHolder(0);
                            ValueHolder.instance = holder;
                        }
                    }
                }
                return new VersionPublisher(set, holder);
            }
            case 25: return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 26: return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 27: return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            // Every kind without a listed case returns the default executor.
            default: {
                LazyProvider lazy = ExecutorsRegistrar.a;
                return DefaultExecutor.INSTANCE;
            }
        }
    }

    @Override
    public void onResult(Provider2 results) {
        // noop
    }

    @Override
    public void onSchedule(Exception exception) {}
}
