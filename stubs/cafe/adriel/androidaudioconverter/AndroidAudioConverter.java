// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, FFmpeg audio conversion;
// not served, and no FFmpeg binary comes with this build). load() reports success: there is nothing
// to load. convert() hands the encoding on to jump3r (de.sciss:jump3r, a Java port of LAME): it
// reads the WAV file through javax.sound.sampled, encodes its PCM with jump3r's LameEncoder into
// an MP3 file of the same name next to it, and tells IConvertCallback.onSuccess that file, or
// onFailure the error that stopped it.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
        String name = file.getName();
        File converted = new File(file.getParentFile(), (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name)
                + "." + format.name().toLowerCase());
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file);
             OutputStream out = new FileOutputStream(converted)) {
            LameEncoder encoder = new LameEncoder(in.getFormat());
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            for (int n; (n = in.read(pcm)) > 0; ) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(converted);
        }
    }
}
