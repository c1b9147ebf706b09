package com.synerex.showme.painting.utils.recordAudio.model.model;

import android.media.MediaRecorder;

/**
 * Where the recording takes its sound from.
 */
public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    private final int source;

    AudioSource(int source) {
        this.source = source;
    }

    /**
     * The MediaRecorder.AudioSource value for AudioRecord.
     */
    public int getSource() {
        return source;
    }
}
