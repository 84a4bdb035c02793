package oracle.adfmf.misc;

import java.io.IOException;

/**
 * Base64 decoding (line breaks and other non-alphabet characters are skipped), on java.util.Base64.
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(byte[] data) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
