/*
 * Hooks a popup menu so that opening it may trigger ScanForDevices on the device selected in the
 * list. Closing or cancelling the popup does nothing.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

//When the popup menu becomes visible, starts a device scan for the selected device
//unless its status is 0, 4 or 1.
class PopupListener implements PopupMenuListener   {
      final MainGUI gui;
        PopupListener(MainGUI gui)  {
           this.gui = gui;
         }

    public final void popupMenuCanceled(PopupMenuEvent e)  {}

    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The device is read through StartPoint.gui. With no selection in the list there is no
        // device to scan, so nothing is done.
        if (StartPoint.gui.MyList.getSelectedIndex() < 0)
            return;
        Device device = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex());
        if(device.devStatus != 0
                && device.devStatus != 4
                && device.devStatus != 1
                && device.IsMeSelected())
            device.ScanForDevices();
    }
  }
