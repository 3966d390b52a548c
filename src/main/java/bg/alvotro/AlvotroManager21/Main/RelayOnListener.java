/*
 * Turns one relay on in the selected device's pending state when its ON button is pressed. It
 * swaps the ON and OFF buttons, ticks the matching all-relays checkbox, requests a change, and
 * arms the optional single-shot countdown.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Реагира на едни ON бутони. (Relay ON button )
class RelayOnListener implements ActionListener   
{
    public final void actionPerformed(ActionEvent e) {
      // Action commands count relays from 1, so "1" selects array index 0.
      int relNumber = Integer.parseInt(e.getActionCommand()) - 1;
      int selectedNumberList     = StartPoint.gui.MyList.getSelectedIndex();
      StartPoint.gui.RelayOn[relNumber].setVisible(false);
      StartPoint.gui.RelayOff[relNumber].setVisible(true);
      StartPoint.gui.cbSetAllRelays[relNumber].setSelected(true);
      StartPoint.gui.MainDeviceList.get(selectedNumberList).ReqForChange[relNumber] = 1;

      // The value is written in the column for the relay's current mode, so each mode keeps its
      // own pending state.
      StartPoint.gui.MainDeviceList.get(selectedNumberList).tempStates[relNumber][StartPoint.gui.MainDeviceList.get(selectedNumberList).ControlStruct.relMode[relNumber]] = 1;

      // The countdown is the spinner value times the refresh-time choice plus one. For example, 5
      // with the third choice (index 2) gives 15. Zero or less stores -1, which the label below
      // shows as blank.
      if(Integer.parseInt(StartPoint.gui.jsSingleShoot[relNumber].getValue().toString()) > 0)
              StartPoint.gui.MainDeviceList.get(selectedNumberList).SingleShootCounter_Temp[relNumber] = Integer.parseInt(StartPoint.gui.jsSingleShoot[relNumber].getValue().toString()) * (StartPoint.gui.comboRefrTime.getSelectedIndex() + 1);
          else StartPoint.gui.MainDeviceList.get(selectedNumberList).SingleShootCounter_Temp[relNumber] = -1;
        // The spinner stays hidden while the relay is on; the OFF handler shows it again.
        StartPoint.gui.jsSingleShoot[relNumber].setVisible(false);
      if(StartPoint.gui.MainDeviceList.get(selectedNumberList).SingleShootCounter_Temp[relNumber] > 0)
         StartPoint.gui.labCounterSingleShoot[relNumber].setText(String.valueOf(StartPoint.gui.MainDeviceList.get(selectedNumberList).SingleShootCounter_Temp[relNumber]));
      else StartPoint.gui.labCounterSingleShoot[relNumber].setText("");
    }
  }
