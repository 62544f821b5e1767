/*
 * Acts as either the start screen or the exit screen of a wrapped MIDlet. prepareStart or
 * prepareExit picks the mode, and an AppControl must be set before a command on the start screen
 * is chosen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A plain screen, shown before the app starts and before it exits.
 */
public class GameCanvas extends Canvas implements CommandListener {
    private WRAPPER midlet;
    private AppControl appControl;
    /**
     * Set by prepareExit and never cleared. It decides both the painted label and what Exit does.
     */
    private boolean exitScreen;
    private Command startCommand = new Command("Start", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    public GameCanvas(WRAPPER midlet) {
        this.midlet = midlet;
        setCommandListener(this);
    }

    public void setAppControl(AppControl appControl) {
        this.appControl = appControl;
    }

    public void prepareStart() {
        addCommand(startCommand);
        addCommand(exitCommand);
    }

    public void prepareExit() {
        exitScreen = true;
        addCommand(exitCommand);
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.drawString(exitScreen ? "Exit screen" : "Start screen", getWidth() / 2, getHeight() / 2,
                Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Start goes to the app through AppControl. Exit ends the MIDlet on the exit screen, but on
     * the start screen it asks AppControl for the exit screen.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == startCommand) {
            appControl.startBase();
        } else if (exitScreen) {
            midlet.destroyApp2(true);
        } else {
            appControl.exitGame();
        }
    }
}
