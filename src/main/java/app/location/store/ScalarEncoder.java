/*
 * Builds, on a ProtoWriter, either a 2-slot table holding a byte and an offset-typed int, or a
 * byte vector, and returns the writer's end result.
 */
package app.location.store;

public final class ScalarEncoder extends EncoderBase {
    public static int encodeByteAndInt(ProtoWriter writer, byte version, int time) {
        writer.startTable(2);
        // time goes into slot 1 through addOffset, not addInt.
        writeField1(writer, time);
        writeField0(writer, version);
        return finish(writer);
    }

    public static int encodeBytes(ProtoWriter writer, byte[] data) {
        int length = data.length;
        writer.startVector(1, length, 1);
        // Bytes are pushed from last to first, so {1,2,3} is fed as 3, 2, 1. An empty array opens
        // and closes a zero-length vector.
        for (int i = length - 1; i >= 0; i--) {
            writer.putByte(data[i]);
        }
        return writer.endVector();
    }

    private static void writeField1(ProtoWriter writer, int value) {
        writer.addOffset(1, value);
    }

    private static int finish(ProtoWriter writer) {
        return writer.endTable();
    }

    private static void writeField0(ProtoWriter writer, byte value) {
        writer.addByte(0, value);
    }
}
