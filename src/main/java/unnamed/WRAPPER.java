package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The class that a wrapped MIDlet runs as.
 */
public abstract class WRAPPER extends MIDlet {
    protected abstract void destroyApp(boolean unconditional);

    /**
     * Runs the MIDlet's own destroyApp.
     */
    public final void destroyApp2(boolean unconditional) {
        destroyApp(unconditional);
    }

    public final void notifyDestroyed2() {
        notifyDestroyed();
    }
}
