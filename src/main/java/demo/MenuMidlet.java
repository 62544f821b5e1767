/*
 * Shows a titled form with one line of text and an Exit command, and passes that command to
 * destroyApp2 with false; destroyApp ends through notifyDestroyed2 whatever its flag.
 */
package demo;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import unnamed.WRAPPER;

/**
 * A simple test application.
 */
class MenuMidlet extends WRAPPER implements CommandListener {
    private Form form;
    private Command exitCommand = new Command("Exit", Command.ITEM, 1);

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed2();
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        // Built only once, so later startApp calls, such as after a pause, show the same form and
        // listener again.
        if (form == null) {
            form = new Form("Test App");
            form.append("This is a test app.");
            form.addCommand(exitCommand);
            form.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(form);
    }

    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            destroyApp2(false);
        }
    }
}
