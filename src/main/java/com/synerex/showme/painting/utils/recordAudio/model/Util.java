package com.synerex.showme.painting.utils.recordAudio.model;

import android.media.AudioFormat;

import com.synerex.showme.painting.utils.recordAudio.model.model.AudioChannel;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSampleRate;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSource;

import omrecorder.AudioRecordConfig;
import omrecorder.PullableSource;

/**
 * Builds the recorder's sound source from the recording settings.
 */
public class Util {

    /**
     * A 16-bit PCM source with the given input, channels and sample rate; the recorder pulls its
     * chunks from it.
     */
    public static PullableSource getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        source.getSource(), AudioFormat.ENCODING_PCM_16BIT,
                        channel.getChannel(), sampleRate.getSampleRate()));
    }
}
