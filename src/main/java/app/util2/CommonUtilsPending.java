/*
 * The members and kinds of app.util2.CommonUtils (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into CommonUtils when what it uses comes in.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import m2.i_2;
import q6.d_2;
import t1.m0_2;
import w1.b_2;
import x.g_2;
import x.h;
import y2.a_2;
import app.trigger.j_2;
import app.trigger.v_2;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

final class CommonUtilsPending {

    /**
     * Matcher.find(int) resets the matcher and searches from startIndex, so any earlier match
     * state is discarded; it throws IndexOutOfBoundsException when startIndex is negative or past
     * the input length. A miss returns null rather than an empty wrapper, so callers must
     * null-check the result.
     */
    public static final yi.e_2 findMatch(Matcher matcher, int startIndex, CharSequence input) {
        if (!matcher.find(startIndex)) {
            return null;
        }
        return new yi.e_2(matcher, input);
    }

    /**
     * Reads chunk headers one after another until one whose id equals chunkId appears, and returns
     * that header. There is no end-of-input check here, so when the id is absent the search ends
     * only through whatever input or i_2.a throw.
     */
    public static i_2 findWavChunk(int chunkId, ExtractorInput input, ParsableByteArray scratch) throws ParserException {
        i_2 chunk = i_2.a(input, scratch);
        while (chunk.a != chunkId) {
            int i = chunk.a;
            d_2.h(i, "Ignoring unknown WAV chunk: ", "WavHeaderReader");
            long j = chunk.b;
            // The skip count is the declared size plus 8 for the id and size fields, plus one
            // padding byte when the size is odd. For example, size 13 gives 8 + 13 + 1 = 22, and
            // size 12 gives 20.
            long j2 = 8L + j;
            if (j % 2 != 0) {
                j2 = 9L + j;
            }
            // The skip must fit in an int before it is passed to input.p; a declared size of
            // 2147483640 gives 2147483648, which exceeds the limit and throws instead of being
            // truncated to a negative count.
            if (j2 <= 2147483647L) {
                int j3 = (int) j2;
                input.p(j3);
                chunk = i_2.a(input, scratch);
            } else {
                int i2 = chunk.a;
                throw m0_2.b("Chunk is too large (~2GB+) to skip; id: " + i2);
            }
        }
        return chunk;
    }

    /**
     * Returns true only when the first chunk id is one of two accepted values and the following
     * four bytes equal the one accepted form value. Otherwise it returns false and does not throw
     * for a mismatch.
     */
    public static boolean isWavHeader(ExtractorInput input) {
        ParsableByteArray scratch = new ParsableByteArray(8);
        int chunkID = i_2.a(input, scratch).a;
        if (chunkID != 1380533830 && chunkID != 1380333108) {
            return false;
        }
        // These four bytes land at the start of the same 8-byte scratch array the header read
        // used. They are then read back from scratch as one int, which is why scratch is reset to
        // offset 0 just before.
        input.w(scratch.a, 0, 4);
        scratch.F(0);
        int riffFormat = scratch.g();
        if (riffFormat == 1463899717) {
            return true;
        }
        // An accepted chunk id with the wrong form value is reported with that value in the
        // message before returning false, while a wrong chunk id returns false silently.
        b_2.z("WavHeaderReader", "Unsupported form type: " + riffFormat);
        return false;
    }

    /**
     * Writes a two-short header, the entry count and then each entry through writeDataValue into
     * an in-memory stream. An IOException during writing or closing yields an empty array instead
     * of propagating. The result may be at most 10240 bytes; a larger result throws
     * IllegalStateException.
     */
    public static byte[] dataToByteArray(z4.i_2 data) {
        HashMap values = data.a;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            byte[] bytes;
            try {
                DataOutputStream dataOutputStream2 = dataOutputStream;
                // Header layout is the short -21521, then the short 1, then the int entry count: 8
                // bytes before the first entry. With one entry "id" holding Integer 7, the total
                // is 8 + 9 = 17 bytes.
                dataOutputStream2.writeShort(-21521);
                dataOutputStream2.writeShort(1);
                dataOutputStream2.writeInt(values.size());
                // HashMap iteration order is unspecified, so two maps with equal contents can
                // serialize their entries in different orders; the byte arrays can differ even
                // when the data is the same.
                Iterator it = values.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry next = (Map.Entry) it.next();
                    writeDataValue(dataOutputStream2, (String) next.getKey(), next.getValue());
                }
                dataOutputStream2.flush();
                // The limit is checked only after every entry has been written, so an oversized
                // map is fully encoded in memory first. This IllegalStateException is not an
                // IOException, so it escapes the outer catch and reaches the caller.
                if (dataOutputStream.size() > 10240) {
                    throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
                }
                bytes = byteArrayOutputStream.toByteArray();
            } catch (Throwable e) {
                CloseableKt.closeFinally(dataOutputStream, e);
                throw e;
            }
            dataOutputStream.close();
            return bytes;
        } catch (IOException e) {
            v_2.c().b(j_2.a, "Error in Data#toByteArray: ", e);
            return new byte[0];
        }
    }

    /**
     * Takes the buffer from sampleInput.D, checks it, and hands both the input and that buffer to
     * the subclass's decodeBuffer, whose result it returns.
     */
    public Metadata decodeHeapBuffer(a_2 sampleInput) {
        ByteBuffer byteBuffer = sampleInput.D;
        // The condition passed to b_2.f requires the buffer to start at position 0 and to be
        // backed by an accessible array at offset 0. A direct buffer, or one sliced from the
        // middle of a larger array, fails this check.
        b_2.f(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(sampleInput, byteBuffer);
    }

    /**
     * Writes one entry as a tag byte, then the value's payload, then the key. The key comes last,
     * so a reader must consume the tag and the value before it can read the key. Scalars and boxed
     * arrays of Boolean, Byte, Integer, Long, Float, Double and String are accepted; any other
     * type throws IllegalArgumentException.
     */
    public static final void writeDataValue(DataOutputStream dataOutputStream, String key, Object obj) throws IOException {
        byte typeOrdinal;
        // A null value is just the tag 0 with no payload bytes, so readDataValue returns null for
        // it without reading further.
        if (obj == null) {
            dataOutputStream.writeByte(0);
        } else if (obj instanceof Boolean) {
            dataOutputStream.writeByte(1);
            dataOutputStream.writeBoolean(((Boolean) obj).booleanValue());
        } else if (obj instanceof Byte) {
            dataOutputStream.writeByte(2);
            dataOutputStream.writeByte(((Number) obj).byteValue());
        } else if (obj instanceof Integer) {
            dataOutputStream.writeByte(3);
            dataOutputStream.writeInt(((Number) obj).intValue());
        } else if (obj instanceof Long) {
            dataOutputStream.writeByte(4);
            dataOutputStream.writeLong(((Number) obj).longValue());
        } else if (obj instanceof Float) {
            dataOutputStream.writeByte(5);
            dataOutputStream.writeFloat(((Number) obj).floatValue());
        } else if (obj instanceof Double) {
            dataOutputStream.writeByte(6);
            dataOutputStream.writeDouble(((Number) obj).doubleValue());
        } else if (obj instanceof String) {
            dataOutputStream.writeByte(7);
            dataOutputStream.writeUTF((String) obj);
        } else if (obj instanceof Object[]) {
            // The tag is chosen from the exact runtime array class, so an Object[] that happens to
            // hold only Integers is still rejected, because its class is Object[] and not
            // Integer[].
            Object[] objArr = (Object[]) obj;
            KClass kClassOf = Reflection.getOrCreateKotlinClass(objArr.getClass());
            if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Boolean[].class))) {
                typeOrdinal = BOOLEAN_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Byte[].class))) {
                typeOrdinal = BYTE_ARRAY_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Integer[].class))) {
                typeOrdinal = INT_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Long[].class))) {
                typeOrdinal = LONG_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Float[].class))) {
                typeOrdinal = FLOAT_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(Double[].class))) {
                typeOrdinal = DOUBLE_ARRAY_VALUE_WRITER;
            } else if (kClassOf.equals(Reflection.getOrCreateKotlinClass(String[].class))) {
                typeOrdinal = STRING_ARRAY_VALUE_WRITER;
            } else {
                // Kotlin-style qualified name of the unsupported array type
                StringBuilder builder = new StringBuilder("Unsupported value type ");
                Class arrayClass = Reflection.getOrCreateKotlinClass(objArr.getClass()).a;
                HashMap kotlinNames = qi.e_2.c;
                String typeName = null;
                // For an unsupported Object[], arrayClass is always an array with a reference
                // component type, so the primitive lookup finds nothing and the message ends with
                // "kotlin.Array"; a Character[] value gives "Unsupported value type kotlin.Array".
                if (!arrayClass.isAnonymousClass() && !arrayClass.isLocalClass()) {
                    if (arrayClass.isArray()) {
                        Class componentType = arrayClass.getComponentType();
                        if (componentType.isPrimitive()) {
                            String componentName = (String) kotlinNames.get(componentType.getName());
                            if (componentName != null) {
                                typeName = componentName.concat("Array");
                            }
                        }
                        if (typeName == null) {
                            typeName = "kotlin.Array";
                        }
                    } else {
                        typeName = (String) kotlinNames.get(arrayClass.getName());
                        if (typeName == null) {
                            typeName = arrayClass.getCanonicalName();
                        }
                    }
                }
                throw new IllegalArgumentException(builder.append(typeName).toString());
            }
            // Layout for arrays is the tag, an int element count and then each element. For
            // example, Integer[]{1, 2} becomes tag 10, count 2, then the ints 1 and 2, followed by
            // the key.
            dataOutputStream.writeByte(typeOrdinal);
            dataOutputStream.writeInt(objArr.length);
            for (Object e : objArr) {
                if (typeOrdinal == BOOLEAN_ARRAY_VALUE_WRITER) {
                    // Null elements are written as the type's default value (false, 0, 0L, 0f or
                    // 0.0), so readDataValue returns those defaults and the original nulls are
                    // lost for every array type except String.
                    dataOutputStream.writeBoolean(((Boolean)((e instanceof Boolean) ? e : null)) != null ? ((Boolean)((e instanceof Boolean) ? e : null)) : false);
                } else if (typeOrdinal == BYTE_ARRAY_ARRAY_VALUE_WRITER) {
                    dataOutputStream.writeByte(((Byte)((e instanceof Byte) ? e : null)) != null ? ((Byte)((e instanceof Byte) ? e : null)) : (byte) 0);
                } else if (typeOrdinal == INT_ARRAY_VALUE_WRITER) {
                    dataOutputStream.writeInt(((Integer)((e instanceof Integer) ? e : null)) != null ? ((Integer)((e instanceof Integer) ? e : null)) : 0);
                } else if (typeOrdinal == LONG_ARRAY_VALUE_WRITER) {
                    dataOutputStream.writeLong(((Long)((e instanceof Long) ? e : null)) != null ? ((Long)((e instanceof Long) ? e : null)) : 0L);
                } else if (typeOrdinal == FLOAT_ARRAY_VALUE_WRITER) {
                    dataOutputStream.writeFloat(((Float)((e instanceof Float) ? e : null)) != null ? ((Float)((e instanceof Float) ? e : null)) : 0f);
                } else if (typeOrdinal == DOUBLE_ARRAY_VALUE_WRITER) {
                    dataOutputStream.writeDouble(((Double)((e instanceof Double) ? e : null)) != null ? ((Double)((e instanceof Double) ? e : null)) : 0.0);
                } else if (typeOrdinal == STRING_ARRAY_VALUE_WRITER) {
                    // A null string element is written as this fixed sentinel string, which
                    // readDataValue maps back to null. A real element equal to the sentinel would
                    // also come back as null.
                    dataOutputStream.writeUTF(((String)((e instanceof String) ? e : null)) != null ? ((String)((e instanceof String) ? e : null)) : "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d");
                }
            }
        } else {
            // Reached for any non-null value that is neither a supported scalar nor an Object[],
            // for example a Character, a List or an int[] primitive array.
            throw new IllegalArgumentException("Unsupported value type " + Reflection.getOrCreateKotlinClass(obj.getClass()).b());
        }
        // Written after the value in every branch that does not throw; an unsupported type throws
        // before the key is written, leaving a partial entry in the stream.
        dataOutputStream.writeUTF(key);
    }

    /**
     * The caller reads the tag byte first and passes it in, and this method reads only the value's
     * bytes, leaving the key that follows unread. Scalars come back boxed, and arrays come back as
     * boxed arrays matching the writer's tags.
     */
    public static final Serializable readDataValue(DataInputStream dataInputStream, byte b) throws IOException {
        if (b == 0) {
            return null;
        }
        if (b == BOOLEAN_VALUE_WRITER) {
            return dataInputStream.readBoolean();
        }
        if (b == BYTE_VALUE_WRITER) {
            return dataInputStream.readByte();
        }
        if (b == INT_VALUE_WRITER) {
            return dataInputStream.readInt();
        }
        if (b == LONG_VALUE_WRITER) {
            return dataInputStream.readLong();
        }
        if (b == FLOAT_VALUE_WRITER) {
            return dataInputStream.readFloat();
        }
        if (b == DOUBLE_VALUE_WRITER) {
            return dataInputStream.readDouble();
        }
        if (b == STRING_VALUE_WRITER) {
            return dataInputStream.readUTF();
        }
        // One counter is shared by all array branches; only one branch runs per call, so it always
        // starts at 0 for the branch taken.
        int i = 0;
        if (b == BOOLEAN_ARRAY_VALUE_WRITER) {
            int readInt = dataInputStream.readInt();
            // The count is trusted as read: a negative count throws NegativeArraySizeException,
            // and a very large one allocates that many slots before any element is read.
            Boolean[] boolArr = new Boolean[readInt];
            while (i < readInt) {
                boolArr[i] = dataInputStream.readBoolean();
                i++;
            }
            return boolArr;
        }
        if (b == BYTE_ARRAY_ARRAY_VALUE_WRITER) {
            int readInt2 = dataInputStream.readInt();
            Byte[] bArr = new Byte[readInt2];
            while (i < readInt2) {
                bArr[i] = dataInputStream.readByte();
                i++;
            }
            return bArr;
        }
        if (b == INT_ARRAY_VALUE_WRITER) {
            int readInt3 = dataInputStream.readInt();
            Integer[] numArr = new Integer[readInt3];
            while (i < readInt3) {
                numArr[i] = dataInputStream.readInt();
                i++;
            }
            return numArr;
        }
        if (b == LONG_ARRAY_VALUE_WRITER) {
            int readInt4 = dataInputStream.readInt();
            Long[] lArr = new Long[readInt4];
            while (i < readInt4) {
                lArr[i] = dataInputStream.readLong();
                i++;
            }
            return lArr;
        }
        if (b == FLOAT_ARRAY_VALUE_WRITER) {
            int readInt5 = dataInputStream.readInt();
            Float[] fArr = new Float[readInt5];
            while (i < readInt5) {
                fArr[i] = dataInputStream.readFloat();
                i++;
            }
            return fArr;
        }
        if (b == DOUBLE_ARRAY_VALUE_WRITER) {
            int readInt6 = dataInputStream.readInt();
            Double[] dArr = new Double[readInt6];
            while (i < readInt6) {
                dArr[i] = dataInputStream.readDouble();
                i++;
            }
            return dArr;
        } else if (b == STRING_ARRAY_VALUE_WRITER) {
            int readInt7 = dataInputStream.readInt();
            String[] strArr = new String[readInt7];
            while (i < readInt7) {
                String readUTF = dataInputStream.readUTF();
                // Only string arrays restore nulls, by comparing each element with the sentinel
                // the writer uses; a lone string value (tag 7) is returned as read with no such
                // check.
                if (Intrinsics.areEqual(readUTF, "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d")) {
                    readUTF = null;
                }
                strArr[i] = readUTF;
                i++;
            }
            return strArr;
        } else {
            // Tags outside 0 to 14 throw IllegalStateException with the tag in the message, which
            // is also what a stream that fell out of step with the writer would hit.
            throw new IllegalStateException(k4.c_2.g(b, "Unsupported type "));
        }
    }

    // cases of: public static CommonUtils createInterpolator(int type, double[] t, double[][] y)
    public static CommonUtils createInterpolator(int type, double[] t, double[][] y) {
        switch (kind) {
            case 2:
                x.c_2 constant = new x.c_2();
                constant.a = t[0];
                constant.b = y[0];
                return constant;
            case 0:
                return new h(t, y);
            default:
                g_2 curve = new g_2();
                // The width n is taken from the first row only, so every row of y is assumed to
                // have that same length; c is allocated with that width.
                int n = y[0].length;
                curve.c = new double[n];
                curve.a = t;
                curve.b = y;
                if (n > 2) {
                    double lastValue = 0.0;
                    // The loop reads y[j][0] for every index of t, so y needs at least as many
                    // rows as t has entries, or it throws ArrayIndexOutOfBoundsException.
                    for (int j = 0; j < t.length; j++) {
                        double valueAtJ = y[j][0];
                        if (j > 0) {
                            // the distance is computed but not kept
                            Math.hypot(valueAtJ - lastValue, valueAtJ - lastValue);
                        }
                        lastValue = valueAtJ;
                    }
                }
                return curve;
        }
    }

    public abstract Metadata decodeBuffer(a_2 sampleInput, ByteBuffer byteBuffer);

    /**
     * Chooses the subclass by type: 2 gives x.c_2, 0 gives h, and any other value gives g_2. Both
     * t and y must hold at least one entry, because the constant and default branches read t[0] or
     * y[0] unconditionally.
     */
    public static CommonUtils createInterpolator(int type, double[] t, double[][] y) {
        // A single sample point always yields the constant form whatever type was requested; for
        // example, t = {0.5} with type 0 still builds x.c_2 with a = 0.5 and b = y[0].
        if ((t.length == 1)) {
            type = 2;
        }
        switch (type) {
        }
    }

}
