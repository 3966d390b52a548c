/*
 * Serializable set of option flags plus a file name. The name starts empty, the two view and boot
 * flags start false, and the rest start true.
 */
package bg.alvotro.AlvotroManager21.Main.Calendar;

import java.io.Serializable;

public class sysObjClass implements Serializable {
    public String FileName = "";

    public boolean View_Simple_Advanced = false;

    public boolean Options_StartOnBoot = false;

    public boolean Options_LoadLastFile = true;

    public boolean Options_TryToConn = true;

    public boolean Options_SetOnConnect = true;

    public boolean Options_WeeklyUSeON2OFF2 = true;

}
