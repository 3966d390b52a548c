/*
 * Action handler that shows the main window when it is hidden and hides it when it is visible.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleWindowListener implements ActionListener
{
public final void actionPerformed(ActionEvent e)
{	if (StartPoint.gui.MainWindow.isVisible())
	{
		StartPoint.gui.MainWindow.setVisible(false);
	}
	else
	{
		StartPoint.gui.MainWindow.setVisible(true);
	}
}
}
