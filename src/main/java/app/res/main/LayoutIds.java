/*
 * Holds the layout id that LauncherActivity passes to setContentView.
 */
package app.res.main;

public abstract class LayoutIds {

    public static int launcherLayout = 2131427356;
}
