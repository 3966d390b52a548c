/*
 * Copies the text of the week-on field that was edited into the selected device's WeekStruct.On,
 * at that field's index and the relay chosen in jsSelRel.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WeekOnKeyListener implements KeyListener
{

	WeekOnKeyListener()
	{
	}

	@Override
	public final void keyPressed(KeyEvent e)
	{
	}

	@Override
	public final void keyReleased(KeyEvent e)
	{
		// jsSelRel counts from 1, so its value 1 maps to column 0.
		final int Rel = Integer.valueOf(StartPoint.gui.jsSelRel.getValue().toString())-1;

		for(int i = 0;i < StartPoint.gui.tfPanWeekOn.length;i++)
		{
			if (e.getSource() == StartPoint.gui.tfPanWeekOn[i])
			{
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.On[i][Rel] = StartPoint.gui.tfPanWeekOn[i].getText();
			}
		}
	}

	@Override
	public final void keyTyped(KeyEvent e)
	{
	}

}
