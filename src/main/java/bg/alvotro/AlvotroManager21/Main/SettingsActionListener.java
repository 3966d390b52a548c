/*
 * Writes the settings panel combo choices into the selected device. SettCombo1 sets myCOM_PORT for
 * device types 7 and 8 or myFTDI_ID for types 1 and 3, and SettCombo2 stores myBAUD_RATE. A
 * refresh-time change redraws every relay's tooltips and calls updateLaterLabels.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener
{

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == StartPoint.gui.SettCombo1)
		{
			// An index of -1 means nothing is chosen, and that case is ignored.
			if(StartPoint.gui.SettCombo1.getSelectedIndex() >= 0)
			{
				final int DType = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devType;
				if(DType ==7 || DType ==8)
				{
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).myCOM_PORT = StartPoint.gui.SettCombo1.getSelectedItem().toString();
				}

				if(DType ==1 || DType == 3)
				{
					// The id is the second piece after splitting the item text on entry 4478, so
					// the item must contain that separator.
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).myFTDI_ID = StartPoint.gui.SettCombo1.getSelectedItem().toString().split(StringTable.TextTable.get(4478))[1];
				}
			}
		}

		else if(e.getSource() == StartPoint.gui.SettCombo2)
		{
			if(StartPoint.gui.SettCombo2.getSelectedIndex() >= 0)
			{
				// The stored value is the list index, not the rate that is shown.
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).myBAUD_RATE = StartPoint.gui.SettCombo2.getSelectedIndex();
			}
		}

		else if(e.getSource() == StartPoint.gui.comboRefrTime)
		{
			final int Ind = StartPoint.gui.MyList.getSelectedIndex();

			// With no device selected, the relay redraw is skipped but the timer is still updated.
			if(Ind >=0)
			{
				for (int i1 = 0; i1 < StartPoint.gui.MainDeviceList.get(Ind).relNumber; i1++)
				{
					StartPoint.appController.updateRelayTooltips(i1, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devStatus);
				}
			}

			StartPoint.appController.updateLaterLabels();
		}
	}

}
