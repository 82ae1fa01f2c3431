/*
 * Wraps a byte stream as a UTF-8 reader that keeps a running total of characters returned by its
 * reads, so callers can measure consumed text, convert it to a bit estimate, or reset it.
 */
package ch.melvelia.melvelia_network.request.core.streaming;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;

public class CountingInputStreamReaderUTF8 extends InputStreamReader {

    private long readCharacterCount = 0;

    protected CountingInputStreamReaderUTF8(InputStream in) throws UnsupportedEncodingException {
        super(in, "UTF-8");
    }

    @Override
    public int read() throws IOException {
        int read = super.read();
        // End of stream yields -1, which the helper ignores; any other result counts as one
        // character.
        addToReadCharacterCount(read > -1 ? 1 : read);
        return read;
    }

    @Override
    public int read(char[] cbuf, int offset, int length) throws IOException {
        return addToReadCharacterCount(super.read(cbuf, offset, length));
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        return addToReadCharacterCount(super.read(target));
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        // Reader delegates this to the three-argument read above, so characters are still counted
        // there.
        return super.read(cbuf);
    }

    private int addToReadCharacterCount(int readCharCount) {
        if (readCharCount > -1)
            readCharacterCount += readCharCount;
        return readCharCount;
    }

    public long getReadCharacterCount() {
        return readCharacterCount;
    }

    public long getUTF8CharacterCountInBit() {
        // Eight bits per counted character: 5 characters give 40.
        return readCharacterCount * 8;
    }

    public void resetCharacterCount() {
        readCharacterCount = 0;
    }
}
