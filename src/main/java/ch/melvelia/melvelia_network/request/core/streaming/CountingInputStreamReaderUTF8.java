package ch.melvelia.melvelia_network.request.core.streaming;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;

/**
 * Counts the chars returned by every read overload since construction or the last reset.
 */
public class CountingInputStreamReaderUTF8 extends InputStreamReader {

    private long didRead = 0;

    protected CountingInputStreamReaderUTF8(InputStream in) throws UnsupportedEncodingException {
        super(in, "UTF-8");
    }

    @Override
    public int read() throws IOException {
        int read = super.read();
        updateDidRead(read > -1 ? 1 : read);
        return read;
    }

    @Override
    public int read(char[] cbuf, int offset, int length) throws IOException {
        return updateDidRead(super.read(cbuf, offset, length));
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        return updateDidRead(super.read(target));
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        return super.read(cbuf);
    }

    /**
     * Only non-negative results are added, so the -1 returned at end of stream never lowers the
     * count.
     */
    private int updateDidRead(int readCharCount) {
        if (readCharCount > -1)
            didRead += readCharCount;
        return readCharCount;
    }

    public long getReadCharacterCount() {
        return didRead;
    }

    public long getUTF8CharacterCountInBit() {
        return didRead * 8;
    }

    public void resetCharacterCount() {
        didRead = 0;
    }
}
