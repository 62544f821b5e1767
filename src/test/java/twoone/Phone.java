package twoone;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs a MIDlet in MicroEmulator headless, in the test's JVM, and acts as its user.
 */
public class Phone {
    public static MIDlet start(String midletClass) {
        // The system class loader keeps the MIDlet's classes the same ones the tests cast to.
        Headless.main(new String[] {"--usesystemclassloader", midletClass});
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Chooses the current screen's command with this label, if there is one, and returns the labels of all its commands.
     */
    public static String command(String label) {
        String labels = "";
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            labels += " " + command.getLabel();
            // equals(null) is false, so a null label only lists the labels. Every command with a
            // matching label is chosen.
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
            }
        }
        return labels.trim();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails the test with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
