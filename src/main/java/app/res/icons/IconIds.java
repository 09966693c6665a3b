/*
 * Holds int constants whose names are the hexadecimal form of their values; for example,
 * id7f080020 is 0x7f080020, or 2131230752. Nothing here is computed, and every field is a static
 * int read by name. None of these values repeats a value in DrawableIds.
 */
package app.res.icons;

public abstract class IconIds {

    public static int id7f080020 = 2131230752;
    public static int id7f080021 = 2131230753;
    public static int id7f080022 = 2131230754;
    public static int id7f080023 = 2131230755;
    public static int id7f080024 = 2131230756;
    public static int id7f080025 = 2131230757;
    public static int id7f080026 = 2131230758;
    /**
     * This block jumps up to 2131230876 and skips 0x7f0800a2, 0x7f0800a3 and 0x7f0800a7 to
     * 0x7f0800a9, so the position of a field says nothing about its value.
     */
    public static int id7f08009c = 2131230876;
    public static int id7f08009d = 2131230877;
    public static int id7f08009e = 2131230878;
    public static int id7f08009f = 2131230879;
    public static int id7f0800a0 = 2131230880;
    public static int id7f0800a1 = 2131230881;
    public static int id7f0800a4 = 2131230884;
    public static int id7f0800a5 = 2131230885;
    public static int id7f0800a6 = 2131230886;
    public static int id7f0800aa = 2131230890;
    /**
     * From here the values drop back to 2131230726 and climb by one through id7f08001f, which is
     * below the first block. The fields are not in numeric order.
     */
    public static int id7f080006 = 2131230726;
    public static int id7f080007 = 2131230727;
    public static int id7f080008 = 2131230728;
    public static int id7f080009 = 2131230729;
    public static int id7f08000a = 2131230730;
    public static int id7f08000b = 2131230731;
    public static int id7f08000c = 2131230732;
    public static int id7f08000d = 2131230733;
    public static int id7f08000e = 2131230734;
    public static int id7f08000f = 2131230735;
    public static int id7f080010 = 2131230736;
    public static int id7f080011 = 2131230737;
    public static int id7f080012 = 2131230738;
    public static int id7f080013 = 2131230739;
    public static int id7f080014 = 2131230740;
    public static int id7f080015 = 2131230741;
    public static int id7f080016 = 2131230742;
    public static int id7f080017 = 2131230743;
    public static int id7f080018 = 2131230744;
    public static int id7f080019 = 2131230745;
    public static int id7f08001a = 2131230746;
    public static int id7f08001b = 2131230747;
    public static int id7f08001c = 2131230748;
    public static int id7f08001d = 2131230749;
    public static int id7f08001e = 2131230750;
    public static int id7f08001f = 2131230751;
}
