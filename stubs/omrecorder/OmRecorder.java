// Stand-in for OmRecorder (omrecorder, WAV recording from the microphone; not served): makes a
// Recorder that writes what a PullTransport pulls into a WAV file (44-byte PCM header + data).
package omrecorder;

import java.io.File;

public final class OmRecorder {
    private OmRecorder() {
    }

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new WavRecorder(pullTransport, file);
    }
}
