/*
 * Switches the selected device's relay widgets to the all-off look and sets its
 * flagSettAllRelaysOff flag; no device command is sent from this listener.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllRelaysOffListener implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Only the first relNumber entries of each widget array are changed, as many relays as the
        // selected device reports.
        for (int i = 0; i < StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber; i++)
        {
            StartPoint.gui.RelayOn[i].setVisible(true);
            StartPoint.gui.RelayOff[i].setVisible(false);
            StartPoint.gui.cbSetAllRelays[i].setSelected(false);
            StartPoint.gui.jsSingleShoot[i].setVisible(true);
        }
        StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).flagSettAllRelaysOff = true;
    }
}
