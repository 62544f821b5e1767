/*
 * Drives the demo.Test MIDlet through its wrapper in the emulator: the start screen, the app's
 * Form, the exit screen and the end of the MIDlet.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static twoone.Phone.command;
import static twoone.Phone.display;
import static twoone.Phone.waitFor;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import twoone.Phone;
import unnamed.GameCanvas;

public class TestMidletTest {
    @Before
    public void startUp() throws InterruptedException {
        Phone.start("demo.Test");
        waitFor(() -> display().getCurrent() instanceof GameCanvas);
    }

    @Test
    public void startScreenStartsTheFormAndExitsEndTheMidlet() throws InterruptedException {
        // command returns the labels and also picks Start, so this one call both checks the start
        // screen and starts the app.
        assertEquals("Start Exit", command("Start"));
        waitFor(() -> display().getCurrent() instanceof Form);
        Form form = (Form) display().getCurrent();
        assertEquals("Test App", form.getTitle());
        assertEquals("This is a test app.", ((StringItem) form.get(0)).getText());
        // This Exit is the Form's own command. It leads back to a GameCanvas, now the exit screen
        // with only Exit.
        command("Exit");
        waitFor(() -> display().getCurrent() instanceof GameCanvas);
        assertEquals("Exit", command("Exit"));
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void exitOnTheStartScreenShowsTheExitScreen() throws InterruptedException {
        command("Exit");
        // Passing null picks no command and only reads the labels. The wait gives the screen
        // change time to land.
        waitFor(() -> command(null).equals("Exit"));
    }

    @Test
    public void secondStartShowsTheFormAtOnce() throws Exception {
        // After a pause, starting again goes straight to the app's Form instead of the start
        // screen.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        waitFor(() -> display().getCurrent() instanceof Form);
    }
}
