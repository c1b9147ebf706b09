// Stand-in for AndroidAudioConverter's ILoadCallback (FFmpeg audio conversion; not served): told
// whether the converter could be loaded.
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
