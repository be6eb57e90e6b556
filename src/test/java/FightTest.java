/*
 * Plays whole matches through the emulated canvas: the round clock, pause and resume, a later
 * match's venue and opponent, round counting, and the name form at a match's end. Each test starts
 * on the main menu with the canvas on show, and startMatch reaches a fight with the keys a player
 * uses. endRound backdates startTime so the next painted frame finds the round's time gone. Tests
 * that paint frames themselves first take the canvas off the display, so the game loop does not
 * move the fight between their steps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class FightTest {

    /**
     * Key codes that gameAction turns into DOWN and FIRE on the emulated device.
     */
    static final int DOWN = -2, FIRE = -5;
    GameCanvas canvas;
    FightScreen fight;

    @Before
    public void toMainMenu() {
        canvas = Emulator.toMenu();
        fight = canvas.fight;
        // toMenu walks to the menu only once, so the state, row and display that an earlier test
        // left are put back here.
        canvas.state = GameCanvas.MAIN_MENU;
        canvas.selection = 0;
        canvas.midlet.display.setCurrent(canvas);
    }

    // New Game, then the venue, level 0 and the opponent row, with the keys.
    private void startMatch(int venue, int opponentRow) {
        Emulator.press(FIRE);
        for (int i = 0; i < venue; i++) {
            Emulator.press(DOWN);
        }
        Emulator.press(FIRE);
        // The second FIRE takes level row 0.
        Emulator.press(FIRE);
        for (int i = 0; i < opponentRow; i++) {
            Emulator.press(DOWN);
        }
        Emulator.press(FIRE);
        assertEquals(GameCanvas.FIGHT, canvas.state);
    }

    private void endRound(long secondsSinceStart) {
        // With secondsSinceStart 61 the frame computes timeLeft as 60 - 61 = -1.
        fight.startTime = System.currentTimeMillis() - secondsSinceStart * 1000;
        Emulator.frame();
    }

    @Test
    public void matchRunsItsClockAndTheKeysMoveThePlayer() {
        startMatch(0, 0);
        for (int i = 0; i < 120 && fight.showDialog; i++) {
            Emulator.sleep(50);
        }
        assertFalse(fight.showDialog);
        assertTrue(fight.timeLeft < 60);
        int x = fight.player.x;
        // KEY_NUM6 sets rightHeld; holding it 400 ms gives the game loop several frames to move
        // the player.
        canvas.keyPressed(Canvas.KEY_NUM6);
        Emulator.sleep(400);
        canvas.keyReleased(Canvas.KEY_NUM6);
        assertTrue(fight.player.x > x);
    }

    @Test
    public void pauseAndResumeKeepTheClockStill() {
        startMatch(0, 0);
        long timeLeft = fight.timeLeft;
        Emulator.press(Canvas.KEY_NUM0);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
        Emulator.sleep(2100);
        // Row 1 is Resume, which moves startTime on by the 2.1 s paused, so at most a rounding
        // second is lost.
        Emulator.press(DOWN);
        Emulator.press(FIRE);
        assertEquals(GameCanvas.FIGHT, canvas.state);
        Emulator.sleep(100);
        assertTrue(fight.timeLeft >= timeLeft - 1);
    }

    @Test
    public void aLaterMatchShowsItsOwnVenueAndOpponent() {
        startMatch(0, 0);
        Emulator.press(Canvas.KEY_NUM0);
        Unlocks.flags[0] = 1;
        // With opponent row 1 unlocked, the second match takes venue 3 and opponentIndex 2; the
        // pixel is the colour the test expects of that venue.
        startMatch(3, 1);
        Emulator.hideCanvas();
        assertEquals(0x505050, Emulator.pixel(Emulator.frame(), 230, 100));
        assertNotNull(FightScreen.fighterSheets[2]);
    }

    @Test
    public void thePlayerStepsOncePerFrameWhenTheOpponentInAMoveIsDrawnOverHim() {
        startMatch(0, 0);
        Emulator.hideCanvas();
        fight.showDialog = false;
        int walkStep = Actor.time[1];
        // With no wait between steps, as on a phone whose frame outlasts a step, each tick steps.
        Actor.time[1] = 0;
        try {
            // Crouching, the opponent stays on the ground and the move timer leaves him be.
            fight.opponent.state = 4;
            fight.opponent.y = 310;
            fight.opponent.x = 60;
            fight.player.x = 100;
            fight.opponent.moveChosen = true;
            fight.player.state = 1;
            fight.player.frame_count = 0;
            Emulator.frame();
            // Opponent at 60 and player at 100 give facing 2, and one frame gives exactly one walk
            // step.
            assertEquals(2, fight.facing);
            assertEquals(1, fight.player.frame_count);
        } finally {
            Actor.time[1] = walkStep;
        }
    }

    @Test
    public void roundsAreCountedOnceTiesGoToTheOpponentAndTheNextRoundStarts() {
        startMatch(0, 0);
        Emulator.hideCanvas();
        fight.showDialog = false;
        fight.playerDamage = 50;
        fight.opponentDamage = 50;
        // A 50-50 tie at time up goes to the opponent: the player takes one more point and the
        // opponent the round.
        endRound(61);
        assertTrue(fight.roundOver);
        assertEquals(51, fight.playerDamage);
        assertEquals(1, fight.opponentWins);
        // A second frame while roundOver holds must not count the round again.
        Emulator.frame();
        assertEquals(1, fight.roundsPlayed);
        // Five seconds on, the next round starts with damage cleared and a fresh 60 s clock.
        endRound(66);
        assertFalse(fight.roundOver);
        assertEquals(0, fight.playerDamage);
        assertEquals(60, GameCanvas.ROUND_SECONDS - (System.currentTimeMillis() - fight.startTime) / 1000);
    }

    @Test
    public void wonMatchUnlocksTheNextOpponentAndShowsTheNameForm() {
        Unlocks.flags[0] = 0;
        startMatch(0, 0);
        Emulator.hideCanvas();
        fight.showDialog = false;
        fight.playerWins = 1;
        fight.roundsPlayed = 1;
        fight.opponentDamage = 112;
        // The won match against opponent 1 sets Unlocks index 0, and paintFight clears screenState
        // once it has shown the form.
        endRound(80);
        assertEquals(1, Unlocks.flags[0]);
        assertEquals(0, canvas.screenState);
        assertSame(canvas.midlet.form, Emulator.current());
    }

    @Test
    public void aKeyLetGoWhileTheNameFormShowsIsNotHeldInTheNextMatch() {
        startMatch(0, 0);
        canvas.keyPressed(Canvas.KEY_NUM3);
        // The game loop ends the lost match and shows the form; the key is let go there.
        fight.opponentWins = 1;
        fight.roundsPlayed = 1;
        fight.playerDamage = 112;
        fight.startTime = System.currentTimeMillis() - 80000;
        assertSame(canvas.midlet.form, Emulator.current());
        // The form hides the canvas, so hideNotify lets go of the punch that keyReleased never
        // saw.
        canvas.midlet.commandAction(canvas.midlet.cancelCommand, canvas.midlet.form);
        startMatch(0, 0);
        fight.showDialog = false;
        // Held, the punch would start again on every other frame.
        for (int i = 0; i < 10; i++) {
            Emulator.sleep(50);
            assertEquals(0, fight.player.state);
        }
    }

    @Test
    public void lostMatchUnlocksNothing() {
        Unlocks.flags[0] = 0;
        startMatch(0, 0);
        Emulator.hideCanvas();
        fight.showDialog = false;
        fight.opponentWins = 1;
        fight.roundsPlayed = 1;
        fight.playerDamage = 112;
        endRound(80);
        // The opponent wins here, so no flag is set, but the form still shows.
        assertEquals(0, Unlocks.flags[0]);
        assertSame(canvas.midlet.form, Emulator.current());
    }
}
