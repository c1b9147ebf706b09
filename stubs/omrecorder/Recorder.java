// Stand-in for OmRecorder's Recorder (omrecorder, WAV recording; not served): a recording that can
// be resumed (the first resume starts it), paused and stopped.
package omrecorder;

public interface Recorder {
    /** Starts recording, or goes on after a pause; does nothing once stopped. */
    void resumeRecording();

    /** Stops taking sound but keeps the file open for a later resume. */
    void pauseRecording();

    /** Ends the recording and finishes the file. */
    void stopRecording();
}
