/*
 * Groups int constants under names that spell each value in hexadecimal. For example, id7f080027
 * is 0x7f080027, which is 2131230759. The class is abstract and has only static fields, so it is
 * read by name and never instantiated.
 */
package app.res.drawables;

public abstract class DrawableIds {

    public static int id7f080027 = 2131230759;
    public static int id7f080028 = 2131230760;
    public static int id7f080029 = 2131230761;
    /**
     * The values have gaps. Nothing lies between 2131230761 and 2131230764, so an id cannot be
     * found by counting from the first one.
     */
    public static int id7f08002c = 2131230764;
    public static int id7f08002d = 2131230765;
    public static int id7f08002f = 2131230767;
    public static int id7f080046 = 2131230790;
    public static int id7f08004c = 2131230796;
    public static int id7f08004d = 2131230797;
    public static int id7f08004f = 2131230799;
    public static int id7f08005b = 2131230811;
    public static int id7f080069 = 2131230825;
    public static int id7f08008f = 2131230863;
    public static int id7f080093 = 2131230867;
    public static int id7f080095 = 2131230869;
    public static int id7f080099 = 2131230873;
    public static int id7f0800b0 = 2131230896;
    public static int id7f0800b4 = 2131230900;
}
