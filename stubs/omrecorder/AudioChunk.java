// Stand-in for OmRecorder's AudioChunk (omrecorder, WAV recording; not served): the notice of one
// block of PCM read from the AudioRecord, handed to PullTransport.OnAudioChunkPulledListener. The
// app reads nothing from it, so it carries nothing.
package omrecorder;

public final class AudioChunk {
    AudioChunk() {
    }
}
