/*
 * Follows start-up from loading to the main menu: every load step, Yes to sound on the left soft
 * key, the splash, then the menu with its cursor on row 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startLoadsAsksForSoundShowsSplashThenMainMenu() {
        GameCanvas canvas = Emulator.start();
        Emulator.waitFor(GameCanvas.SOUND_PROMPT);
        // The prompt comes only after all loadTotal steps; step 4 loads the sounds and the last
        // step portrait and head 4.
        assertEquals(canvas.loadTotal, canvas.loadProgress);
        assertTrue(canvas.sounds[4] != null && FightScreen.portraits[4] != null && GameCanvas.headIcons[4] != null);

        Emulator.press(GameCanvas.LEFT_SOFT_KEY);
        assertTrue(canvas.soundOn);
        assertEquals(GameCanvas.SPLASH, canvas.state);
        // At 2.5 s the 3 s splash still shows.
        Emulator.sleep(2500);
        assertEquals(GameCanvas.SPLASH, canvas.state);
        Emulator.waitFor(GameCanvas.MAIN_MENU);
        assertEquals(GameCanvas.MAIN_MENU, canvas.state);
        assertEquals(0, canvas.selection);
        // The cursor (yellow) stands at row 0 of the menu.
        assertEquals(0xffdc00, Emulator.pixel(Emulator.frame(), 12, 98));
    }
}
