// Stand-in for OmRecorder's PullTransport (omrecorder, WAV recording; not served): pulls PCM from a
// PullableSource's AudioRecord into a stream until the pulling thread is interrupted, and tells a
// listener of each chunk on the main thread.
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {
    PullableSource pullableSource();

    /**
     * Starts the source and writes what it records to out, on the calling thread, until that
     * thread is interrupted.
     */
    void start(OutputStream out) throws IOException;

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public PullableSource pullableSource() {
            return source;
        }

        @Override
        public void start(OutputStream out) throws IOException {
            AudioRecord audioRecord = source.newAudioRecord();
            try {
                audioRecord.startRecording();
                byte[] buffer = new byte[source.pullSizeInBytes()];
                AudioRecordConfig config = source.config();
                long bytesPerSecond = Math.max(1L, (long) config.frequency() * audioRecord.getChannelCount()
                        * (config.audioEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2));
                long started = System.nanoTime();
                long pulled = 0;
                while (!Thread.currentThread().isInterrupted()) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord.read failed: " + read);
                    }
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        pulled += read;
                        // A device's read waits for the sound; a source that answers at once is
                        // held to real time here.
                        long ahead = pulled * 1000 / bytesPerSecond - (System.nanoTime() - started) / 1000000;
                        if (ahead > 0) {
                            try {
                                Thread.sleep(ahead);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        if (listener != null) {
                            final AudioChunk chunk = new AudioChunk();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAudioChunkPulled(chunk);
                                }
                            });
                        }
                    }
                }
            } finally {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }
    }
}
