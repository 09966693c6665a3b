/*
 * View ids that LauncherActivity finds with findViewById after it inflates its launcher layout.
 */
package app.res.main;

public abstract class ViewIds {

    public static int bodyView = 2131230835;
    public static int titleView = 2131230836;
    public static int retryButton = 2131230837;
    public static int messageView = 2131230838;
    public static int subtitleView = 2131230839;
}
