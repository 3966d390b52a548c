/*
 * Serializable holder of one untyped list, which the constructor creates empty.
 */
package bg.alvotro.AlvotroManager21.Main.Calendar;

import java.io.Serializable;
import java.util.ArrayList;

public class OneRelaySchedule implements Serializable {
    public ArrayList<OneRelayState> OneRelayArray;
    public OneRelaySchedule(){

        OneRelayArray = new ArrayList<OneRelayState>();

    }
}
