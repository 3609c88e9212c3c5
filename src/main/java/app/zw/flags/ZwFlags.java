package app.zw.flags;

public class ZwFlags
{

    /**
     * These are process-wide static switches, all starting false.
     */
    public static boolean flagOne    = false;

    public static boolean flagTwo    = false;

    public static boolean flagThree  = false;
}
