/*
 * Handles the All Relays On button for the device selected in MyList. For each of that device's
 * relNumber relays it swaps the On button for the Off button, ticks the set-all box, stores a
 * single-shot counter and hides the spinner. It then sets flagSettAllRelaysOn on that device.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for pressing the All Relays On button
 */
    class AllRelaysOnListener implements ActionListener {

    @Override
        public final void actionPerformed(ActionEvent evt) {
            for (int i = 0; i < StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber; i++) {
                StartPoint.gui.RelayOn[i].setVisible(false);
                StartPoint.gui.RelayOff[i].setVisible(true);
                StartPoint.gui.cbSetAllRelays[i].setSelected(true);
                //If jsSingleShoot[i]'s value is greater than 0 then set it as a number of relay counts
                //multiplied by the refreshtime index
                if (Integer.parseInt(StartPoint.gui.jsSingleShoot[i].getValue().toString()) > 0) {
                    // Counter = spinner value × (refresh combo index + 1). A spinner value of 5
                    // with combo index 2 stores 15. A value of 0 or less stores -1.
                    StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] = Integer.parseInt(StartPoint.gui.jsSingleShoot[i].getValue().toString()) * (StartPoint.gui.comboRefrTime.getSelectedIndex() + 1);
                } else {
                    StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] = -1;
                }
                //Make the jsSingleShoot[i] invisible
                StartPoint.gui.jsSingleShoot[i].setVisible(false);
            }
            // The flag is set only after every relay's counter has been stored.
            StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).flagSettAllRelaysOn = true;
        }
    }
