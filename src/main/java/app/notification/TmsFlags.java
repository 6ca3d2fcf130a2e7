/*
 * Holds twelve public boolean switches and an empty Marker class, with no behavior. Every field
 * starts false, the lettered ones explicitly and the badge ones by Java default.
 */
package app.notification;

public final class TmsFlags {

    public static final class Marker {
    }

    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
    public boolean flagD = false;
    public boolean flagE = false;
    public boolean flagF = false;
    public boolean oreoBadge;
    public boolean launcherBadge;
    public boolean launcherBadgeAutoUpdate;
    public boolean applyOreoBadge;
    public boolean applyLauncherBadge;
    public boolean applyLauncherBadgeAutoUpdate;
}
