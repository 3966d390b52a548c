/*
 * Serializable record of one relay entry, holding a date, a time, a state index, an executed flag
 * and a mode index, which GetData turns into display text.
 */
package bg.alvotro.AlvotroManager21.Main.Calendar;

import StringTable.TextTable;
import resources.Resources;

import java.io.Serializable;

public class OneRelayState implements Serializable {
    public String stDate;
    public String stTime;
    public int stState;
    public boolean stExecuted;
    public int stSelectedMode;

    public String GetData(){
        String Ex = null;
        // Exactly one of the two checks matches, so Ex is never left null.
        if(stExecuted) Ex = TextTable.get(2551);
        if(!stExecuted) Ex = TextTable.get(2555);
        // Mode 0 starts the text with stDate, while any other mode starts with
        // Resources.scheduleModes[stSelectedMode] and leaves the date out. stState must be a valid index
        // into Resources.onOffLabels.
        if(stSelectedMode==0)
        return stDate+TextTable.get(2558)+stTime+TextTable.get(2590)+Resources.onOffLabels[stState]+TextTable.get(2616)+Ex;
        else
        return Resources.scheduleModes[stSelectedMode]+TextTable.get(2650)+stTime+TextTable.get(2590)+Resources.onOffLabels[stState]+TextTable.get(2616)+Ex;
    }
    public OneRelayState(int stSelectedMode, String stDate, String stTime, int stState, boolean stExecuted){
        this.stSelectedMode = stSelectedMode;
        this.stDate = stDate;
        this.stTime = stTime;
        this.stState = stState;
        this.stExecuted = stExecuted;
    }
}
