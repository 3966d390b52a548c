/*
 * Moves a sequential-panel button between two vertical rows, but only while the selected device's
 * sequence Playstate is non-zero; only the widget moves, and no device data changes.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//BUTTONS IN THE SEQUENTIAL ON/OFF PANEL
class LaterButtonListener implements ActionListener
{

	final ListenerInstaller owner;

	LaterButtonListener(ListenerInstaller controller)
	{
		owner = controller;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		if (StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate != 0)
		{
			// Action commands are 1-based, e.g. command 3 gives index 2, and the x position is 60
			// + 36 * 2 = 132.
			int buttonIndex = Integer.parseInt(event.getActionCommand()) - 1;

			// The button's y position holds its state: at 30 it drops to 130, and at any other y
			// it goes back to 30.
			if (StartPoint.gui.btnLater[buttonIndex].getY() == 30)
			{
				StartPoint.gui.btnLater[buttonIndex].setBounds(60 + 9 * 4 * buttonIndex, 130, 35, 30);
			}
			else
			{
				StartPoint.gui.btnLater[buttonIndex].setBounds(60 + 9 * 4 * buttonIndex, 30, 35, 30);
			}
		}
	}

}
