/*
 * Reacts to a completed selection change in the device list by scheduling a DeviceRefresher for
 * the newly selected index on the event queue.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.EventQueue;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//Обработва едно събитие, което е генерирано при избор на елемент от списъка на
//устройствата в лявата област на главния интерфейс. 
//An event-handler for when an item in the left panel is selected. 
//(the panel with the list with the devices)
class ListSelectionHandler implements ListSelectionListener
{
  final ListenerInstaller owner;
  ListSelectionHandler(ListenerInstaller installer) {  
    this.owner = installer;
  }

    public final void valueChanged(ListSelectionEvent lse) {  
             // Intermediate events fired while the selection is still being adjusted are ignored,
             // so the device is redrawn once per completed change.
             if(lse.getValueIsAdjusting()==false)   {
                   int selectedNumberList = StartPoint.gui.MyList.getSelectedIndex();
                   // -1 means nothing is selected, so no refresh is queued.
                   if(selectedNumberList >= 0)    {                    
                        EventQueue.invokeLater(new DeviceRefresher(this, selectedNumberList));
                    }
               }
          }
  }
