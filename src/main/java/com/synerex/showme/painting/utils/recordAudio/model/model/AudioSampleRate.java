package com.synerex.showme.painting.utils.recordAudio.model.model;

/**
 * Sample rate of the recording.
 */
public enum AudioSampleRate {
    HZ_22050(22050);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Samples per second.
     */
    public int getSampleRate() {
        return sampleRate;
    }
}
