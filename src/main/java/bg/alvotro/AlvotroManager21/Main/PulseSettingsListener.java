/*
 * Copies one relay's pulse settings from the form into the selected device: the enable checkbox,
 * and the pulse count spinner, whose value is stored in both NPulses and tempNPulses.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PulseSettingsListener implements ActionListener
{

	PulseSettingsListener()
	{
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The action command is the 0-based relay index, used for both the widget arrays and the
		// PulsStruct arrays.
		int relayIndex = Integer.parseInt(event.getActionCommand());
		// Set enable
		StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.enable[relayIndex] = StartPoint.gui.cbMultiAct[relayIndex].isSelected();
		// set number of pulses
		StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.NPulses[relayIndex] = Integer.parseInt(StartPoint.gui.jsNPulses[relayIndex].getValue().toString());
		StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.tempNPulses[relayIndex] = Integer.parseInt(StartPoint.gui.jsNPulses[relayIndex].getValue().toString());
	}
}
