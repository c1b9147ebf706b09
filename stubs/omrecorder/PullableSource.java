// Stand-in for OmRecorder's PullableSource (omrecorder, WAV recording; not served): the microphone
// source a PullTransport pulls PCM from, through android.media.AudioRecord.
package omrecorder;

import android.media.AudioRecord;

public interface PullableSource {
    AudioRecordConfig config();

    /** Bytes read from the AudioRecord at a time. */
    int pullSizeInBytes();

    /** A new AudioRecord for this source, not yet started; the caller releases it. */
    AudioRecord newAudioRecord();

    class Default implements PullableSource {
        private final AudioRecordConfig config;
        private final int pullSizeInBytes;

        public Default(AudioRecordConfig config) {
            this.config = config;
            int min = AudioRecord.getMinBufferSize(config.frequency(),
                    config.channelPositionMask(), config.audioEncoding());
            // getMinBufferSize answers a negative error code for settings the device refuses:
            // a tenth of a second of 16-bit stereo is then used, and AudioRecord reports the fault.
            this.pullSizeInBytes = min > 0 ? min : config.frequency() / 10 * 4;
        }

        @Override public AudioRecordConfig config() { return config; }
        @Override public int pullSizeInBytes() { return pullSizeInBytes; }

        @Override
        public AudioRecord newAudioRecord() {
            return new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelPositionMask(), config.audioEncoding(), pullSizeInBytes);
        }
    }
}
