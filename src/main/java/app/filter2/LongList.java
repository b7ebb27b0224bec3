/*
 * Each constructor fills data with a different type, and each method casts data to the type it
 * needs, so a method only works on an instance built by the matching constructor. With a Uri
 * array, size is a wrapping cursor set by setPosition. With a long array, add and get treat it as
 * a growable list and size counts the entries. With a ByteHolder, readVint decodes length-prefixed
 * integers and size adds up the bytes consumed.
 */
package app.filter2;

import android.net.Uri;

import bytes.ByteHolder;

import common.EntryTable;
import common.Task;

import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.util.Arrays;

public class LongList implements Task {
    public Object data;
    public int size;

    public LongList(Uri[] uriArr) {
        this.data = uriArr;
        // -1 marks "no position yet" until setPosition is called.
        this.size = -1;
    }

    public LongList() {
        this.data = new long[32];
    }

    /**
     * An i of 2 gives a 32-slot long array. Any other value gives an 8-byte ByteHolder for
     * readVint. The second argument is ignored.
     */
    public LongList(int i, android.support.v4.media.a_2 unused) {
        if (i != 2) {
            this.data = new ByteHolder(8);
            return;
        }
        this.data = new long[32];
    }

    public LongList(int i, String str) {
        this.size = i;
        this.data = str;
    }

    @Override
    public final Object execute() {
        ((EntryTable) this.data).getEntry(this.size).info.state = 5;
        return null;
    }

    /**
     * Only the two edge values wrap. With a length of 3, setPosition(3) gives 0 and
     * setPosition(-1) gives 2. Any other out-of-range value is stored as given.
     */
    public final void setPosition(int i) {
        this.size = i;
        if (i == ((Uri[]) this.data).length) {
            this.size = 0;
        } else if (i == -1) {
            this.size = ((Uri[]) this.data).length - 1;
        }
    }

    public final void add(long j) {
        int i = this.size;
        // When the array is full its capacity doubles, so the 33rd add grows it from 32 to 64
        // slots.
        if (i == ((long[]) this.data).length) {
            this.data = Arrays.copyOf((long[]) this.data, i * 2);
        }
        ((long[]) this.data)[this.size] = j;
        this.size++;
    }

    public final long get(int i) {
        // The check is against the count of added values, not the capacity, so unused slots past
        // size can't be read.
        if (i < 0 || i >= this.size) {
            StringBuilder message = androidx.activity.result.a_2.builderOf("Invalid index ", i, ", size is ");
            message.append(this.size);
            throw new IndexOutOfBoundsException(message.toString());
        }
        Object obj = this.data;
        return ((long[]) obj)[i];
    }

    // The leading set bit of the first byte tells how many further bytes belong to the value.
    public final long readVint(ExtractorInput input) throws IOException {
        byte[] buffer = ((ByteHolder) this.data).data;
        DefaultExtractorInput source = (DefaultExtractorInput) input;
        int i = 0;
        source.readFully(buffer, 0, 1, false);
        int first = ((ByteHolder) this.data).data[0] & 0xff;
        // A zero first byte has no marker bit, so the method returns Long.MIN_VALUE as a sentinel
        // without reading further or changing size.
        if (first == 0) {
            return Long.MIN_VALUE;
        }
        // Example: a first byte of 0x41 fails at mask 0x80 and matches at 0x40, giving 1 extra
        // byte. The marker is then stripped to leave 1, and a next byte of 0x02 makes (1 << 8) + 2
        // = 258.
        int mask = 128;
        int extraBytes = 0;
        while ((first & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        long value = first & ~mask;
        // Because the first byte is nonzero, there are at most 7 extra bytes, which land in
        // positions 1 to 7 of the buffer. With allowEndOfInput set to false, running out of input
        // raises an exception rather than returning short.
        source.readFully(((ByteHolder) this.data).data, 1, extraBytes, false);
        while (i < extraBytes) {
            byte[] bytes = ((ByteHolder) this.data).data;
            i++;
            value = (bytes[i] & 0xff) + (value << 8);
        }
        // size keeps growing across calls, so it holds the total bytes read. In the 258 example,
        // one call adds 2.
        this.size = extraBytes + 1 + this.size;
        return value;
    }
}
