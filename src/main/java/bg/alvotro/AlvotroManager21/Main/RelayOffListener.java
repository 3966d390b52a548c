/*
 * Mirrors the ON handler for one relay of the selected device. It swaps the buttons back, unticks
 * the relay's all-relays checkbox, requests a change, and writes 0 as the pending state in the
 * column for the relay's current mode.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Реагира на едни OFF бутони. (Relay OFF button pressed).
class RelayOffListener implements ActionListener   {
    
      public final void actionPerformed(ActionEvent e) 
      {
          int relNumber = Integer.parseInt(e.getActionCommand()) - 1;
          StartPoint.gui.RelayOff[relNumber].setVisible(false);
          StartPoint.gui.RelayOn[relNumber].setVisible(true);
          StartPoint.gui.cbSetAllRelays[relNumber].setSelected(false);
          StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ReqForChange[relNumber] = 1;
          StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).tempStates[relNumber][StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[relNumber]] = 0;
          // Shows the single-shot spinner again so a countdown can be set before the next
          // switch-on. The counter itself is left unchanged.
          StartPoint.gui.jsSingleShoot[relNumber].setVisible(true);
      }
  }
