/*
 * On each spinner change, stores the chosen relay number in the selected device's CalendarStruct.
 * It then redraws that device's calendar with the zero-based index, so relay 3 draws panel 2.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RelaySpinnerListener implements ChangeListener{

    public final void stateChanged(ChangeEvent e) {
    	int SelectedDevice = StartPoint.gui.MyList.getSelectedIndex();
    	int selectedRelay = Integer.valueOf(StartPoint.gui.jsSelRelOT.getValue().toString());    
    	StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.lastSelectedRelayNumber = selectedRelay;
    	StartPoint.gui.MainDeviceList.get(SelectedDevice).DrawCalendarPanel(selectedRelay - 1);

    }
}
