/*
 * Writes a 10-slot table on a ProtoWriter holding two longs, five ints, a short and a byte, and
 * returns the offset from endTable.
 */
package app.location.store;

public final class LocationRecordEncoder extends EncoderBase {
    /**
     * Slot map: timestamp→0, x→1, y→2, z→3, w1→4, w2→5, altitude→6, lat→7 (short), lng→8 (byte);
     * slot 9 stays unset. Values are added widest type first: the longs, then the ints from slot 6
     * down, then the short and the byte. Each helper calls the add method matching its argument
     * width.
     */
    public static int encodeLocationRecord(ProtoWriter writer, long timestamp, long x, int y, int z, int w1, int w2, int altitude, short lat, byte lng) {
        writer.startTable(10);
        writeField1(writer, x);
        writeField0(writer, timestamp);
        writeField6(writer, altitude);
        writeField5(writer, w2);
        writeField4(writer, w1);
        writeField3(writer, z);
        writeField2(writer, y);
        writeField7(writer, lat);
        writeField8(writer, lng);
        return finish(writer);
    }

    private static void writeField2(ProtoWriter writer, int value) {
        writer.addInt(2, value);
    }

    private static void writeField3(ProtoWriter writer, int value) {
        writer.addInt(3, value);
    }

    private static int finish(ProtoWriter writer) {
        return writer.endTable();
    }

    private static void writeField4(ProtoWriter writer, int value) {
        writer.addInt(4, value);
    }

    private static void writeField8(ProtoWriter writer, byte value) {
        writer.addByte(8, value);
    }

    private static void writeField0(ProtoWriter writer, long value) {
        writer.addLong(0, value);
    }

    private static void writeField7(ProtoWriter writer, short value) {
        writer.addShort(7, value);
    }

    private static void writeField1(ProtoWriter writer, long value) {
        writer.addLong(1, value);
    }

    private static void writeField5(ProtoWriter writer, int value) {
        writer.addInt(5, value);
    }

    private static void writeField6(ProtoWriter writer, int value) {
        writer.addInt(6, value);
    }
}
