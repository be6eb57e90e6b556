/*
 * Checks the name form that ends a match: Cancel stores nothing, Submit stores the name in the
 * SCORES record store and lists it with progress, and both go back to the canvas on the main menu.
 * Tests run in name order, so Cancel's count of 0 comes before Submit's 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {

    FightMidlet midlet;

    @Before
    public void showTheForm() {
        Emulator.toMenu();
        midlet = Emulator.midlet;
        midlet.display.setCurrent(midlet.form);
        // FIGHT beforehand, so MAIN_MENU afterwards is the commands' doing.
        Emulator.canvas.state = GameCanvas.FIGHT;
    }

    private int kept() throws Exception {
        RecordStore scores = RecordStore.openRecordStore(FightMidlet.SCORES, true);
        int count = scores.getNumRecords();
        scores.closeRecordStore();
        return count;
    }

    @Test
    public void cancelKeepsNothingAndReturnsToTheMenu() throws Exception {
        midlet.nameField.setString("NOBODY");
        midlet.commandAction(midlet.cancelCommand, midlet.form);
        assertEquals(0, kept());
        assertEquals(GameCanvas.MAIN_MENU, Emulator.canvas.state);
        assertSame(Emulator.canvas, Emulator.current());
    }

    @Test
    public void submitKeepsTheNameWithProgressAndListsItInTheNextRunToo() throws Exception {
        Unlocks.flags[0] = 1;
        midlet.nameField.setString("ASH");
        midlet.commandAction(midlet.submitCommand, midlet.form);
        assertEquals(1, kept());
        // Opponent 1 plus unlocked opponent 2 gives 2 opponents.
        assertEquals("ASH : 2 opponents\n", ((StringItem) midlet.form.get(0)).getText());
        assertEquals(GameCanvas.MAIN_MENU, Emulator.canvas.state);
        assertSame(Emulator.canvas, Emulator.current());

        // A rebuilt UI still lists the name, read back from the store.
        midlet.buildUi();
        assertEquals("ASH : 2 opponents\n", ((StringItem) midlet.form.get(0)).getText());
    }
}
