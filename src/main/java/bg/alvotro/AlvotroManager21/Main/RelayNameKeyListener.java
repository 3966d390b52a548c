/*
 * On each key release in a relay name field, stores that field's text as the selected device's
 * relay name. It copies the name onto the matching control and multi labels, then redraws that
 * relay through updateRelayView with the device's status.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class RelayNameKeyListener implements KeyListener
{

	RelayNameKeyListener()
	{
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
	}

	@Override
	public final void keyReleased(KeyEvent e)
	{

		// Only the first relNumber fields are checked, so fields beyond the device's relay count
		// are ignored.
		for (int i1 = 0; i1 < StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber; i1++)
		{
			if (e.getSource() == StartPoint.gui.settTFName[i1])
			{
				String name = "";
				name = StartPoint.gui.settTFName[i1].getText();
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNames[i1] = name;
				StartPoint.gui.labControl[i1].setText(name);
				StartPoint.gui.labMulti[i1].setText(name);
				StartPoint.appController.updateRelayTooltips(i1, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devStatus);
			}
		}
	}

	@Override
	public final void keyTyped(KeyEvent e)
	{
	}

}
