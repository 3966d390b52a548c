/*
 * Handles the device toolbar buttons, choosing the action by parsing the event's action command as
 * an integer: 0 adds a board, 1 removes the selected one, 3 connects or disconnects it, and 4
 * starts a device scan. The board objects live in StartPoint.gui.MainDeviceList and their display
 * names live in MyModel, and both grow and shrink at matching indexes. MyList's selected index
 * therefore picks the board that the remove, connect and search actions work on. After a change,
 * appController enables or disables the main controls or shows a numbered message.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceToolbarListener implements ActionListener
{
    /**
     * Each button must carry a numeric command string, because Integer.parseInt throws
     * NumberFormatException on anything else. Numbers other than 0, 1, 3 and 4 match no case and
     * do nothing.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        
        // Shared by the remove, connect and search branches, it holds MyList's current selection,
        // which is -1 when nothing is selected.
        int selected;
        switch(Integer.parseInt(e.getActionCommand()))
        {
        case 0: //Add Device
           // The list is capped at 32 boards; once it holds 32, the add is refused and message 0
           // is shown instead.
           if (StartPoint.gui.MyModel.getSize()<32){  
               {                   
                   // Each combo index maps to one board class here and to a display name at the
                   // same index in resources.Resources.boardTypes. Keep the two orders aligned
                   // when a board type is added.
                   switch(StartPoint.gui.ListRelayBoards.getSelectedIndex())
                   {
                        case 0:
                        StartPoint.gui.MainDeviceList.add(new LAN2RelayBoard_DAEnetIP2());
                        break;

                        case 1:
                        StartPoint.gui.MainDeviceList.add(new USB4RelayBoard());
                        break;  

                        case 2:
                        StartPoint.gui.MainDeviceList.add(new LAN4RelayBoard());
                        break;                

                        case 3:
                        StartPoint.gui.MainDeviceList.add(new USB8RelayBoard());
                        break;

                        case 4:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP1());
                        break;  

                        case 5:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP2());
                        break;                  

                        case 6:
                        StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard());
                        break;

                        case 7:
                        StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v1());
                        break;

                        case 8:
                        StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v2());
                        break; 

                        case 9:
                        StartPoint.gui.MainDeviceList.add(new LAN16RelayBoard());                        
                        break;

                        case 10:
                        StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard_DAEnetIP3());
                        break; 

                        case 11:
                        StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP3());
                        break;  
                        
                        case 12:
                        StartPoint.gui.MainDeviceList.add(new IP8Relay());
                        break; 
                   }

                   // The name is appended after the board, so the new list entry sits at the same
                   // index as its board. Selecting size-1 then makes it current: with 3 boards
                   // already listed, the new one lands at index 3 and is selected.
                   StartPoint.gui.MyModel.addElement(resources.Resources.boardTypes[StartPoint.gui.ListRelayBoards.getSelectedIndex()]);
                   StartPoint.gui.MyList.setSelectedIndex(StartPoint.gui.MyModel.getSize()-1);
                   
               }
           }
           else
           {
               StartPoint.appController.showMessage(0, 0);
           }
           // This runs on both branches, so the controls are re-enabled even when the add was
           // refused.
           StartPoint.appController.enableMainControls();
        break;
        case 1: //Remove Device
           selected = StartPoint.gui.MyList.getSelectedIndex();
           // Guards against an empty list or no selection (-1), either of which would make get and
           // remove throw. Those cases show message 6 instead.
           if (StartPoint.gui.MyModel.getSize()>0 && selected>=0){
           {
               // The timer is cancelled and the link closed before the board is dropped, so
               // nothing keeps running against a board that is no longer listed.
               StartPoint.gui.MainDeviceList.get(selected).MyTimer.cancel(); //Turn OFF timer
               StartPoint.gui.MainDeviceList.get(selected).Disconnect(); 
               // The model entry and the board are removed at the same index, which keeps the two
               // lists aligned.
               StartPoint.gui.MyModel.remove(selected);
               StartPoint.gui.MainDeviceList.remove(selected);
               
               // The selection stays at the same position, which now shows the following board. If
               // the last entry was removed it moves to the new last one: removing index 2 of 3
               // selects index 1.
               if (selected<StartPoint.gui.MyModel.getSize()){
               StartPoint.gui.MyList.setSelectedIndex(selected);
               }
               else
               {
               StartPoint.gui.MyList.setSelectedIndex(StartPoint.gui.MyModel.getSize()-1);
               }
           }
           }
           else
           {
               StartPoint.appController.showMessage(6, 0);
           }
           
           // With no boards left, the main controls stay disabled until a board is added again.
           if (StartPoint.gui.MyModel.getSize()==0)
           {
               StartPoint.appController.disableMainControls();
           }
        break;
        case 3: //Connect/disconnect device
           selected = StartPoint.gui.MyList.getSelectedIndex();
           if (selected<0)
           {
               // Shows message 5 and leaves the switch early, because every step below indexes the
               // list by selected.
               StartPoint.appController.showMessage(5, 0);
               break;
           }
           
           // The status is read once, so the branch is chosen by the status before this click.
           // Code 3 applies settings and connects, 2 connects without applying settings, and 0, 4
           // or 1 disconnect.
           int TmpStatus = StartPoint.gui.MainDeviceList.get(selected).devStatus;
           
           if (TmpStatus == 3)
           {
              // Settings are applied before Connect, so the link uses the values currently entered
              // for the board.
              StartPoint.gui.MainDeviceList.get(selected).SetDeviceSettings();
               int er = StartPoint.gui.MainDeviceList.get(selected).Connect();
               // Only 0 is treated as success; any other result is only passed to the status panel
               // below.
               if (er == 0)
               {
                   
                   // With SetOnConnect, every relay is marked in ReqForChange so SetAllRelays
                   // pushes the stored relStates to the board. Otherwise the board's current
                   // states are read back into relStates and painted.
                   if (StartPoint.options.Options_SetOnConnect)
                   {
                       for (int y=0; y < StartPoint.gui.MainDeviceList.get(selected).relNumber ; y++)
                       {     
                         StartPoint.gui.MainDeviceList.get(selected).ReqForChange[y] = 1;    
                       }
                       StartPoint.gui.MainDeviceList.get(selected).SetAllRelays(StartPoint.gui.MainDeviceList.get(selected).relStates);
                       for (int y=0; y < StartPoint.gui.MainDeviceList.get(selected).relNumber ; y++)
                       {
                         // Both branches of the status 3 path flag every relay in toSetWeekDay;
                         // the status 2 path below does not.
                         StartPoint.gui.MainDeviceList.get(selected).toSetWeekDay[y] = true;
                       }
                   }
                  else
                  {
                       StartPoint.gui.MainDeviceList.get(selected).relStates = StartPoint.gui.MainDeviceList.get(selected).GetAllRelays();
                       StartPoint.gui.MainDeviceList.get(selected).Paint();
                       for (int y=0; y < StartPoint.gui.MainDeviceList.get(selected).relNumber ; y++)
                       {
                         StartPoint.gui.MainDeviceList.get(selected).toSetWeekDay[y] = true;
                       }
                  }
               }
               StartPoint.gui.MainDeviceList.get(selected).UpdateConStatPanel(er);
               StartPoint.gui.MainDeviceList.get(selected).ChangeSettingsPanel();
           }
           else
           {
               if ((TmpStatus==0) || (TmpStatus == 4))
               {
                int er = StartPoint.gui.MainDeviceList.get(selected).Disconnect(); 
                StartPoint.gui.MainDeviceList.get(selected).UpdateConStatPanel(er);
                StartPoint.gui.MainDeviceList.get(selected).ChangeSettingsPanel();
               }

               // Status 2 reconnects without calling SetDeviceSettings. In the read-back case it
               // writes the states it has just read straight back with SetAllRelays before
               // painting.
               if (TmpStatus==2)
               {
               int er = StartPoint.gui.MainDeviceList.get(selected).Connect();
               if (er == 0)
               {
                   if (StartPoint.options.Options_SetOnConnect)
                   {
                       for (int y=0; y < StartPoint.gui.MainDeviceList.get(selected).relNumber ; y++)
                       {     
                         StartPoint.gui.MainDeviceList.get(selected).ReqForChange[y] = 1;    
                       }
                       StartPoint.gui.MainDeviceList.get(selected).SetAllRelays(StartPoint.gui.MainDeviceList.get(selected).relStates);
                   }
                   else
                   {   
                       StartPoint.gui.MainDeviceList.get(selected).relStates = StartPoint.gui.MainDeviceList.get(selected).GetAllRelays();
                       StartPoint.gui.MainDeviceList.get(selected).SetAllRelays(StartPoint.gui.MainDeviceList.get(selected).relStates);
                       StartPoint.gui.MainDeviceList.get(selected).Paint();
                   }
               }
               StartPoint.gui.MainDeviceList.get(selected).UpdateConStatPanel(er);
               StartPoint.gui.MainDeviceList.get(selected).ChangeSettingsPanel();
               }
               else
               {
                   if (TmpStatus==1)
                   {
                       int er = StartPoint.gui.MainDeviceList.get(selected).Disconnect();
                       StartPoint.gui.MainDeviceList.get(selected).UpdateConStatPanel(er);
                       StartPoint.gui.MainDeviceList.get(selected).ChangeSettingsPanel();
                   }
                   
               }
               
           }
           
            // devStatus is read again here, because Connect or Disconnect above may have changed
            // it. Codes 0 or 4 refresh the live indicators, and any other value shows them as
            // unknown.
            if ((StartPoint.gui.MainDeviceList.get(selected).devStatus == 0) || (StartPoint.gui.MainDeviceList.get(selected).devStatus == 4))
           {
               StartPoint.gui.MainDeviceList.get(selected).RefreshIndicators();
           }
           else
           {
                StartPoint.gui.MainDeviceList.get(selected).SetUnknownIndiators();
           }
        break;
        case 4: //Search Devices
            selected = StartPoint.gui.MyList.getSelectedIndex();
            if (selected<0)
            {
                StartPoint.appController.showMessage(5, 0);
            }
            else
            {
                // The settings panel is switched to the selected board before ScanForDevices runs.
                StartPoint.gui.MainDeviceList.get(selected).ChangeSettingsPanel();
                StartPoint.gui.MainDeviceList.get(selected).ScanForDevices();
            }
        break;
        }
    }
}
