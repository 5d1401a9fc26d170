/*
 * Each test starts a new ride through Emulator.ride and drives it the same way: it pauses with the
 * right soft key, writes SnowBowling's fields directly (cone height, rider x, level, lives,
 * stage), resumes, and waits for the MIDlet's 75 ms timer to bring about the outcome. Fields are
 * written only between pause and resume, after the last frame has finished. The helpers slide,
 * cone, assertPaused and win bundle these steps. Checks read the same fields and the strings from
 * Emulator.drawn, where a leading '*' marks a string drawn in black.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The ride, its cones, stones and pins, and how a game goes on and ends; each test starts a new game. */
public class GameTest {

    SnowBowling m;

    @Before
    public void startToPlay() throws Exception {
        m = Emulator.ride();
    }

    @Test
    public void start2playShowsLevelOneWithConesAndNoScore() throws Exception {
        // The canvas is painted onto an off-screen image, one string per line, so endsWith checks
        // that the level and score are the last two strings drawn.
        String shown = Emulator.drawn(m.gameCanvas::paint);
        assertTrue(shown, shown.endsWith("Level: 1\nScore: 0\n"));
        assertEquals(5, m.lives);
        Emulator.await("the first cone to come down", () -> m.coney > 120 && m.conecnt == 1);
    }

    /** Each x the rider takes while the key is held, until the slide stops. */
    List<Integer> slide(int action, int from) throws InterruptedException {
        Emulator.pause(m);
        m.ux = from;
        Emulator.resume(m);
        // The list opens with the start x, so the first step of the slide shows as a difference.
        List<Integer> xs = new ArrayList<>(Arrays.asList(from));
        Emulator.hold(Emulator.key(action));
        Emulator.await("the slide", () -> m.dir != 0);
        // Polling every 2 ms is much faster than the 75 ms tick, so each x is caught; several
        // polls fall within one tick, which is why only changes of ux are added.
        while (m.dir != 0) {
            if (m.ux != xs.get(xs.size() - 1))
                xs.add(m.ux);
            Thread.sleep(2);
        }
        // The key is released only after the slide has stopped by itself at the edge.
        Emulator.release(Emulator.key(action));
        return xs;
    }

    @Test
    public void slidesSpeedUpToSixAndStopAtTheEdgesOrOnReleaseAndJumpsLastTenTicks() throws Exception {
        // from 102 rightwards and 50 leftwards the rider stays clear of the cones
        assertEquals("[102, 103, 105, 108, 112, 117, 123, 129, 135, 141, 147, 153]",
                slide(Canvas.RIGHT, 102).toString());
        // A second press at x 153 must not move the rider; 200 ms spans more than two ticks.
        Emulator.press(Emulator.key(Canvas.RIGHT));
        Thread.sleep(200);
        assertEquals("no slide starts at the edge", 153, m.ux);
        // The steps grow by one per tick up to six (1, 2, 3, 4, 5, 6, 6) and the slide ends at 23;
        // rightwards it went 102 + 1 + 2 + 3 + 4 + 5 + 6·6 = 153.
        assertEquals("[50, 49, 47, 44, 40, 35, 29, 23]", slide(Canvas.LEFT, 50).toString());

        Emulator.pause(m);
        m.ux = 40;
        Emulator.resume(m);
        Emulator.hold(Emulator.key(Canvas.RIGHT));
        // Releasing once the speed counter reaches 3 must reset both dir and usercnt before the
        // edge.
        Emulator.await("speed 3", () -> m.usercnt == 3);
        Emulator.release(Emulator.key(Canvas.RIGHT));
        Emulator.await("the release to stop the slide", () -> m.dir == 0 && m.usercnt == 0);

        Emulator.press(Emulator.key(Canvas.UP));
        Emulator.await("the jump", () -> m.dir == 3);
        // The jump lasts while dir is 3; jumpcnt counts up to 9 and is back at 0 once the jump
        // ends.
        int top = 0;
        while (m.dir == 3) {
            top = Math.max(top, m.jumpcnt);
            Thread.sleep(2);
        }
        assertEquals(9, top);
        assertEquals(0, m.jumpcnt);
    }

    /** A new cone comes down while the rider, who was at x0 when it appeared, is at x. */
    void cone(int x0, int x) throws InterruptedException {
        Emulator.pause(m);
        // A coney of 87 is a newly appeared cone; cpoint holds the rider's x at that moment, and
        // the cone counts as passed when coney goes past 167.
        m.coney = 87;
        m.cpoint = x0;
        m.ux = x;
        Emulator.resume(m);
        Emulator.await("the cone to pass", () -> m.coney > 167);
    }

    @Test
    public void crossingAConeScoresTenAndRunningIntoOneCostsALife() throws Exception {
        // The rider was at 55 when the cone appeared and is at 110 as it passes, so the cone was
        // crossed.
        cone(55, 110);
        assertEquals(10, m.score);
        assertEquals(1, m.cones);
        Emulator.await("the popup to rise", () -> m.popup == 1 && m.arcy < 100);
        cone(120, 40);
        assertEquals("crossing back scores too", 20, m.score);
        cone(120, 110);
        assertEquals("staying on one side does not", 20, m.score);

        // The cone is put at 119, on the rider's own x; the jump right after must carry the rider
        // over it without losing a life.
        Emulator.pause(m);
        m.coney = 119;
        m.ux = m.cpoint = 85;
        Emulator.resume(m);
        Emulator.press(Emulator.key(Canvas.UP));
        Emulator.await("the cone to pass under the jump", () -> m.coney > 167);
        assertEquals(5, m.lives);

        int cone = m.conecnt;
        Emulator.crash(m);
        assertEquals(4, m.lives);
        // After a crash the trial starts again with the same cone count, the rider back at x 55
        // and the score kept.
        Emulator.await("the same trial to start again", () -> m.endz == 0);
        assertEquals(cone, m.conecnt);
        assertEquals(1, m.trial);
        assertEquals(55, m.ux);
        assertEquals(20, m.score);
    }

    @Test
    public void onLevelTwoAStoneFallsAlongOneOfTwoPathsAndCrashesTheRider() throws Exception {
        Emulator.pause(m);
        m.level = 2;
        m.ux = 20;
        Emulator.resume(m);
        // Setting level 2 while paused lets the next stone appear; it is read while still high,
        // below y 110.
        Emulator.await("a stone", () -> m.stonecnt == 2 && m.stoney < 110);
        Emulator.pause(m);
        int x = m.stonex, y = m.stoney;
        // The path is chosen by stoneran: 6 to the left per 6 pixels of fall, or 5 to the right.
        // Example: a stone at x 80, y 102 on the left path reaches y 150 at 80 + (150 − 102) / 6 ·
        // −6 = 32.
        int drift = m.stoneran == 1 ? -6 : 5;
        // the stone reaches the rider's height at y 150: be where it will be then
        m.ux = x + (150 - y) / 6 * drift;
        Emulator.resume(m);
        Emulator.await("the stone to fall", () -> m.stoney > y + 12);
        Emulator.pause(m);
        // The same integer formula must give the stone's x at any height along its path.
        assertEquals(x + (m.stoney - y) / 6 * drift, m.stonex);
        Emulator.resume(m);
        Emulator.await("the crash", () -> m.endz > 1);
        assertEquals(4, m.lives);
        // The stone stops at the rider's height of 150 when it hits.
        assertEquals(150, m.stoney);
    }

    @Test
    public void allTenPinsInTheFirstTrialScoreTwoHundred() throws Exception {
        // x 85 falls in zone 3, which fells all ten pins in trial 1 and scores 200 at once; the
        // stage screen then shows trial 2.
        Emulator.pinRun(m, 85);
        assertEquals(3, m.hit);
        assertEquals(10, m.hitdown1);
        assertEquals(200, m.score);
        assertEquals("the second trial is skipped", 2, m.trial);
    }

    /** Zones and scores over two trials, each case a stage of its own. */
    @Test
    public void pinZonesMissesAndTheScoreOfTwoTrials() throws Exception {
        // Each row is a whole stage. Example: the first row fells 3 pins in zone 1 and the other 7
        // in zone 3, scoring 100; the second row fells 8 pins in all at 5 a pin, giving 40.
        int[][] cases = {
            // x of trial 1, zone, x of trial 2, zone, pins of trial 2, score of the stage
            {50, 1, 85, 3, 7, 100},   // all ten over two trials
            {70, 2, 95, 4, 4, 40},    // eight pins, 5 a pin
            {120, 5, 100, 4, 0, 15},  // pins 2, 3 and 6 of the zone are down already: Missed
            {45, 1, 59, 1, 0, 15},    // the same zone again: Missed
            {30, 0, 135, 0, 0, 0},    // both outside the pins
        };
        for (int[] c : cases) {
            // Taking the score before the stage makes c[5] the stage's own gain.
            int score = m.score;
            Emulator.pinRun(m, c[0]);
            assertEquals(c[1], m.hit);
            // FIRE leaves the stage screen; trial 2 starts once stagescreen is back at 0.
            Emulator.press(Emulator.key(Canvas.FIRE));
            Emulator.await("trial 2", () -> m.stagescreen == 0);
            Emulator.pinRun(m, c[2]);
            assertEquals(c[3], m.hit);
            assertEquals(c[4], m.hitdown2);
            assertEquals(c[5], m.score - score);
            Emulator.press(Emulator.key(Canvas.FIRE));
            Emulator.await("the next stage", () -> m.stagescreen == 0);
        }
    }

    @Test
    public void stageScreenAnnouncesTrialTwoThenSumsUpAndGoesOnToTheNextStage() throws Exception {
        Emulator.pinRun(m, 50);
        assertTrue(Emulator.drawn(m.gameCanvas::paint).contains("Stage 1\nTrial 2\n"));
        // DOWN leaves the stage screen as well as FIRE.
        Emulator.press(Emulator.key(Canvas.DOWN));
        Emulator.await("trial 2", () -> m.stagescreen == 0 && m.trial == 2);
        Emulator.pinRun(m, 95);
        String summary = Emulator.drawn(m.gameCanvas::paint);
        // The summary lists the cone score, the pins of zones 3 and 4, and the totals 0, 35 and
        // 35.
        assertTrue(summary, summary.contains("Stage 1 Score:\nCones:\n0\nPins:\n3\n& 4\nTOTAL:\n0\n35\n35\n"));
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("stage 2", () -> m.stagescreen == 0 && m.stage == 2);
        assertEquals(1, m.trial);
        // A new stage stands all ten pins again.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(m.wpin));
    }

    @Test
    public void afterStageTenLevelTwoStartsAtStageOneTrialOneWithAllPinsStanding() throws Exception {
        Emulator.pause(m);
        // Stage 10 is set before the pin run so that the next stage screen leads to level 2.
        m.stage = 10;
        Emulator.resume(m);
        Emulator.pinRun(m, 85);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("level 2", () -> m.stagescreen == 0 && m.level == 2);
        assertEquals(1, m.stage);
        assertEquals(1, m.trial);
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(m.wpin));
        Emulator.pinRun(m, 50);
        // On level 2 the pin tally starts anew, and zone 1's three pins leave the score at 200
        // after trial 1.
        assertEquals("a new tally", 3, m.hitdown);
        assertEquals(200, m.score);
    }

    void assertPaused() throws InterruptedException {
        // The paused frame ends with "Game Paused", and coney must stay put for 300 ms, four
        // ticks.
        assertTrue(Emulator.drawn(m.gameCanvas::paint).endsWith("Game Paused\n"));
        int y = m.coney;
        Thread.sleep(300);
        assertEquals(y, m.coney);
    }

    @Test
    public void theRightSoftKeyOrAnotherScreenPausesUntilTheRightSoftKey() throws Exception {
        Emulator.pause(m);
        assertPaused();
        Emulator.resume(m);
        int y = m.coney;
        Emulator.await("the cone to move on", () -> m.coney != y);

        // Showing another screen pauses the game; bringing the canvas back keeps it paused until
        // the right soft key.
        m.display.setCurrent(new Form("Incoming call"));
        Emulator.await("the pause", () -> m.checkPause);
        m.display.setCurrent(m.gameCanvas);
        Emulator.await("the game again", () -> m.gameCanvas.isShown());
        assertPaused();
        Emulator.resume(m);
        Emulator.await("the cone to move on", () -> m.coney != y);

        // The emulator's window pauses the MIDlet when it is minimised and starts it again after.
        MIDletAccess app = MIDletBridge.getMIDletAccess(m);
        // pauseApp and startApp keep the ride in state 10 and let it go on without a key press.
        app.pauseApp();
        app.startApp();
        assertEquals("the same ride", 10, m.state);
        int y2 = m.coney;
        Emulator.await("the cone to move on", () -> m.coney != y2);
    }

    @Test
    public void theLeftSoftKeyOpensTheMenuAndContinue2playResumesTheRide() throws Exception {
        Emulator.pause(m);
        m.score = 30;
        m.conecnt = 4;
        Emulator.resume(m);
        // The left soft key opens the menu in the middle of a ride, with Continue2play first and
        // selected.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.await("the menu", () -> m.state == 2 && m.display.getCurrent() == m.intro);
        assertTrue(Emulator.drawn(m.intro::paint).startsWith("*Continue2play\n"));
        int y = m.coney;
        Thread.sleep(300);
        assertEquals("the ride waits", y, m.coney);
        // FIRE on Continue2play returns to the ride with its score, cone count and lives as they
        // were.
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the ride", () -> m.display.getCurrent() == m.gameCanvas && m.coney != y);
        assertEquals(30, m.score);
        assertEquals(4, m.conecnt);
        assertEquals(5, m.lives);
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndPlayAgainStartsAnew() throws Exception {
        Emulator.Tone over = new Emulator.Tone();
        // The counting tone replaces sound4 so the game-over tone can be counted.
        m.sound4 = over;
        Emulator.pause(m);
        m.lives = 1;
        m.score = 70;
        m.level = 2;
        Emulator.resume(m);
        Emulator.crash(m);
        Emulator.await("the game-over screen", () -> m.display.getCurrent() == m.gameover);
        assertEquals(1, over.plays);
        assertEquals("Final Score 70\n", Emulator.drawn(m.gameover::paint));
        // The left soft key leads from game over to the menu, which now offers Play Again.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.await("the menu", () -> m.state == 2 && m.display.getCurrent() == m.intro);
        assertTrue(Emulator.drawn(m.intro::paint).startsWith("*Play Again\n"));
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("a new game", () -> m.display.getCurrent() == m.gameCanvas && m.paintcnt == 2);
        assertEquals(1, m.level);
        assertEquals(5, m.lives);
        assertEquals(0, m.score);
        // HighScoreDisplayDB reads 0, since no score was stored after losing.
        assertEquals("a lost game stores no score", 0, m.HighScoreDisplayDB());
    }

    /** Goes on from the stage screen after trial 2 of stage 10 on level 2, with a score. */
    void win(int score) throws InterruptedException {
        Emulator.pause(m);
        m.level = 2;
        m.stage = 10;
        m.trial = 2;
        // Stage screen 1 after trial 2 of stage 10 on level 2 makes the next FIRE end the game as
        // finished.
        m.stagescreen = 1;
        m.score = score;
        Emulator.resume(m);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the game-over screen", () -> m.display.getCurrent() == m.gameover);
        assertEquals("Final Score " + score + "\n", Emulator.drawn(m.gameover::paint));
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the menu", () -> m.state == 2 && m.display.getCurrent() == m.intro);
        // Menu entry 5 is Top Score, shown in state 5.
        Emulator.select(m, 5);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("Top Score", () -> m.state == 5);
    }

    @Test
    public void finishingTheFinalLevelStoresTheScoreWhenItBeatsTheStoredOne() throws Exception {
        win(2630);
        assertTrue(Emulator.drawn(m.intro::paint).contains("*Top Score: 2630\n"));
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("the menu", () -> m.state == 2);
        // Entry 1 starts a new game, so the second win begins from a fresh ride.
        Emulator.select(m, 1);
        Emulator.press(Emulator.key(Canvas.FIRE));
        Emulator.await("a new game", () -> m.display.getCurrent() == m.gameCanvas && m.paintcnt == 2);
        win(1990);
        // 1990 is lower than the stored 2630, so Top Score still shows 2630.
        assertTrue("a lower score is not stored", Emulator.drawn(m.intro::paint).contains("*Top Score: 2630\n"));
    }
}
