package unnamed;

/**
 * Default values of settings that have no stored value yet.
 */
public class Defaults {
    /**
     * Dock items shown when the dockBarItems preference is missing or empty, as the comma-separated
     * item ids of MainActivity.populateDockMenu: recommendations, my songs, search, saved, menu.
     */
    public static final String DOCK_ITEMS = "1,2,3,7,8";
}
