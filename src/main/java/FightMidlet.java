/*
 * Runs the game as a MIDlet: startApp builds a game canvas and a high-score form, then shows the
 * canvas, unless LifecycleGuard says to skip the start. The form keeps scores in the record store
 * named by SCORES, each record a UTF name followed by an int progress count, and lists every
 * stored record above its name field. Submit and Cancel on the form both return to the canvas at
 * its main menu. Shutdown goes through releaseResources, either from destroyApp when the guard
 * allows it or from exitGame, which then calls notifyDestroyed unless the guard keeps the
 * application alive.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class FightMidlet extends MIDlet implements CommandListener{

    Display display;
    private GameCanvas gameCanvas;

    TextField nameField;
    Form form;
    Command submitCommand,cancelCommand;
    
    /**
     * Submit first stores and lists the score, then reuses the Cancel branch, so both commands
     * leave the form the same way.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == submitCommand)
            {
                keepScore();
                commandAction(cancelCommand, d);
            }
            else if (c == cancelCommand)
            {
                // Set the canvas state before showing the canvas, so its first paint after Cancel
                // already shows the main menu.
                gameCanvas.state = GameCanvas.MAIN_MENU;
                display.setCurrent(gameCanvas);
            }         
       }
    
    
     public final void showGameCanvas() {
         display.setCurrent(gameCanvas);
     }



    public final void pauseApp() {
    }

    
    
    /**
     * Clears the current screen, then asks the canvas to release resources 0 through 4 in turn;
     * the unconditional flag is not consulted.
     */
    public final void releaseResources(boolean unconditional) throws MIDletStateChangeException {
            display.setCurrent(null);
            gameCanvas.releaseResource(0);
            gameCanvas.releaseResource(1);
            gameCanvas.releaseResource(2);
            gameCanvas.releaseResource(3);
            gameCanvas.releaseResource(4);
    }


    // Releases the resources, then exits unless the guard keeps the application alive.
    public final void exitGame() {
        releaseSafely(false);
        notifyDestroyIfIdle();
    }

    public void buildUi() {
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);

        form = new Form("High Scores");

        // The name is limited to 8 characters of any kind; it is appended before records are
        // listed, so it stays the last item on the form.
        nameField = new TextField("Enter your name : ","", 8, TextField.ANY);

        submitCommand = new Command("Submit",Command.SCREEN,1);
        cancelCommand = new Command("Cancel",Command.SCREEN,2);


        form.addCommand(submitCommand);
        form.addCommand(cancelCommand);

        form.append(nameField);

        form.setCommandListener(this);

        try {
            RecordStore scores = RecordStore.openRecordStore(SCORES, true);
            // Record IDs start at 1 and run up to one below the next ID to be assigned, so records
            // are listed in the order they were added; any exception ends the listing and is only
            // printed.
            for (int id = 1; id < scores.getNextRecordID(); id++) {
                listScore(scores.getRecord(id));
            }
            scores.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final String SCORES = "HighScores";

    // Keeps the typed name with the number of opponents unlocked, and lists it on the form.
    void keepScore() {
        // Progress starts at 1 and adds each unlock flag; with flags 1, 1 and 0 it is 3.
        int progress = 1;
        for (int i = 0; i < Unlocks.flags.length; i++) {
            progress += Unlocks.flags[i];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(nameField.getString());
            out.writeInt(progress);
            byte[] record = bytes.toByteArray();
            RecordStore scores = RecordStore.openRecordStore(SCORES, true);
            // The same bytes are stored and then shown, so the new entry appears without reopening
            // the store.
            scores.addRecord(record, 0, record.length);
            scores.closeRecordStore();
            listScore(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows one kept entry, name and progress, above the name field.
    void listScore(byte[] record) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // Inserting at size - 1 places the entry just before the name field; the fields are read
        // back in the order keepScore wrote them, name then progress.
        form.insert(form.size() - 1, new StringItem(null, in.readUTF() + " : " + in.readInt() + " opponents\n"));
    }

    protected final void startApp() throws MIDletStateChangeException  {
        // When the guard skips the start, buildUi does not run, so display and gameCanvas keep
        // whatever values they already had.
        if ((LifecycleGuard.skipStart(this)) )
                        {
            return;
                        }
        buildUi();
        showGameCanvas();
    }

    
    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // A refused destroy keeps the MIDlet running, so resources are released only after the check.
        if (LifecycleGuard.refuseDestroy(unconditional)) {
            throw new MIDletStateChangeException();
        }
        releaseResources(unconditional);
    }

    /**
     * Lets exitGame, which cannot throw the checked exception, run releaseResources; a thrown
     * MIDletStateChangeException is ignored.
     */
    public final void releaseSafely(boolean unconditional) {
        try {
            this.releaseResources(unconditional);
        } catch (MIDletStateChangeException e) {
            }
    }

    public final void notifyDestroyIfIdle() {
        if (!LifecycleGuard.keepAlive()) {
            notifyDestroyed();
        }
    }

}
