/**
 * The MIDlet's lifecycle rules: a resume keeps the UI that the first start built, and the game
 * never refuses to close.
 */
final class LifecycleGuard {

    // True once buildUi has run, so a resume after pauseApp keeps the display, canvas and form.
    static boolean skipStart(FightMidlet midlet) {
        return midlet.display != null;
    }

    static boolean refuseDestroy(boolean unconditional) {
        return false;
    }

    static boolean keepAlive() {
        return false;
    }
}
