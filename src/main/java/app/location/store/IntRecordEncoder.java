/*
 * Two builders for a 9-slot int table on a ProtoWriter, each returning the offset from endTable.
 * They share the per-slot helpers, and the four-value form fills only slots 2, 3, 4 and 8.
 */
package app.location.store;

public final class IntRecordEncoder extends EncoderBase {
    /**
     * x→2, y→3, z→4, w→8, and slots 0, 1, 5, 6 and 7 stay unset. Slot 8 is the slot that
     * encodeNineInts fills with lat.
     */
    public static int encodeFourInts(ProtoWriter writer, int x, int y, int z, int w) {
        writer.startTable(9);
        writeField4(writer, z);
        writeField3(writer, y);
        writeField2(writer, x);
        writeField8(writer, w);
        return finish(writer);
    }

    /**
     * Slots follow parameter order: w→0, w3→1, x→2, y→3, z→4, w1→5, w2→6, altitude→7, lat→8. They
     * are added from slot 8 down to 0.
     */
    public static int encodeNineInts(ProtoWriter writer, int w, int w3, int x, int y, int z, int w1, int w2, int altitude, int lat) {
        writer.startTable(9);
        writeField8(writer, lat);
        writeField7(writer, altitude);
        writeField6(writer, w2);
        writeField5(writer, w1);
        writeField4(writer, z);
        writeField3(writer, y);
        writeField2(writer, x);
        writeField1(writer, w3);
        writeField0(writer, w);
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

    private static void writeField8(ProtoWriter writer, int value) {
        writer.addInt(8, value);
    }
}
