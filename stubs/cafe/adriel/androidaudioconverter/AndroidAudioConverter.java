// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, FFmpeg audio conversion;
// not served, and no FFmpeg binary comes with this build). load() reports success: there is nothing
// to load. convert() converts nothing and reports failure through IConvertCallback.onFailure, so
// the caller keeps the recorded file unchanged (PaintActivity then goes on to the review screen
// with its WAV file).
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;

public class AndroidAudioConverter {
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        if (callback != null) {
            callback.onFailure(new UnsupportedOperationException(
                    "No FFmpeg in this build: " + file + " is not converted to " + format));
        }
    }
}
