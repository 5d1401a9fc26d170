/*
 * Each test starts its own MIDlet through Emulator and walks the intro and the menu with key
 * presses, checking the state field and the strings that intro's paint draws. The helper open
 * moves the cursor to an entry, fires it and waits for that screen's state; back returns with FIRE
 * to the menu, state 2. In the tests below, entries 2, 3, 5 and 6 open states 3, 4, 5 and 6.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the menu and the screens it opens; each test starts the MIDlet anew. */
public class MenuTest {

    SnowBowling m;

    String open(int entry, int state) throws InterruptedException {
        m = Emulator.menu();
        Emulator.select(m, entry);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("screen " + state, () -> m.state == state);
        // The screens that the menu opens are drawn by the intro canvas, so its paint is what is
        // read.
        return Emulator.drawn(m.intro::paint);
    }

    void back() throws InterruptedException {
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the menu", () -> m.state == 2);
    }

    @Test
    public void start() throws Exception {
        m = Emulator.start();
        Emulator.Tone intro = new Emulator.Tone();
        // The counting tone is set right after start, before the loading bar ends, so the intro
        // tone's single play is counted.
        m.sound1 = intro;
        Emulator.await("the loading bar", () -> m.display.getCurrent() == m.intro && m.state == 0 && m.count > 3);
        Emulator.await("the intro", () -> m.state == 1 && m.introshown == 5);
        assertEquals(1, intro.plays);
        Emulator.await("the joystick prompt to blink", () -> m.introcnt == 5);
        back();
    }

    @Test
    public void sevenEntriesTheCursorWrapsAndTheChosenOneIsBlack() throws Exception {
        m = Emulator.menu();
        assertEquals("*Start2play\nGame2play\nHow2play\nSound(on)\nTop Score\nAbout\nExit\n",
                Emulator.drawn(m.intro::paint));
        Emulator.press(Emulator.key(Canvas.UP));
        Emulator.await("the cursor to wrap to Exit", () -> m.selectno == 7);
        // Entries sit 15 apart from 47, so the seventh, Exit, is at 47 + 6 · 15 = 137.
        assertEquals(137, m.selecty);
        assertTrue(Emulator.drawn(m.intro::paint).endsWith("About\n*Exit\n"));
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.await("the cursor to wrap to Start2play", () -> m.selectno == 1);
        assertEquals(47, m.selecty);
    }

    @Test
    public void game2play() throws Exception {
        assertTrue(open(2, 3).contains("*pins. You've 2 levels to play"));
        back();
    }

    @Test
    public void how2play() throws Exception {
        assertTrue(open(3, 4).contains("*LEFT: To Move Left\n*UP: To Jump"));
        back();
    }

    /** Switches the sound from the menu and rides into a cone. */
    void soundAndCrash(String label) throws InterruptedException {
        // Entry 4 flips the sound, and the entry's label then shows the new setting.
        Emulator.select(m, 4);
        int was = m.sound;
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the sound to flip", () -> m.sound != was);
        assertTrue(Emulator.drawn(m.intro::paint).contains("*" + label + "\n"));
        Emulator.select(m, 1);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the game", () -> m.display.getCurrent() == m.gameCanvas && m.paintcnt == 2);
        Emulator.crash(m);
    }

    @Test
    public void soundOnOffAndTheFallToneSoundsOnlyWhileOn() throws Exception {
        m = Emulator.menu();
        Emulator.Tone fall = new Emulator.Tone();
        m.sound3 = fall;
        // The sound starts on, so the first flip turns it off and the crash plays no fall tone.
        soundAndCrash("Sound(off)");
        assertEquals(0, fall.plays);
        Emulator.await("the ride again", () -> m.endz == 0);
        // The left soft key goes back to the menu mid-ride so the sound can be flipped on again.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.await("the menu", () -> m.state == 2);
        soundAndCrash("Sound(on)");
        assertEquals(1, fall.plays);
    }

    @Test
    public void topScoreFromTheRecordStore() throws Exception {
        assertTrue(open(5, 5).contains("*You've Not Completed\n*The Final Level."));
        back();
        // HighScore stores 2480; the cursor is still on entry 5, so the next FIRE opens Top Score
        // again.
        m.HighScore(2480);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("Top Score", () -> m.state == 5);
        assertTrue(Emulator.drawn(m.intro::paint).contains("*Top Score: 2480"));
        back();
    }

    @Test
    public void about() throws Exception {
        assertTrue(open(6, 6).startsWith("*About\n*Copyright"));
        back();
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        m = Emulator.menu();
        // UP from Start2play wraps to Exit, and FIRE on it ends the MIDlet, so the current MIDlet
        // is no longer m.
        Emulator.press(Emulator.key(Canvas.UP));
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the emulator's launcher", () -> MIDletBridge.getCurrentMIDlet() != m);
    }
}
