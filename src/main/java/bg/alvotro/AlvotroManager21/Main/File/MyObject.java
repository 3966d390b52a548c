/*
 * Package-private serializable record for one device, grouping relay names and states with
 * per-mode settings and connection fields. The constructor sizes each per-relay array from one
 * relay count.
 */
package bg.alvotro.AlvotroManager21.Main.File;

import java.io.Serializable;
import java.util.ArrayList;

///Holds all data of one device
class MyObject implements Serializable {

    int DevType;
    String DevName;
    String[] relNames;
    int[] relStates;
    int relNumber;
    boolean flagSettAllRelaysOn;
    boolean flagSettAllRelaysOff;
    int devStatus;
    int[] ReqForChange;

    //REPLAY
    ArrayList Program;

    //TEMP / CT
    int[][] tempStates;
    int tempCountWeek;
    int tempCountCal;
    int[] relMode;

    //DELAY
    int[] SingleShootCounter;
    ArrayList Delay;
    int Position;
    int Time;
    int Playstate;
    boolean Repeat;

    //WEEKLY
    int Week_lastSelectedRelayNumber;
    boolean[][] Week_Enable;
    String[][] On;
    String[][] Off;
    String[][] On2;
    String[][] Off2;
    int[][] flagOnOff;

    //CALENDAR
    int Cal_lastSelectedRelayNumber;
    ArrayList CalendarSchedule;

    //PULSES
    int[] OnPeriod;
    int[] OffPeriod;
    int[] tempMultiOn;
    int[] tempMultiOff;
    int[] NPulses;
    boolean[] Puls_Enable;

    //DRIVER
    String FTDI_ID;
    String COM_PORT;
    int Baud_Rate;

    //PRO
    String SNMP_IP;
    String SNMP_PASS;

    //RFLUX
    String SerAddr;
    String Port;

    /**
     * A negative numRelays throws NegativeArraySizeException. Array elements start as null, 0 or
     * false. CalendarSchedule, DevName and the connection strings stay null, and relNumber stays 0
     * rather than taking numRelays.
     */
    public MyObject(int numRelays) {

        relNames = new String[numRelays];
        relStates = new int[numRelays];
        SingleShootCounter = new int[numRelays];

        Program = new ArrayList();
        Delay = new ArrayList();

        ReqForChange = new int[numRelays];
        // Each relay gets five ints of temp state, so numRelays 4 gives a 4 by 5 table.
        tempStates = new int[numRelays][5];
        relMode = new int[numRelays];

        // Weekly tables are indexed [row][relay] with seven rows, so On[6][numRelays-1] is the
        // last cell.
        On = new String[7][numRelays];
        Off = new String[7][numRelays];
        On2 = new String[7][numRelays];
        Off2 = new String[7][numRelays];
        flagOnOff = new int[7][numRelays];
        Week_Enable = new boolean[7][numRelays];

        OnPeriod = new int[numRelays];
        OffPeriod = new int[numRelays];
        tempMultiOn = new int[numRelays];
        tempMultiOff = new int[numRelays];
        NPulses = new int[numRelays];
        Puls_Enable = new boolean[numRelays];
    }

}
