/*
 * Converts between byte arrays and uppercase hexadecimal text. Encoding writes two digits per
 * byte. Decoding accepts either case and reads an odd-length string as if it had a leading zero.
 */
package com.evdetra.api;

public class HexCodec {
	public static int nibble;
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static void appendHexByte(byte b, StringBuffer sb) {
		// Masking with 0xF0 before the shift keeps negative bytes within index range 0 to 15, e.g.
		// (byte)0xA0 gives 'A' then '0'.
		char ch1 = HEX_DIGITS[((b & 0xF0) >> 4)];
		char ch2 = HEX_DIGITS[(b & 0xF)];
		sb.append(ch1);
		sb.append(ch2);
	}

	public static String toHex(byte[] data) {
		return toHexRange(data, 0, data.length);
	}

	public static String toHexRange(byte[] data, int offset, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		int end = offset + len;
		for (int i = offset; i < end; i++) {
			appendHexByte(data[i], sb);
		}
		return sb.toString();
	}

	/**
	 * For example, "ABC" decodes to {0x0A, 0xBC}: the first digit is a lone low nibble, and B and
	 * C then form one byte stored at index i/2 = 1. Any other character throws
	 * NumberFormatException.
	 */
	public static byte[] fromHex(String hex) throws NumberFormatException {
		int len = hex.length();
		byte[] buf = new byte[(len + 1) / 2];

		int i = 0;
		// j != 0: next digit is a high nibble; odd-length input starts with a low nibble
		int j = 1;
		byte b = 0;
		if (len % 2 == 1)
			j = 0;
		while (i < len) {
			int ch = hex.charAt(i);
			int digit;
			if ((ch >= '0') && (ch <= '9')) {
				digit = ch - 48 + 0;
			} else {
				if ((ch >= 'A') && (ch <= 'F')) {
					digit = ch - 65 + 10;
				} else {
					if ((ch >= 'a') && (ch <= 'f')) {
						digit = ch - 97 + 10;
					} else
						throw new NumberFormatException(
								"Invalid hex digit '" + (char) ch + "'.");
				}
			}
			nibble = digit;
			if (j == 0) {
				b += nibble;
				buf[(i / 2)] = b;
			} else {
				b = (byte) (nibble << 4);
			}

			j ^= 1;

			i++;
		}
		return buf;
	}
}
