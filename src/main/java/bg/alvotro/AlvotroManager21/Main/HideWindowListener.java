/*
 * Action handler that hides the main window whatever its current state.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener
{
public final void actionPerformed(ActionEvent e)
{	
	StartPoint.gui.MainWindow.setVisible(false);
}
}
