/*
 * Counts the bytes of a multipart body as it is written and reports the running total to a
 * ProgressListener. writeTo wraps the caller's stream in a CountingOutputStream, so the parent's
 * whole write passes through it. The listener receives the cumulative count after each write, not
 * each chunk's size, and may be null.
 */
package com.fenvaren.maintenance.utils;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data body that reports upload progress: while it is written, the listener gets
 * the number of bytes written so far after each write.
 */
public class CustomMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public CustomMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The wrapper is made anew on each call, so the count restarts from zero each time the
        // body is written.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    private static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        /**
         * Running total since this stream was made, passed whole to the listener.
         */
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        /**
         * Overridden because FilterOutputStream's own bulk write goes through write(int) one byte
         * at a time, which would be slow here.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count(len);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count(1);
        }

        private void count(long bytes) {
            // With chunks of 4096 and 1000 bytes, the listener hears 4096, then 5096.
            transferred += bytes;
            if (listener != null) {
                listener.transferred(transferred);
            }
        }
    }
}
