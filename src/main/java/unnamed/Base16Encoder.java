/*
 * Hex-encodes bytes into a StringBuilder through a 512-entry lookup table, built once per instance
 * from a 16-character alphabet. Each byte then costs two table reads.
 */
package unnamed;

import java.io.IOException;

public final class Base16Encoder extends AlphabetEncoding {
    public final char[] encodingTable = new char[512];

    public Base16Encoder() {
        this(new EncodingAlphabet("base16()", new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'}));
    }

    private Base16Encoder(EncodingAlphabet alphabet) {
        super(alphabet, null);
        char[] chars = alphabet.chars;
        // The table math assumes exactly 16 digits. Any other alphabet length stops construction
        // here.
        if (chars.length != 16) {
            ArgumentChecks.fail();
            throw null;
        }
        // First half holds the high nibble digit, second half the low nibble digit
        for (int i = 0; i < 256; i++) {
            this.encodingTable[i] = chars[i >>> 4];
            this.encodingTable[i | 256] = chars[i & 15];
        }
    }

    @Override
    public void encodeBytes(StringBuilder sb, byte[] bArr, int i) throws IOException {
        CommonUtils.checkPositionIndexes(0, i, bArr.length);
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 turns the signed byte into 0..255, so it can index the table. For
            // example, byte -1 becomes 255 and appends 'F' then 'F'.
            int i3 = bArr[i2] & 255;
            sb.append(this.encodingTable[i3]);
            sb.append(this.encodingTable[i3 | 256]);
        }
    }
}
