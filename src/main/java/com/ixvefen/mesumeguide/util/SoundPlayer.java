/*
 * Plays a 50 ms beep on the system stream at volume 50 of 100, from one tone generator made on
 * first use and then kept.
 */
package com.ixvefen.mesumeguide.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short click sound of the app's buttons.
 */
public class SoundPlayer {
    private static ToneGenerator toneGenerator;

    public static void playButton() {
        if (toneGenerator == null) {
            // Made lazily and kept in a static field, so later calls reuse it.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
    }
}
