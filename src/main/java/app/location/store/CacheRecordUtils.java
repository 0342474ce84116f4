/*
 * Turns lists of location entries into CacheEntry records and hands them to the CacheStore
 * singleton, and passes key lookups to the same store. Entries of types dt, du, dv and ds become
 * CellRecord objects whose key packs two ints into one long; z0_2 entries become ScanRecord
 * objects that keep their long key. Every public static method here is synchronized on the class,
 * so stores and queries made through it run one at a time.
 */
package app.location.store;

import com.loc.dr;
import com.loc.ds;
import com.loc.dt;
import com.loc.du;
import com.loc.dv;
import com.loc.z0_2;

import java.util.ArrayList;
import java.util.List;

public final class CacheRecordUtils {

    public static final class CellRecord implements CacheEntry {
        private int keyHigh;
        private int keyLow;
        private int timestamp;

        CellRecord(int high, int low, int ts) {
            this.keyHigh = high;
            this.keyLow = low;
            this.timestamp = ts;
        }

        @Override
        public final long getKey() {
            // The key is rebuilt on each call from the two halves, so two records with equal
            // halves report equal keys.
            return packInts(keyHigh, keyLow);
        }

        @Override
        public final int getTimestamp() {
            return timestamp;
        }
    }

    public static final class ScanRecord implements CacheEntry {
        private long key;
        private int timestamp;

        ScanRecord(long k, int ts) {
            this.key = k;
            this.timestamp = ts;
        }

        @Override
        public final long getKey() {
            return key;
        }

        @Override
        public final int getTimestamp() {
            return timestamp;
        }
    }

    // Combines two ints into one long: the first goes into the upper 32 bits, the second into the lower.
    public static long packInts(int high, int low) {
        // Masking each int first stops sign extension: packInts(1, -1) gives 0x00000001FFFFFFFF,
        // whereas an unmasked -1 would fill the upper 32 bits with ones as well.
        return (((long) low) & 4294967295L) | ((((long) high) & 4294967295L) << 32);
    }

    public static synchronized short queryValue(long k) {
        return CacheStore.getInstance().queryCell(k);
    }

    public static synchronized void storeRecords(List<dr> list) {
        // A null or empty list returns at once and the store is not called.
        if (list != null && !list.isEmpty()) {
            List<CacheEntry> records = new ArrayList<>(list.size());
            for (dr entry : list) {
                CacheEntry record = null;
                if (entry instanceof dt) {
                    dt casted = (dt) entry;
                    record = new CellRecord(casted.j, casted.k, casted.c);
                } else if (entry instanceof du) {
                    du casted = (du) entry;
                    record = new CellRecord(casted.j, casted.k, casted.c);
                } else if (entry instanceof dv) {
                    dv casted = (dv) entry;
                    record = new CellRecord(casted.j, casted.k, casted.c);
                } else if (entry instanceof ds) {
                    ds casted = (ds) entry;
                    // ds takes its key halves from fields k and l, unlike the other three types,
                    // which use j and k.
                    record = new CellRecord(casted.k, casted.l, casted.c);
                }
                // Entries of any other type leave record null and are dropped, so records can be
                // shorter than the input.
                if (record != null) {
                    records.add(record);
                }
            }
            // This is reached even when no entry matched, in which case an empty list is passed.
            CacheStore.getInstance().storeCells(records);
        }
    }

    public static synchronized short queryCount(long k) {
        return CacheStore.getInstance().queryScan(k);
    }

    public static synchronized void storeScanResults(List<z0_2> list) {
        // A null or empty list returns without calling the store; otherwise every entry is stored,
        // with no type filtering.
        if (list != null && !list.isEmpty()) {
            List<CacheEntry> records = new ArrayList<>(list.size());
            for (z0_2 entry : list) {
                ScanRecord record = new ScanRecord(entry.a, entry.c);
                records.add(record);
            }
            CacheStore.getInstance().storeScans(records);
        }
    }
}
