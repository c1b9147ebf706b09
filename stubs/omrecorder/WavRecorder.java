// Part of the OmRecorder stand-in (omrecorder, WAV recording; not served): the Recorder that
// OmRecorder.wav makes. Each resume runs the PullTransport on a thread of its own, appending PCM
// to the file after a 44-byte header; pause interrupts that thread; stop writes the header with
// the final sizes.
package omrecorder;

import android.media.AudioFormat;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

final class WavRecorder implements Recorder {
    private static final int HEADER_SIZE = 44;

    private final PullTransport pullTransport;
    private final File file;
    private OutputStream out;
    private Thread thread;
    private boolean stopped;

    WavRecorder(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    @Override
    public synchronized void resumeRecording() {
        if (stopped || thread != null) {
            return;
        }
        try {
            if (out == null) {
                out = new BufferedOutputStream(new FileOutputStream(file));
                out.write(new byte[HEADER_SIZE]);
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
        final OutputStream target = out;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pullTransport.start(target);
                } catch (Exception e) {
                    Log.e("omrecorder", "Recording stopped", e);
                }
            }
        }, "omrecorder");
        thread.start();
    }

    @Override
    public synchronized void pauseRecording() {
        if (thread == null) {
            return;
        }
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
    }

    @Override
    public synchronized void stopRecording() {
        pauseRecording();
        if (stopped) {
            return;
        }
        stopped = true;
        if (out == null) {
            return;
        }
        try {
            out.close();
            writeHeader();
        } catch (IOException e) {
            // Failures to close the file or write its header come out here as an unchecked
            // RuntimeException; OmRecorder's own stopRecording declares IOException, so callers
            // there catch it as a checked exception.
            throw new RuntimeException("Cannot finish " + file, e);
        }
    }

    private void writeHeader() throws IOException {
        AudioRecordConfig config = pullTransport.pullableSource().config();
        int channels = config.channelPositionMask() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bitsPerSample = config.audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int sampleRate = config.frequency();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            int dataSize = (int) (raf.length() - HEADER_SIZE);
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(HEADER_SIZE)
                    .order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataSize)
                    .put(new byte[]{'W', 'A', 'V', 'E'})
                    .put(new byte[]{'f', 'm', 't', ' '}).putInt(16)
                    .putShort((short) 1) // PCM
                    .putShort((short) channels)
                    .putInt(sampleRate)
                    .putInt(sampleRate * channels * bitsPerSample / 8)
                    .putShort((short) (channels * bitsPerSample / 8))
                    .putShort((short) bitsPerSample)
                    .put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataSize);
            raf.seek(0);
            raf.write(header.array());
        } finally {
            raf.close();
        }
    }
}
