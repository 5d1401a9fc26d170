import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.awt.Graphics2D;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts SnowBowling the way the emulator does, headless, and sends keys through the display as
 * the emulator's keypad does: to the screen shown at the time, on the display's event thread.
 * Each test starts a MIDlet of its own.
 */
class Emulator {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static SnowBowling last;

    static SnowBowling start() {
        if (last != null) {
            // The timer of the MIDlet that the last test started ticks on: let it idle in a pause.
            last.state = 10;
            last.checkPause = true;
        }
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SnowBowling"});
        return last = (SnowBowling) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and opens the menu from the intro. */
    static SnowBowling menu() throws InterruptedException {
        SnowBowling m = start();
        await("the intro", () -> m.state == 1 && m.introshown == 5);
        press(key(Canvas.FIRE));
        await("the menu", () -> m.state == 2);
        return m;
    }

    /** Starts the MIDlet and a game through Start2play. */
    static SnowBowling ride() throws InterruptedException {
        SnowBowling m = menu();
        press(key(Canvas.FIRE));
        await("the game", () -> m.display.getCurrent() == m.gameCanvas && m.paintcnt == 2);
        return m;
    }

    /** Moves the menu's cursor down to an entry. */
    static void select(SnowBowling m, int entry) throws InterruptedException {
        while (m.selectno != entry) {
            int from = m.selectno;
            press(key(Canvas.DOWN));
            await("the cursor", () -> m.selectno != from);
        }
    }

    /** Puts a new cone right ahead of the rider and waits until the rider has run into it. */
    static void crash(SnowBowling m) throws InterruptedException {
        pause(m);
        m.coney = 87;
        m.ux = m.cpoint = 85;
        resume(m);
        await("the crash", () -> m.endz > 1);
    }

    /** Pauses the game with the right soft key and lets the last frame finish. */
    static void pause(SnowBowling m) throws InterruptedException {
        press(RIGHT_SOFT);
        await("the pause", () -> m.checkPause);
        Thread.sleep(150);
    }

    static void resume(SnowBowling m) throws InterruptedException {
        press(RIGHT_SOFT);
        await("the game to go on", () -> !m.checkPause);
    }

    /** Lets the 10th cone leave the screen, rides into the pins at x and waits for the stage screen. */
    static void pinRun(SnowBowling m, int x) throws InterruptedException {
        pause(m);
        m.conecnt = 10;
        m.coney = 207;
        m.ux = x;
        resume(m);
        await("the stage screen", () -> m.stagescreen == 1);
    }

    /** Waits for a state that the MIDlet's own 75 ms timer brings about. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(2))
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
    }

    /** The key code of a game action (Canvas.FIRE, UP, ...). */
    static int key(int action) {
        return ((SnowBowling) MIDletBridge.getCurrentMIDlet()).intro.getKeyCode(action);
    }

    static void hold(int keyCode) {
        display().keyPressed(keyCode);
    }

    static void release(int keyCode) {
        display().keyReleased(keyCode);
    }

    static void press(int keyCode) {
        hold(keyCode);
        release(keyCode);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The text that one paint draws, a line a string; a string drawn in black starts with '*'. */
    static String drawn(Consumer<Graphics> paint) {
        J2SEMutableImage image = new J2SEMutableImage(176, 208);
        StringBuilder text = new StringBuilder();
        paint.accept(new J2SEDisplayGraphics((Graphics2D) image.getImage().getGraphics(), image) {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(getColor() == 0 ? "*" : "").append(s).append('\n');
            }
        });
        return text.toString();
    }

    /** A tone that counts how often the game plays it. */
    static class Tone extends Sound {
        int plays;

        Tone() {
            super(new byte[1], Sound.FORMAT_TONE);
        }

        public void play(int loop) {
            plays++;
        }
    }
}
