/*
 * Pads bytes to a multiple of 4 and runs XXTEA mixing over little-endian 32-bit words, with the
 * key extended to four words. The encrypted words are returned as little-endian bytes.
 */
package app.location.store;

public final class Xxtea {
    private static int BLOCK_SIZE = 4;

    /**
     * XXTEA 加密，数据先补齐到 BLOCK_SIZE 的整数倍，填充值为补齐的字节数
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input is returned as the same array, without padding.
        if (data.length == 0) {
            return data;
        }
        int length = data.length;
        int blockSize = BLOCK_SIZE;
        // Padding always adds 1 to 4 bytes, each holding the pad count. Example: 5 bytes get 3
        // bytes of value 3 (8 in total); 8 bytes get 4 bytes of value 4 (12 in total).
        int padValue = blockSize - (data.length % blockSize);
        byte[] padded = new byte[(((data.length / blockSize) + 1) * blockSize)];
        System.arraycopy(data, 0, padded, 0, data.length);
        while (length < padded.length) {
            padded[length] = (byte) padValue;
            length++;
        }
        int[] values = toInts(padded);
        int[] keyWords = toInts(key);
        int last = values.length - 1;
        // With a single word (1 to 3 input bytes), no rounds run and the padded bytes come back
        // unchanged.
        if (last > 0) {
            // Absent key words become zero. Words past the fourth are never read, since (p & 3) ^
            // e stays within 0..3.
            if (keyWords.length < 4) {
                int[] expanded = new int[4];
                System.arraycopy(keyWords, 0, expanded, 0, keyWords.length);
                keyWords = expanded;
            }
            int z = values[last];
            // Round count shrinks as length grows: two words give 52/2 + 6 = 32 rounds, ten words
            // give 52/10 + 6 = 11.
            int rounds = 52 / (last + 1) + 6;
            int sum = 0;
            while (true) {
                int remaining = rounds - 1;
                if (rounds <= 0) {
                    break;
                }
                sum -= 1640531527;
                int e = (sum >>> 2) & 3;
                int p = 0;
                while (p < last) {
                    int y = values[p + 1];
                    int current = values[p];
                    z = ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((y ^ sum) + (z ^ keyWords[(p & 3) ^ e]))) + current;
                    values[p] = z;
                    p++;
                }
                int first = values[0];
                int lastValue = values[last];
                z = ((((z >>> 5) ^ (first << 2)) + ((first >>> 3) ^ (z << 4))) ^ ((first ^ sum) + (z ^ keyWords[(p & 3) ^ e]))) + lastValue;
                values[last] = z;
                rounds = remaining;
            }
        }
        int outLength = values.length << 2;
        byte[] out = new byte[outLength];
        int i = 0;
        while (i < outLength) {
            out[i] = (byte) ((values[i >>> 2] >>> ((i & 3) << 3)) & 255);
            i++;
        }
        return out;
    }

    // 小端序将字节转为 int 数组
    private static int[] toInts(byte[] bytes) {
        // A trailing partial word keeps its upper bytes zero, so 5 bytes give two ints.
        int[] ints = new int[((bytes.length + 3) >>> 2)];
        for (int i = 0; i < bytes.length; i++) {
            ints[i >>> 2] = ints[i >>> 2] | ((bytes[i] & 255) << ((i & 3) << 3));
        }
        return ints;
    }
}
