/*
 * Handles a change in a relay's control-mode combo box. The action command holds the zero-based
 * relay index, and the chosen mode is stored for the device selected in the list. That relay's
 * panels are then redrawn, and the controller refreshes the relay status using the device's
 * current connection status.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class RelayModeListener implements ActionListener {

		@Override
		public final void actionPerformed(ActionEvent e) {
			int RelNum = Integer.parseInt(e.getActionCommand());
			((Device)StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())).ControlStruct.relMode[RelNum] = StartPoint.gui.comboContrMode[RelNum].getSelectedIndex();
			
			int tmpSelected = StartPoint.gui.MyList.getSelectedIndex();
			((Device)StartPoint.gui.MainDeviceList.get(tmpSelected)).DrawControlPanel(RelNum);
			((Device)StartPoint.gui.MainDeviceList.get(tmpSelected)).DrawSeqPanel(RelNum);
			
			// lastSelectedRelayNumber is one-based, so the week and calendar panels are redrawn
			// only when they currently show this relay.
			if (RelNum==((Device)StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())).WeekStruct.lastSelectedRelayNumber-1) {
				((Device)StartPoint.gui.MainDeviceList.get(tmpSelected)).DrawWeekPanel(RelNum);
			}
			if (RelNum==((Device)StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())).CalendarStruct.lastSelectedRelayNumber-1) {
				((Device)StartPoint.gui.MainDeviceList.get(tmpSelected)).DrawCalendarPanel(RelNum);
			}
			((Device)StartPoint.gui.MainDeviceList.get(tmpSelected)).DrawPulsePanel(RelNum);			
			StartPoint.appController.updateRelayTooltips(RelNum, ((Device)StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())).devStatus);
		}
	}
