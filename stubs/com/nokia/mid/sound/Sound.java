// Plain stand-in for the Nokia Sound API's Sound: the phone's tone player is a device that the
// emulator does not have, so a sound is made from the tone data and stays silent.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
