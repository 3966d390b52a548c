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
			StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[RelNum] = StartPoint.gui.comboContrMode[RelNum].getSelectedIndex();
			
			int selected = StartPoint.gui.MyList.getSelectedIndex();
			StartPoint.gui.MainDeviceList.get(selected).DrawControlPanel(RelNum);
			StartPoint.gui.MainDeviceList.get(selected).DrawSeqPanel(RelNum);
			
			// lastSelectedRelayNumber is one-based, so the week and calendar panels are redrawn
			// only when they currently show this relay.
			if (RelNum==StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.lastSelectedRelayNumber-1) {
				StartPoint.gui.MainDeviceList.get(selected).DrawWeekPanel(RelNum);
			}
			if (RelNum==StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).CalendarStruct.lastSelectedRelayNumber-1) {
				StartPoint.gui.MainDeviceList.get(selected).DrawCalendarPanel(RelNum);
			}
			StartPoint.gui.MainDeviceList.get(selected).DrawPulsePanel(RelNum);			
			StartPoint.appController.updateRelayTooltips(RelNum, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devStatus);
		}
	}
