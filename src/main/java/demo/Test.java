/*
 * The first startApp shows a new GameCanvas prepared for starting; later starts show the inherited
 * menu form, as startBase does. A conditional destroyApp shows a new canvas prepared for exit,
 * while an unconditional one calls notifyDestroyed2 at once. Each canvas receives this object
 * through setAppControl.
 */
package demo;

import javax.microedition.lcdui.Display;

import unnamed.AppControl;
import unnamed.GameCanvas;

public class Test extends MenuMidlet implements AppControl
{
	private boolean firstStart=true;

	protected void startApp()
	{

		if (firstStart)
		{
			// Initialise GameCanvas stuff
			GameCanvas gc = new GameCanvas(this);
			gc.setAppControl(this);
			gc.prepareStart();
			Display.getDisplay(this).setCurrent(gc);

			// Cleared only here and never set back, so every later start goes to the menu form.
			firstStart=false;
		}
		else
		{
			super.startApp();
		}


	}
	
	protected void destroyApp(boolean unconditional)
	{
		if(!unconditional)
		{
            // Initialise GameCanvas stuff
             GameCanvas gc = new GameCanvas(this);
             gc.setAppControl(this);
             gc.prepareExit();
             Display.getDisplay(this).setCurrent(gc);

		}
		else
		{
			notifyDestroyed2();
		}
	}

	/**
     * Asks the wrapper to run destroyApp2 with a conditional shutdown.
     */
    public final void exitGame()
    {
        destroyApp2(false);
    }

	public final void startBase()
	{
		super.startApp();
	}
}
