// Stand-in for the Nokia Sound API's SoundListener, which no registry serves: told when a
// sound's state changes.
package com.nokia.mid.sound;

public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
