/*
 * Supplies static helpers for a painting screen. It builds grids of color values and background
 * drawable ids from app resources, maps a background grid position to an asset file name, and
 * detects a Chromebook from the device name to choose full-size backgrounds. It also joins raw
 * audio files behind one WAV header, zips files into a temporary archive and deletes files. No
 * state is kept between calls, and every list builder returns newly created lists. The background
 * builders and the name lookup use the same category order on the outer index.
 */
package com.synerex.showme.painting.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.synerex.showme.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Util {

    /**
     * Builds a 9 by 6 grid of resolved color ints read through the given Context, which must not
     * be null. The outer index picks one of nine rows and the inner index one of six shades. The
     * first entry of row 0 is the black color resource, and every other entry follows the
     * line_row_column resource names. Each call resolves every color again and returns new lists,
     * so callers may modify the result.
     */
    static public ArrayList<List<Integer>> setColorList(Context context) {
        List<Integer> line_1 = new ArrayList<>();
        List<Integer> line_2 = new ArrayList<>();
        List<Integer> line_3 = new ArrayList<>();
        List<Integer> line_4 = new ArrayList<>();
        List<Integer> line_5 = new ArrayList<>();
        List<Integer> line_6 = new ArrayList<>();
        List<Integer> line_7 = new ArrayList<>();
        List<Integer> line_8 = new ArrayList<>();
        List<Integer> line_9 = new ArrayList<>();

        line_1.add(context.getResources().getColor(R.color.black));
        line_1.add(context.getResources().getColor(R.color.line_1_2));
        line_1.add(context.getResources().getColor(R.color.line_1_3));
        line_1.add(context.getResources().getColor(R.color.line_1_4));
        line_1.add(context.getResources().getColor(R.color.line_1_5));
        line_1.add(context.getResources().getColor(R.color.line_1_6));

        line_2.add(context.getResources().getColor(R.color.line_2_1));
        line_2.add(context.getResources().getColor(R.color.line_2_2));
        line_2.add(context.getResources().getColor(R.color.line_2_3));
        line_2.add(context.getResources().getColor(R.color.line_2_4));
        line_2.add(context.getResources().getColor(R.color.line_2_5));
        line_2.add(context.getResources().getColor(R.color.line_2_6));

        line_3.add(context.getResources().getColor(R.color.line_3_1));
        line_3.add(context.getResources().getColor(R.color.line_3_2));
        line_3.add(context.getResources().getColor(R.color.line_3_3));
        line_3.add(context.getResources().getColor(R.color.line_3_4));
        line_3.add(context.getResources().getColor(R.color.line_3_5));
        line_3.add(context.getResources().getColor(R.color.line_3_6));

        line_4.add(context.getResources().getColor(R.color.line_4_1));
        line_4.add(context.getResources().getColor(R.color.line_4_2));
        line_4.add(context.getResources().getColor(R.color.line_4_3));
        line_4.add(context.getResources().getColor(R.color.line_4_4));
        line_4.add(context.getResources().getColor(R.color.line_4_5));
        line_4.add(context.getResources().getColor(R.color.line_4_6));

        line_5.add(context.getResources().getColor(R.color.line_5_1));
        line_5.add(context.getResources().getColor(R.color.line_5_2));
        line_5.add(context.getResources().getColor(R.color.line_5_3));
        line_5.add(context.getResources().getColor(R.color.line_5_4));
        line_5.add(context.getResources().getColor(R.color.line_5_5));
        line_5.add(context.getResources().getColor(R.color.line_5_6));

        line_6.add(context.getResources().getColor(R.color.line_6_1));
        line_6.add(context.getResources().getColor(R.color.line_6_2));
        line_6.add(context.getResources().getColor(R.color.line_6_3));
        line_6.add(context.getResources().getColor(R.color.line_6_4));
        line_6.add(context.getResources().getColor(R.color.line_6_5));
        line_6.add(context.getResources().getColor(R.color.line_6_6));

        line_7.add(context.getResources().getColor(R.color.line_7_1));
        line_7.add(context.getResources().getColor(R.color.line_7_2));
        line_7.add(context.getResources().getColor(R.color.line_7_3));
        line_7.add(context.getResources().getColor(R.color.line_7_4));
        line_7.add(context.getResources().getColor(R.color.line_7_5));
        line_7.add(context.getResources().getColor(R.color.line_7_6));

        line_8.add(context.getResources().getColor(R.color.line_8_1));
        line_8.add(context.getResources().getColor(R.color.line_8_2));
        line_8.add(context.getResources().getColor(R.color.line_8_3));
        line_8.add(context.getResources().getColor(R.color.line_8_4));
        line_8.add(context.getResources().getColor(R.color.line_8_5));
        line_8.add(context.getResources().getColor(R.color.line_8_6));

        line_9.add(context.getResources().getColor(R.color.line_9_1));
        line_9.add(context.getResources().getColor(R.color.line_9_2));
        line_9.add(context.getResources().getColor(R.color.line_9_3));
        line_9.add(context.getResources().getColor(R.color.line_9_4));
        line_9.add(context.getResources().getColor(R.color.line_9_5));
        line_9.add(context.getResources().getColor(R.color.line_9_6));

        // Rows are appended in order 1..9, so colorList.get(0) is line_1 and
        // colorList.get(8).get(5) is the line_9_6 color.
        ArrayList<List<Integer>> colorList = new ArrayList<>();

        colorList.add(line_1);
        colorList.add(line_2);
        colorList.add(line_3);
        colorList.add(line_4);
        colorList.add(line_5);
        colorList.add(line_6);
        colorList.add(line_7);
        colorList.add(line_8);
        colorList.add(line_9);
        return colorList;
    }

    /**
     * Returns drawable resource ids rather than colors, as six categories of four thumbnails each;
     * the Context argument is not read. The lists are filled in a different textual order than
     * they are appended, so only the add calls at the end decide the outer index.
     */
    static public ArrayList<List<Integer>> setBgDrawableList(Context context) {
        ArrayList<List<Integer>> bgList = new ArrayList<>();
        List<Integer> bgLine1 = new ArrayList<>();
        List<Integer> bgLine2 = new ArrayList<>();
        List<Integer> bgLine3 = new ArrayList<>();
        List<Integer> bgLine4 = new ArrayList<>();
        List<Integer> bgLine5 = new ArrayList<>();
        List<Integer> bgLine6 = new ArrayList<>();

        // плоскости
        bgLine1.add(R.drawable.bg_thumb_1_4);
        bgLine1.add(R.drawable.bg_thumb_1_2);
        bgLine1.add(R.drawable.bg_thumb_1_3);
        bgLine1.add(R.drawable.bg_thumb_1_1);

        // оси
        bgLine4.add(R.drawable.bg_thumb_2_1);
        bgLine4.add(R.drawable.bg_thumb_2_2);
        bgLine4.add(R.drawable.bg_thumb_2_3);
        bgLine4.add(R.drawable.bg_thumb_2_4);


        bgLine3.add(R.drawable.bg_thumb_3_1);
        bgLine3.add(R.drawable.bg_thumb_3_2);
        bgLine3.add(R.drawable.bg_thumb_3_3);
        bgLine3.add(R.drawable.bg_thumb_3_4);

        // линии
        bgLine2.add(R.drawable.bg_thumb_4_1);
        bgLine2.add(R.drawable.bg_thumb_4_2);
        bgLine2.add(R.drawable.bg_thumb_4_3);
        bgLine2.add(R.drawable.bg_thumb_4_4);

        // музыка

        bgLine5.add(R.drawable.bg_thumb_5_2);
        bgLine5.add(R.drawable.bg_thumb_5_1);
        bgLine5.add(R.drawable.bg_thumb_5_3);
        bgLine5.add(R.drawable.bg_thumb_5_4);


        // точки
        bgLine6.add(R.drawable.bg_thumb_6_1);
        bgLine6.add(R.drawable.bg_thumb_6_2);
        bgLine6.add(R.drawable.bg_thumb_6_3);
        bgLine6.add(R.drawable.bg_thumb_6_4);

        // Appending bgLine1..bgLine6 gives the outer order planes, lines (bg_thumb_4_*),
        // bg_thumb_3_*, axes (bg_thumb_2_*), music, dots. This is the same category order as
        // getBgDrawableListNames, where index 2 holds the graph names.
        bgList.add(bgLine1);
        bgList.add(bgLine2);
        bgList.add(bgLine3);
        bgList.add(bgLine4);
        bgList.add(bgLine5);
        bgList.add(bgLine6);
        return bgList;
    }

    /**
     * Rebuilds the name table on every call and returns one asset file name. Here col chooses the
     * category (the outer list) and row chooses the variant within it; for example, row 1 and col
     * 4 give "music_bg_blank.png". A row outside 0..3 or a col outside 0..5 throws
     * IndexOutOfBoundsException from List.get.
     */
    static public String getBgDrawableListNames (int row, int col) {
        ArrayList<List<String>> bgList = new ArrayList<>();
        List<String> bgLine1 = new ArrayList<>();
        List<String> bgLine2 = new ArrayList<>();
        List<String> bgLine3 = new ArrayList<>();
        List<String> bgLine4 = new ArrayList<>();
        List<String> bgLine5 = new ArrayList<>();
        List<String> bgLine6 = new ArrayList<>();

        // плоскости
        bgLine1.add("bg-plane-white.png");
        bgLine1.add("bg-plane-gray.png");
        bgLine1.add("bg-plane-green.png");
        bgLine1.add("bg-plane-black.png");

        // линии
        bgLine2.add("bg-line1.png");
        bgLine2.add("bg-line2.png");
        bgLine2.add("bg-line3.png");
        bgLine2.add("bg-line4.png");

        // графики
        bgLine3.add("bg-graph1.png");
        bgLine3.add("bg-graph2.png");
        bgLine3.add("bg-graph3.png");
        bgLine3.add("bg-graph4.png");

        // оси
        bgLine4.add("bg-axes1.png");
        bgLine4.add("bg-axes2.png");
        bgLine4.add("bg-axes3.png");
        bgLine4.add("bg-axes4.png");

        // музыка
        bgLine5.add("music_bg_bass.png");
        bgLine5.add("music_bg_blank.png");
        bgLine5.add("music_bg_sol.png");
        bgLine5.add("music_bg_solbass.png");

        // точки
        bgLine6.add("bg-dots1.png");
        bgLine6.add("bg-dots2.png");
        bgLine6.add("bg-dots3.png");
        bgLine6.add("bg-dots4.png");

        bgList.add(bgLine1);
        bgList.add(bgLine2);
        bgList.add(bgLine3);
        bgList.add(bgLine4);
        bgList.add(bgLine5);
        bgList.add(bgLine6);

        return bgList.get(col).get(row);
    }

    /**
     * Uses the same six-by-four layout and outer order as setBgDrawableList, but with full-size
     * background ids; the Context is not read. The branch is picked on each call by
     * isChromebook(), which depends only on the Build manufacturer and model strings.
     */
    static public ArrayList<List<Integer>> setBgDrawableListHightResolution(Context context) {
        ArrayList<List<Integer>> bgList = new ArrayList<>();
        List<Integer> bgLine1 = new ArrayList<>();
        List<Integer> bgLine2 = new ArrayList<>();
        List<Integer> bgLine3 = new ArrayList<>();
        List<Integer> bgLine4 = new ArrayList<>();
        List<Integer> bgLine5 = new ArrayList<>();
        List<Integer> bgLine6 = new ArrayList<>();

        // Chromebooks get the 1024 backgrounds
        if (isChromebook()) {
            // On Chromebooks the planes category reuses the thumbnail drawables, in the same 1_4,
            // 1_2, 1_3, 1_1 order as setBgDrawableList. The other five categories use the _1024
            // drawables.
            bgLine1.add(R.drawable.bg_thumb_1_4);
            bgLine1.add(R.drawable.bg_thumb_1_2);
            bgLine1.add(R.drawable.bg_thumb_1_3);
            bgLine1.add(R.drawable.bg_thumb_1_1);

            bgLine4.add(R.drawable.bg_axes1_1024);
            bgLine4.add(R.drawable.bg_axes2_1024);
            bgLine4.add(R.drawable.bg_axes3_1024);
            bgLine4.add(R.drawable.bg_axes4_1024);

            bgLine2.add(R.drawable.bg_line1_1024);
            bgLine2.add(R.drawable.bg_line2_1024);
            bgLine2.add(R.drawable.bg_line3_1024);
            bgLine2.add(R.drawable.bg_line4_1024);

            bgLine3.add(R.drawable.bg_graph1_1024);
            bgLine3.add(R.drawable.bg_graph2_1024);
            bgLine3.add(R.drawable.bg_graph3_1024);
            bgLine3.add(R.drawable.bg_graph4_1024);

            bgLine5.add(R.drawable.music_bg_bass_1024);
            bgLine5.add(R.drawable.music_bg_blank_1024);
            bgLine5.add(R.drawable.music_bg_sol_1024);
            bgLine5.add(R.drawable.music_bg_solbass_1024);

            bgLine6.add(R.drawable.bg_dots1_1024);
            bgLine6.add(R.drawable.bg_dots2_1024);
            bgLine6.add(R.drawable.bg_dots3_1024);
            bgLine6.add(R.drawable.bg_dots4_1024);

        } else {
            // плоскости
            bgLine1.add(R.drawable.bg_1_1);
            // Here planes are listed in 1_1..1_4 order, unlike the Chromebook branch, so the same
            // inner index can name a different plane drawable depending on the device.
            bgLine1.add(R.drawable.bg_1_2);
            bgLine1.add(R.drawable.bg_1_3);
            bgLine1.add(R.drawable.bg_1_4);

            // оси
            bgLine4.add(R.drawable.bg_2_1);
            bgLine4.add(R.drawable.bg_2_2);
            bgLine4.add(R.drawable.bg_2_3);
            bgLine4.add(R.drawable.bg_2_4);

            bgLine3.add(R.drawable.bg_3_1);
            bgLine3.add(R.drawable.bg_3_2);
            bgLine3.add(R.drawable.bg_3_3);
            bgLine3.add(R.drawable.bg_3_4);

            // линии
            bgLine2.add(R.drawable.bg_4_1);
            bgLine2.add(R.drawable.bg_4_2);
            bgLine2.add(R.drawable.bg_4_3);
            bgLine2.add(R.drawable.bg_4_4);

            // музыка
            bgLine5.add(R.drawable.bg_5_2);
            bgLine5.add(R.drawable.bg_5_1);
            bgLine5.add(R.drawable.bg_5_3);
            bgLine5.add(R.drawable.bg_5_4);

            // точки
            bgLine6.add(R.drawable.bg_6_1);
            bgLine6.add(R.drawable.bg_6_2);
            bgLine6.add(R.drawable.bg_6_3);
            bgLine6.add(R.drawable.bg_6_4);

        }

        // Appending order again fixes the outer index: 0 planes, 1 lines, 2 bg_3_*, 3 axes, 4
        // music, 5 dots.
        bgList.add(bgLine1);
        bgList.add(bgLine2);
        bgList.add(bgLine3);
        bgList.add(bgLine4);
        bgList.add(bgLine5);
        bgList.add(bgLine6);
        return bgList;
    }


    /**
     * Returns true when the substring "chrom" appears anywhere in getDeviceName(), so a name such
     * as "xyz Chrome Z" also matches. The device name is read again on every call.
     */
    static public boolean isChromebook() {
        String str = getDeviceName();
        // Lower-casing before contains makes "Chromebook" and "CHROMEBOOK" both match.
        str = str.toLowerCase();

        if (str.contains("chrom")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins Build.MANUFACTURER and Build.MODEL without repeating the maker. Manufacturer "abc"
     * with model "abc x1" returns "Abc X1", while model "x1" returns "Abc x1", because in that
     * case only the manufacturer part is capitalized. The startsWith test is case-sensitive, so
     * "abc" with model "ABC x1" gives "Abc ABC x1".
     */
    static public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    static private String capitalize(String s) {
        // Null or empty input is returned as is. Only a letter clears the flag, so leading digits
        // or symbols pass through and the next letter is raised: "1a b" becomes "1A B".
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Letters later in a word are appended unchanged; nothing is lower-cased.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }


    /**
     * Concatenates the files, in list order, into mergedFile behind one 44-byte WAV header for
     * mono audio at 22050 Hz. Every byte of each input is copied unparsed, so any header an input
     * carries ends up inside the data chunk. Errors are only printed: the caller gets no signal,
     * and mergedFile may be left partly written.
     */
    public static void mergeAudioFiles(Context mContext, List<File> files, File mergedFile) {
        List<FileInputStream> audioFileIs = new ArrayList<>();
        long totalAudioLen = 0;
        long longSampleRate = 22050;
        int channels = 1;
        long byteRate = 44100;
        int BUFFER_SIZE = 4096;
        byte[] data = new byte[BUFFER_SIZE];

        FileOutputStream fos = null;
        try {
            FileInputStream fileInputStream;
            fos = new FileOutputStream(mergedFile.getAbsolutePath());
            // Streams are opened from the last file to the first and appended, so audioFileIs
            // holds them reversed, and the copy loop below walks it backwards again. For files [a,
            // b, c] the list is [c, b, a] and the output order is a, b, c. Sizes come from each
            // file channel, so totalAudioLen is the sum of input lengths.
            for (int i = files.size() - 1 ; i >= 0 ; i--) {
                fileInputStream = new FileInputStream(files.get(i).getAbsolutePath());
                long filesize = fileInputStream.getChannel().size();
                totalAudioLen += filesize;
                audioFileIs.add(fileInputStream);
            }

            // A RIFF chunk size excludes its own first 8 bytes, so it is the data length plus the
            // remaining 36 header bytes; 1000 audio bytes give 1036.
            long totalDataLen = totalAudioLen + 36;
            // The header must be written before any audio, and its totals are known only after
            // every input has been opened and measured.
            WriteWaveFileHeader(fos, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            for (int j = audioFileIs.size() - 1; j >= 0; j--) {
                int count;
                while ((count = audioFileIs.get(j).read(data)) != -1) {
                    fos.write(data, 0, count);
                }
                // Each input is closed as soon as it is copied. The finally block closes them all
                // again, which has no effect on an already closed FileInputStream and also covers
                // streams left open when a read or write fails.
                audioFileIs.get(j).close();
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            for (FileInputStream is : audioFileIs) {
                closeQuietly(is);
            }
        }
    }

    public static void WriteWaveFileHeader(
            FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels,
            long byteRate) throws IOException
    {

        // Builds the 44-byte canonical WAV header: RIFF and WAVE tags, a 16-byte fmt chunk with
        // PCM format 1, then the data chunk header. Multi-byte fields are little-endian, built by
        // shifting and masking one byte at a time. Only the low 32 bits of each length and rate
        // are stored, so values of 4 GiB or more wrap. Block align and bits per sample are fixed
        // at 4 and 16 whatever the arguments, and the stream is left open for the caller.
        byte[] header = new byte[44];

        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Example: totalDataLen 1036 (0x40C) is stored as bytes 0C 04 00 00.
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 байта для "такого-то размер чанка"
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // формат = 1
        header[21] = 0;
        // Only the low byte of channels is written and byte 23 is always 0, so counts above 255
        // are truncated.
        header[22] = (byte) channels; // должно быть 00 01
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff); // должно быть 00 00 56 22
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); // должно быть 00 00 AC 44
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        header[32] = 4; // должно быть 00 04
        header[33] = 0;
        header[34] = 16; // должно быть 00 10
        header[35] = 0;
        header[36] = 'd'; // data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // This data chunk size is totalAudioLen itself, 36 less than the RIFF size stored at bytes
        // 4 to 7.
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    /**
     * Writes each path in _files as one entry of a new temporary ShowMe*.zip in the external
     * storage root and returns that File. The return value is null only if the temp file cannot be
     * created. On any later exception the stack trace is printed and the partly written file is
     * still returned.
     */
    static public File zip(String[] _files, String compressedName) {
        ZipOutputStream out = null;
        BufferedInputStream origin = null;
        File compressedFile = null;
        try {
            File sdcard = Environment.getExternalStorageDirectory();
            compressedFile = File.createTempFile("ShowMe", ".zip", sdcard);
            // createTempFile has just made an empty file, so append mode still starts writing at
            // byte 0.
            FileOutputStream os = new FileOutputStream(compressedFile, true); //true is for continue to write file.
            out = new ZipOutputStream(new BufferedOutputStream(os));
            int BUFFER_SIZE = 4096;
            byte data[] = new byte[BUFFER_SIZE];
            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                // Entry names keep only the part after the last "/", so "/a/b/pic.png" becomes
                // "pic.png"; a path without "/" gives index -1 and is used whole. Two paths with
                // the same base name make putNextEntry throw ZipException for a duplicate entry,
                // which the catch below absorbs.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the ZipOutputStream writes the central directory and closes the buffered and
            // file streams beneath it; without it the archive is not a readable zip. The finally
            // block repeats the close for the failure path.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // origin holds only the latest input stream, since earlier ones were closed in the
            // loop, so this closes the one in use if a read or write failed.
            closeQuietly(origin);
            closeQuietly(out);
        }

        return compressedFile;
    }

    /**
     * Closes c unless it is null, printing an IOException instead of propagating it so that
     * cleanup in finally blocks cannot replace the outcome of the try block.
     */
    static private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes each listed file that exists and ignores the boolean result of delete, so a file
     * that cannot be removed, such as a non-empty directory, stays without notice. A null list
     * throws NullPointerException, and an empty list does nothing.
     */
    static public void deleteUnusedFiles(List<File> files) {
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
