package com.synerex.showme.painting.utils.recordAudio.model.model;

import android.media.AudioFormat;

/**
 * Channel layout of the recording.
 */
public enum AudioChannel {
    MONO(AudioFormat.CHANNEL_IN_MONO);

    private final int channel;

    AudioChannel(int channel) {
        this.channel = channel;
    }

    /**
     * The AudioFormat.CHANNEL_IN_* mask for AudioRecord.
     */
    public int getChannel() {
        return channel;
    }
}
