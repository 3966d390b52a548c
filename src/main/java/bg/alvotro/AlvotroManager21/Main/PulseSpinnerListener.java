/*
 * Copies a changed pulse on or off spinner value into the selected board's PulsStruct for that
 * relay, then refreshes the relay's tooltip using the board's current status.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PulseSpinnerListener implements ChangeListener
{
    @Override
    public final void stateChanged(ChangeEvent g) {
       
        // Assumes a board is selected; an index of -1 makes get throw.
        int RelCount = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber;
        
        // Only the first relNumber spinners are scanned, so a spinner beyond the board's relay
        // count changes nothing.
        for (int j = 0; j < RelCount; j ++)
        {
            if (g.getSource() == StartPoint.gui.jsMultiOff[j])
            {
                // The value goes through toString and parseInt, so the spinner model must produce
                // whole numbers.
                StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.OffPeriod[j] = Integer.parseInt(StartPoint.gui.jsMultiOff[j].getValue().toString());    
                StartPoint.appController.updateRelayTooltips(j, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devStatus);
            }
            if (g.getSource() == StartPoint.gui.jsMultiOn[j])
            {
                StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.OnPeriod[j] = Integer.parseInt(StartPoint.gui.jsMultiOn[j].getValue().toString());        
                StartPoint.appController.updateRelayTooltips(j, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devStatus);
            }
        }
    }
}
