/*
 * Converts between bytes and Base64 text using the standard alphabet, with '=' padding. A static
 * initializer builds two lookup tables that both directions share. encode turns each 3 bytes into
 * 4 characters and pads the last group. decode first packs out spaces, tabs, CR and LF, then
 * requires a multiple of 4 characters, and returns null on any malformed input.
 */
package app.pay;

public final class Base64Codec {

	/**
	 * decodeTable is indexed by ASCII code and holds -1 for characters outside the alphabet;
	 * encodeTable maps each 6-bit value 0..63 back to its character.
	 */
	private static byte[] decodeTable;
	private static char[] encodeTable;
	private static char padChar;

	static {
		decodeTable = new byte[128];
		encodeTable = new char[64];
		padChar = '=';


		int i;
		int j;
		//0-127 -> -1
		for (i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}

		//'A'-'Z' -> 0-25
		for (i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 65);
		}

		//'a'-'z' -> 26-51
		for (i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) ((i - 97) + 26);
		}

		//'0'-'9' -> 52-61
		for (i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) ((i - 48) + 52);
		}

		//'+' -> 62, '/' -> 63
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		//0-25 -> 'A'-'Z'
		for (i = 0; i <= 25; i++) {
			encodeTable[i] = (char) (65 + i);
		}

		//26-51 -> 'a'-'z'
		for (i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) (97 + j);
		}

		//52-61 -> '0'-'9'
		for (i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) (48 + j);
		}

		//62 -> '+', 63 -> '/'
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * The range check runs first because decodeTable has only 128 slots. '=' maps to -1, so
	 * padding is rejected anywhere it is checked with this method.
	 */
	private static boolean isBase64Char(char c) {
		return c < '\200' && decodeTable[c] != -1;
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadChar(char c) {
		return c == padChar;
	}

	/**
	 * Compacts non-whitespace characters to the front of the array in place and returns their
	 * count. Slots after that count keep stale characters, and callers must ignore them.
	 */
	private static int stripWhitespace(char[] cArr) {
		if (cArr == null)
			return 0;
		int count = 0;// 非空白字符的个数
		// 从数组的第一个开始遍历
		for (char c : cArr) {
			// 判断不为空格的字符
			if (!isWhitespace(c)) {
				// 将非空白字符依次移到数组前部
				cArr[count] = c;
				count++;
			}
		}
		return count;// 返回非空白字符的个数
	}

	public static byte[] decode(String str) {
		if (str == null)
			return null;
		char cArr[] = str.toCharArray();
		int cArrLen = stripWhitespace(cArr);
		// Five non-space characters, for example, leave a remainder of 1 and give null.
		if (cArrLen % 4 != 0)
			return null;
		if (cArrLen == 0)
			return new byte[0];
		// The output array is sized for full blocks; padded endings copy into a shorter array
		// below.
		int fullBlock = cArrLen / 4;
		byte newArr[] = new byte[3 * fullBlock];
		int newIndex = 0;
		int cIndex = 0;
		// Every block except the last is decoded here, because only the last may carry padding.
		for (int blockNum = 0; blockNum < fullBlock - 1; blockNum++) {
			char c1 = cArr[cIndex++];
			if (!isBase64Char(c1))
				return null;
			char c2 = cArr[cIndex++];
			if (!isBase64Char(c2))
				return null;
			char c3 = cArr[cIndex++];
			if (!isBase64Char(c3))
				return null;
			char c4 = cArr[cIndex++];
			if (!isBase64Char(c4))
				return null;
			byte b1 = decodeTable[c1];
			byte b2 = decodeTable[c2];
			byte b3 = decodeTable[c3];
			byte b4 = decodeTable[c4];
			newArr[newIndex++] = (byte) (b1 << 2 | b2 >> 4);
			newArr[newIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
			newArr[newIndex++] = (byte) (b3 << 6 | b4);
		}

		char c1 = cArr[cIndex++];
		if (!isBase64Char(c1))
			return null;
		char c2 = cArr[cIndex++];
		if (!isBase64Char(c2))
			return null;
		byte b1 = decodeTable[c1];
		byte b2 = decodeTable[c2];
		c1 = cArr[cIndex++];
		c2 = cArr[cIndex++];
		// There are four accepted endings in total. "xxxx" keeps all 3 bytes, "xx==" gives 1 byte,
		// "xxx=" gives 2 bytes, and any other mix returns null.
		if (isBase64Char(c1) && isBase64Char(c2)) {
			byte b3 = decodeTable[c1];
			byte b4 = decodeTable[c2];
			newArr[newIndex++] = (byte) (b1 << 2 | b2 >> 4);
			newArr[newIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
			newArr[newIndex++] = (byte) (b3 << 6 | b4);
		} else if (isPadChar(c1) && isPadChar(c2)) {
			// With "xx==" only the top 2 bits of b2 belong to the byte, so the low 4 bits must be
			// zero.
			if ((b2 & 15) != 0)
				return null;
			// the last block holds one byte
			byte finalArr[] = new byte[(fullBlock - 1) * 3 + 1];
			System.arraycopy(newArr, 0, finalArr, 0, (fullBlock - 1) * 3);
			finalArr[newIndex] = (byte) (b1 << 2 | b2 >> 4);
			return finalArr;
		} else if (isBase64Char(c1) && isPadChar(c2)) {
			byte b3 = decodeTable[c1];
			// For "xxx=", the low 2 bits of b3 fall outside the second byte and must be zero.
			// Example: "TWE=" gives b1=19, b2=22, b3=4, and decodes to bytes 77, 97.
			if ((b3 & 3) != 0) {
				return null;
			} else {
				// the last block holds two bytes
				byte finalArr[] = new byte[(fullBlock - 1) * 3 + 2];
				System.arraycopy(newArr, 0, finalArr, 0, (fullBlock - 1) * 3);
				finalArr[newIndex++] = (byte) (b1 << 2 | b2 >> 4);
				finalArr[newIndex] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
				return finalArr;
			}
		} else {
			return null;
		}
		return newArr;
	}

	public static String encode(byte enArr[]) {
		if (enArr == null)
			return null;
		int enArrLen = enArr.length;
		if (enArrLen * 8 == 0)
			return "";
		int numberBit = enArrLen * 8;
		// The leftover bits are 0, 8 or 16. For a 2-byte input, for example, numberBit=16 and
		// leaveBit=16, giving one padded 4-character group.
		int leaveBit = numberBit % 24;
		int numElements = numberBit / 24;
		char returnChar[];
		if (leaveBit != 0)
			returnChar = new char[(numElements + 1) * 4];
		else
			returnChar = new char[numElements * 4];
		int index = 0;
		int enArrIndex = 0;
		for (int elementIndex = 0; elementIndex < numElements; elementIndex++) {
			byte b1 = enArr[enArrIndex++];
			byte b2 = enArr[enArrIndex++];
			byte b3 = enArr[enArrIndex++];
			byte l1 = (byte) (b2 & 15);
			byte l2 = (byte) (b1 & 3);
			// Java sign-extends negative bytes on shift. The XOR clears the copied sign bits, so
			// for 0xFF, -1>>2 becomes 63 after the XOR and the byte cast.
			byte h1 = (b1 & -128) != 0 ? (byte) ((b1 >> 2) ^ 192) : (byte) (b1 >> 2);
			byte h2 = (b2 & -128) != 0 ? (byte) ((b2 >> 4) ^ 240) : (byte) (b2 >> 4);
			byte h3 = (b3 & -128) != 0 ? (byte) ((b3 >> 6) ^ 252) : (byte) (b3 >> 6);
			returnChar[index++] = encodeTable[h1];
			returnChar[index++] = encodeTable[h2 | l2 << 4];
			returnChar[index++] = encodeTable[l1 << 2 | h3];
			returnChar[index++] = encodeTable[b3 & 63];
		}

		// Bytes 77 and 97 take case 16: h1=19 gives 'T', 6|1<<4=22 gives 'W', 1<<2=4 gives 'E',
		// then '=' makes "TWE=".
		switch (leaveBit) {
		case 8:
			byte b1 = enArr[enArrIndex];
			byte l2 = (byte) (b1 & 3);
			byte h1 = (b1 & -128) != 0 ? (byte) ((b1 >> 2) ^ 192) : (byte) (b1 >> 2);
			returnChar[index++] = encodeTable[h1];
			returnChar[index++] = encodeTable[l2 << 4];
			returnChar[index++] = padChar;
			returnChar[index] = padChar;
			break;
		case 16:
			b1 = enArr[enArrIndex++];
			byte b2 = enArr[enArrIndex];
			byte l1 = (byte) (b2 & 15);
			l2 = (byte) (b1 & 3);
			h1 = (b1 & -128) != 0 ? (byte) ((b1 >> 2) ^ 192) : (byte) (b1 >> 2);
			byte h2 = (b2 & -128) != 0 ? (byte) ((b2 >> 4) ^ 240) : (byte) (b2 >> 4);
			returnChar[index++] = encodeTable[h1];
			returnChar[index++] = encodeTable[h2 | l2 << 4];
			returnChar[index++] = encodeTable[l1 << 2];
			returnChar[index] = padChar;
			break;
		}
		return new String(returnChar);
	}

}
