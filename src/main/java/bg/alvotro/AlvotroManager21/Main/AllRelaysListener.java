/*
 * Applies the all-relays checkboxes to the selected device. For each of its relays in mode 0, it
 * requests a change and sets the pending state and the ON/OFF buttons from that relay's checkbox,
 * the same way the single ON and OFF handlers do. Relays in any other mode are left untouched,
 * including their buttons and counters.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Обработва едни чек-бутони, които обикновено се използват за промяна на всички реле-ета. 
//Обработчик на awt събитие, генерирано e при клик върху някой от бутоните "All relays"

class AllRelaysListener implements ActionListener   {
      public final void actionPerformed(ActionEvent e) {
          int rel_number = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber;
          int mode;
          // The selected device's relNumber bounds the loop, so the GUI arrays must have at least
          // that many entries.
          for(int i= 0; i < rel_number; i++)   {
              mode = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[i];
              if(mode == 0)       {
                  StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ReqForChange[i] = 1;
                  if(StartPoint.gui.cbSetAllRelays[i].isSelected())    {
                      // mode is always 0 at this point, so this writes the mode-0 column of
                      // tempStates.
                      StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).tempStates[i][mode] = 1;
                      StartPoint.gui.RelayOn[i].setVisible(false);
                      StartPoint.gui.RelayOff[i].setVisible(true);
                      // Uses the same countdown as the ON button: spinner value times the refresh
                      // choice plus one. For example, 3 with index 0 gives 3. Non-positive spinner
                      // values store -1.
                      if(Integer.parseInt(StartPoint.gui.jsSingleShoot[i].getValue().toString()) > 0)
                           StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] = Integer.parseInt(StartPoint.gui.jsSingleShoot[i].getValue().toString()) * (StartPoint.gui.comboRefrTime.getSelectedIndex() + 1);
                          else StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SingleShootCounter_Temp[i] = -1;
                      StartPoint.gui.jsSingleShoot[i].setVisible(false);
                      
                  }  else    {
                      // Unticked relays are switched off and get their spinner back, but their
                      // single-shot counter is not reset.
                      StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).tempStates[i][mode] = 0;
                      StartPoint.gui.RelayOn[i].setVisible(true);
                      StartPoint.gui.RelayOff[i].setVisible(false);
                      StartPoint.gui.jsSingleShoot[i].setVisible(true);
                  }
              }
          }
      }
  }
