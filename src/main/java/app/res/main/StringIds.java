/*
 * String resource ids that LauncherActivity reads for the host name and its error messages.
 */
package app.res.main;

public abstract class StringIds {

    public static int hostName = 2131623981;
    public static int unreachableMessage = 2131623990;
    public static int noNetworkMessage = 2131623991;
}
