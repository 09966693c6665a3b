/*
 * Int constants named string followed by the hex of their value. For example, string7f0e0030 is
 * 0x7f0e0030, which is 2131623984.
 */
package app.res.values;

public abstract class ValueIds {

    public static int string7f0e0030 = 2131623984;
    public static int string7f0e0031 = 2131623985;
    public static int string7f0e003b = 2131623995;
    public static int string7f0e003c = 2131623996;
    public static int string7f0e003d = 2131623997;
    public static int string7f0e003e = 2131623998;
    public static int string7f0e003f = 2131623999;
}
