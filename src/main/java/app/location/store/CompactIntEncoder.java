/*
 * Builds one 8-slot table on a ProtoWriter from eight int arguments and returns the offset that
 * endTable gives back. Each argument reaches a fixed slot through a private one-line helper.
 */
package app.location.store;

public final class CompactIntEncoder extends EncoderBase {
    /**
     * Slot map: x→0, y→1, z→2, w→3, altitude→4, lat→5, lng→6, timestamp→7. Fields are added from
     * slot 7 down to 0. The slot is set by the number each helper passes to addInt, not by the
     * order of the calls.
     */
    public static int encodeEightInts(ProtoWriter writer, int x, int y, int z, int w, int altitude, int lat, int lng, int timestamp) {
        writer.startTable(8);
        writeField7(writer, timestamp);
        writeField6(writer, lng);
        writeField5(writer, lat);
        writeField4(writer, altitude);
        writeField3(writer, w);
        writeField2(writer, z);
        writeField1(writer, y);
        writeField0(writer, x);
        return finish(writer);
    }

    private static void writeField0(ProtoWriter writer, int value) {
        writer.addInt(0, value);
    }

    private static void writeField1(ProtoWriter writer, int value) {
        writer.addInt(1, value);
    }

    private static int finish(ProtoWriter writer) {
        return writer.endTable();
    }

    private static void writeField2(ProtoWriter writer, int value) {
        writer.addInt(2, value);
    }

    private static void writeField3(ProtoWriter writer, int value) {
        writer.addInt(3, value);
    }

    private static void writeField4(ProtoWriter writer, int value) {
        writer.addInt(4, value);
    }

    private static void writeField5(ProtoWriter writer, int value) {
        writer.addInt(5, value);
    }

    private static void writeField6(ProtoWriter writer, int value) {
        writer.addInt(6, value);
    }

    private static void writeField7(ProtoWriter writer, int value) {
        writer.addInt(7, value);
    }
}
