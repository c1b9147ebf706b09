// Stand-in for OmRecorder's AudioRecordConfig (omrecorder, WAV recording; not served): the settings
// an android.media.AudioRecord is opened with.
package omrecorder;

import android.media.AudioFormat;

public interface AudioRecordConfig {
    /** A MediaRecorder.AudioSource value, e.g. MediaRecorder.AudioSource.MIC. */
    int audioSource();

    /** An AudioFormat.ENCODING_PCM_* value. */
    int audioEncoding();

    /** An AudioFormat.CHANNEL_IN_* value. */
    int channelPositionMask();

    /** Samples a second, e.g. 22050. */
    int frequency();

    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override public int audioSource() { return audioSource; }
        @Override public int audioEncoding() { return audioEncoding; }
        @Override public int channelPositionMask() { return channelPositionMask; }
        @Override public int frequency() { return frequency; }
    }
}
