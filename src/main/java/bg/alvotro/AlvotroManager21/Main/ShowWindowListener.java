/*
 * Action handler that makes the main window visible.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener implements ActionListener
{
public final void actionPerformed(ActionEvent e)
{
	StartPoint.gui.MainWindow.setVisible(true);
}
}
