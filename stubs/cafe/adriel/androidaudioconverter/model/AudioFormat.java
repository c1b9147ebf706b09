// Stand-in for AndroidAudioConverter's AudioFormat (FFmpeg audio conversion; not served): the
// target formats the app asks for.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3
}
