/*
 * Walks the menus by key: row limits, the New Game path and Back, locked opponents, the sound
 * option, instruction pages, About, Resume, a pause and start of the MIDlet, and Exit. Each test
 * begins on row 0 of the shared canvas's main menu, and pick presses DOWN row times, then FIRE.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.microemu.MIDletBridge;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Exit runs last: it closes the MIDlet.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * BACK is the left soft key, which keyPressed passes to back() on every screen but the fight
     * and the sound prompt.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, BACK = GameCanvas.LEFT_SOFT_KEY;
    GameCanvas canvas;

    @Before
    public void toMainMenu() {
        canvas = Emulator.toMenu();
        canvas.state = GameCanvas.MAIN_MENU;
        canvas.selection = 0;
    }

    private void pick(int row) {
        for (int i = 0; i < row; i++) {
            Emulator.press(DOWN);
        }
        Emulator.press(FIRE);
    }

    @Test
    public void rowsStayWithinTheScreensList() {
        // UP on row 0 stays put, eight DOWNs stop on row 5, the last of the menu's six, and Back
        // on the menu itself does nothing.
        Emulator.press(UP);
        assertEquals(0, canvas.selection);
        for (int i = 0; i < 8; i++) {
            Emulator.press(DOWN);
        }
        assertEquals(5, canvas.selection);
        Emulator.press(BACK);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void newGameGoesThroughVenueLevelAndOpponentAndBackAgain() {
        pick(0);
        assertEquals(GameCanvas.VENUE, canvas.state);
        // Venue row 2 sets stage 2, and each new screen starts on row 0; level row 1 then sets
        // aiStyle 1.
        pick(2);
        assertEquals(2, canvas.stage);
        assertEquals(GameCanvas.LEVELS, canvas.state);
        assertEquals(0, canvas.selection);
        pick(1);
        assertEquals(1, Actor.aiStyle);
        assertEquals(GameCanvas.OPPONENT, canvas.state);
        // Back steps one screen at a time: opponent, levels, venue, menu.
        Emulator.press(BACK);
        assertEquals(GameCanvas.LEVELS, canvas.state);
        Emulator.press(BACK);
        assertEquals(GameCanvas.VENUE, canvas.state);
        Emulator.press(BACK);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void lockedOpponentIsRefusedAndAnOpenOneStartsTheMatch() {
        pick(0);
        pick(0);
        pick(0);
        // Opponent row 1 needs flag 0; while it is locked, FIRE leaves the screen as it is.
        Unlocks.flags[0] = 0;
        pick(1);
        assertEquals(GameCanvas.OPPONENT, canvas.state);
        // The lock stands on row 1.
        assertEquals(0xa0a0a0, Emulator.pixel(Emulator.frame(), 90, 180));

        // Unlocked, the same row gives level 1 and opponentIndex 2; KEY_NUM0 then pauses to the
        // menu.
        Unlocks.flags[0] = 1;
        Emulator.press(FIRE);
        assertEquals(GameCanvas.FIGHT, canvas.state);
        assertEquals(1, Actor.level);
        assertEquals(2, canvas.fight.opponentIndex);
        Emulator.press(Canvas.KEY_NUM0);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void optionsSwitchesSoundOffAndOn() {
        // Each FIRE on Options flips soundOn; off stops every track and clears musicOn, on starts
        // the looping menu track.
        canvas.soundOn = true;
        pick(2);
        assertEquals(GameCanvas.OPTIONS, canvas.state);
        Emulator.press(FIRE);
        assertFalse(canvas.soundOn);
        assertFalse(canvas.musicOn);
        Emulator.press(FIRE);
        assertTrue(canvas.soundOn);
        assertTrue(canvas.musicOn);
        Emulator.press(BACK);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void instructionsTurnFourPages() {
        pick(3);
        assertEquals(GameCanvas.INSTRUCTIONS, canvas.state);
        // Four pages, so five DOWNs stop on page 3.
        for (int i = 0; i < 5; i++) {
            Emulator.press(DOWN);
        }
        assertEquals(3, canvas.selection);
        Emulator.press(UP);
        assertEquals(2, canvas.selection);
        Emulator.press(BACK);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void aboutGoesBackToTheMenu() {
        pick(4);
        assertEquals(GameCanvas.ABOUT, canvas.state);
        Emulator.press(BACK);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void resumeDoesNothingWithoutAPausedFight() {
        // Resume acts only when pauseTime is later than resumeTime; at 0 it is not, and the menu
        // stays.
        canvas.fight.pauseTime = 0;
        pick(1);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
    }

    @Test
    public void aPauseAndStartKeepTheUi() throws Exception {
        // startApp after pauseApp is expected to keep the first canvas, both as Emulator.canvas
        // and on the display.
        Emulator.midlet.pauseApp();
        Emulator.midlet.startApp();
        assertSame(canvas, Emulator.canvas);
        assertSame(canvas, Emulator.current());
    }

    @Test
    public void zExitNoStaysYesReleasesTheSoundsAndCloses() {
        pick(5);
        assertEquals(GameCanvas.EXIT, canvas.state);
        // Row 0 of the exit screen is No and goes back; row 1 calls exitGame, which the test
        // expects to close the menu track and end the MIDlet.
        Emulator.press(FIRE);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
        pick(5);
        pick(1);
        assertEquals(Player.CLOSED, canvas.sounds[0].getState());
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
