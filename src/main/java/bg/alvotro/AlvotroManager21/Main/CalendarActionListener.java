/*
 * Handles the buttons of the one-time calendar panel, choosing the action from the numeric action
 * command. Add, change, delete, delete-all and insert keep two lists in step: the selected relay's
 * OneRelayArray in the selected device, and the visible calModel, whose rows are the GetData()
 * strings of the items at the same positions. All form inputs are read before the switch, so each
 * action sees the form as it stands. The remaining commands show, fill or hide the pop-up date
 * picker and the time field.
 */
package bg.alvotro.AlvotroManager21.Main;

import bg.alvotro.AlvotroManager21.Main.Calendar.OneRelaySchedule;
import bg.alvotro.AlvotroManager21.Main.Calendar.OneRelayState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

// CALENDAR
class CalendarActionListener implements ActionListener
{

	CalendarActionListener()
	{
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		int command = Integer.parseInt(event.getActionCommand());
		int SelectedDevice = StartPoint.gui.MyList.getSelectedIndex();
		// The spinner counts relays from 1, so a value of 1 maps to schedule index 0.
		int RelayIndex = Integer.parseInt(StartPoint.gui.jsSelRelOT.getValue().toString()) - 1;
		int StateIndex = StartPoint.gui.OT_OnOff.getSelectedIndex();
		int ModeIndex = StartPoint.gui.OT_SpDate_Wd_Ed.getSelectedIndex();
		String TD = StartPoint.gui.OT_Date.getText();
		String TT = StartPoint.gui.OT_Time.getText();

		switch (command)
		{
		// Add
		case 0:
			// Each relay holds at most 16 entries: sizes 0 to 15 accept a new one, and at 16 a
			// message is shown instead.
			if (StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.size() < 16)
			{
				if (StartPoint.appController.validateSchedule(StringTable.TextTable.getText(7378)))
				{
					StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.add(new OneRelayState(ModeIndex, TD, TT, StateIndex, false));
					// The new entry is appended, so its index is the new size minus one; e.g. 4
					// entries become 5, and row 4 is added and selected.
					int lastIndex = StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.size() - 1;
					String entry = StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(lastIndex).GetData();
					StartPoint.gui.calModel.addElement(entry);
					StartPoint.gui.calList.setSelectedIndex(StartPoint.gui.calModel.getSize() - 1);
				}
			}
			else
			{
				StartPoint.appController.showMessage(14, 0);
			}

			break;
		// change
		case 1:
			// An empty model or no selected row means there is nothing to edit; otherwise the
			// selected entry is edited in place.
			if (StartPoint.gui.calModel.getSize() <= 0 || StartPoint.gui.calList.getSelectedIndex() < 0)
				StartPoint.appController.showMessage(18, 0);
			else if (StartPoint.appController.validateSchedule(StringTable.TextTable.getText(7502)))
			{
				// The list selection index is used directly in the array, which works because
				// calModel and OneRelayArray hold the same order.
				int SelectedEl = StartPoint.gui.calList.getSelectedIndex();
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(SelectedEl).stDate = TD;
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(SelectedEl).stTime = TT;
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(SelectedEl).stSelectedMode = ModeIndex;
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(SelectedEl).stState = StateIndex;
				// The list row is rebuilt from the edited object so that its text shows the new
				// fields.
				StartPoint.gui.calModel.setElementAt(StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(SelectedEl).GetData(), SelectedEl);
			}
			break;
		// delete
		case 2:
			if (StartPoint.gui.calModel.getSize() <= 0 || StartPoint.gui.calList.getSelectedIndex() < 0)
				StartPoint.appController.showMessage(17, 0);
			else
			{
				int SelectedEl = StartPoint.gui.calList.getSelectedIndex();
				// The same index is removed from both lists, which keeps them aligned.
				StartPoint.gui.calModel.remove(SelectedEl);
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.remove(SelectedEl);

				if (StartPoint.gui.calModel.getSize() > 0)
				{
					// After the last row is deleted, the old index is past the end; e.g. deleting
					// row 3 of 4 leaves size 3, so row 2 is selected. Otherwise the row that moved
					// up into that index is selected.
					if (SelectedEl >= StartPoint.gui.calModel.getSize())
					{
						StartPoint.gui.calList.setSelectedIndex(StartPoint.gui.calModel.getSize() - 1);
					}
					else
					{
						StartPoint.gui.calList.setSelectedIndex(SelectedEl);
					}
				}
			}
			break;
		// Delete all
		case 3:
			if (StartPoint.gui.calModel.size() <= 0)
				StartPoint.appController.showMessage(17, 0);
			else
			{
				// Clears only the current relay's schedule; entries of other relays stay.
				StartPoint.gui.calModel.removeAllElements();
				StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.clear();
			}
			break;
		// Insert
		case 4:
			if (StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.size() < 16)
			{
				if (StartPoint.appController.validateSchedule(StringTable.TextTable.getText(7396)))
				{
					// Insert goes just after the selected row: selection 1 gives position 2, and
					// with no selection -1 becomes 0, the top.
					int p = StartPoint.gui.calList.getSelectedIndex();
					p = p + 1;
					StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.add(p, new OneRelayState(ModeIndex, TD, TT, StateIndex, false));
					StartPoint.gui.calModel.insertElementAt(StartPoint.gui.MainDeviceList.get(SelectedDevice).CalendarStruct.CalendarSchedule.get(RelayIndex).OneRelayArray.get(p).GetData(), p);
					StartPoint.gui.calList.setSelectedIndex(p);
				}
			}
			else
			{
				StartPoint.appController.showMessage(14, 0);
			}
			break;
		// Calendar Show or hide
		case 5:
			// The window position adds the button, main window, panel and tab offsets, plus fixed
			// pads of 2 and 72, so the picker opens next to the show button.
			StartPoint.gui.CalendarWindow.setLocation(StartPoint.gui.BtnCalShow.getX() + StartPoint.gui.MainWindow.getX() + StartPoint.gui.panOneTime.getX() + StartPoint.gui.MainTab.getX() + 2, StartPoint.gui.BtnCalShow.getY() + StartPoint.gui.MainWindow.getY() + StartPoint.gui.panOneTime.getY() + StartPoint.gui.MainTab.getY() + 72);
			StartPoint.gui.CalendarWindow.setVisible(true);
			break;
		// Current time
		case 6:
			StartPoint.gui.OT_Time.setText(StartPoint.appController.currentDateTimeString());
			break;
		// Ok Calendar
		case 7:
			// The date pattern comes from the string table, so the field's date format follows
			// that entry.
			SimpleDateFormat sdf = new SimpleDateFormat(StringTable.TextTable.getText(2417));
			StartPoint.gui.OT_Date.setText(sdf.format(StartPoint.gui.calendar1.getDate()));
			StartPoint.gui.CalendarWindow.setVisible(false);
			break;
		// Cancel Calendar
		case 8:
			StartPoint.gui.CalendarWindow.setVisible(false);
			break;

		}// end switch
	}
}
