package unnamed;

/**
 * What the start and exit screens ask of the wrapped app.
 */
public interface AppControl {
    /**
     * Starts the app itself.
     */
    void startBase();

    /**
     * Shows the exit screen.
     */
    void exitGame();
}
