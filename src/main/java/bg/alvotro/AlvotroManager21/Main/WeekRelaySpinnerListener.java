/*
 * Records the relay number chosen in the week spinner on the selected board. The board's week
 * panel is then redrawn for that relay, passing the number minus 1 because the panel uses 0-based
 * indexes.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WeekRelaySpinnerListener implements ChangeListener
{
    @Override
    public final void stateChanged(ChangeEvent g) {
        JSpinner spin = (JSpinner)g.getSource();
        String relay = spin.getValue().toString();

        // The number is stored 1-based as shown, while DrawWeekPanel receives the 0-based index:
        // relay 4 draws index 3.
        StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.lastSelectedRelayNumber = Integer.parseInt(relay);
        
        StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).DrawWeekPanel(Integer.parseInt(relay)-1);
    }
}
