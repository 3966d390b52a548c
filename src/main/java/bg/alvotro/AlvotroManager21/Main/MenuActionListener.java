/*
 * Dispatches main-menu commands by the number in the action command: file open, save and save as,
 * exit, the About window, new and close, a help page, view size, and option checkboxes. Each
 * option case copies a menu checkbox into an options field and then saves settings, ignoring
 * any save exception so the menu action still completes. Case 8 also runs case 9's code, so
 * toggling start-on-boot also re-reads the load-last-file checkbox and saves a second time.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

class MenuActionListener implements ActionListener
{
	@SuppressWarnings("boxing")
	@Override
	public final void actionPerformed(ActionEvent event)
	{

		// A non-numeric action command throws NumberFormatException here; numbers outside 0 to 14
		// do nothing.
		switch (Integer.valueOf(event.getActionCommand()))
		{
		case 0: // Open
			StartPoint.fileManager.openProject();
			break;
		
		case 1: // Save
			if (!StartPoint.gui.MainWindow.getTitle().equals(StringTable.TextTable.getText(6278)))
			{
				StartPoint.fileManager.saveProject();
			}
			else
				StartPoint.fileManager.saveProjectAs();
			break;
		
		case 2: // Save as
			StartPoint.fileManager.saveProjectAs();
			break;
		
		case 3: // Exit
			Object[] options =
			{ StringTable.TextTable.getText(8955), StringTable.TextTable.getText(8959), StringTable.TextTable.getText(8019) };
		
			// The three custom buttons map to YES, NO and CANCEL in order, with the third as the
			// default. The first saves as and then exits, the second exits without saving, and
			// the third or closing the dialog does nothing.
			int n = JOptionPane.showOptionDialog(StartPoint.gui.MainWindow, StringTable.TextTable.getText(8962), StringTable.TextTable.getText(9012),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
		
			if (n == JOptionPane.YES_OPTION)
			{
				StartPoint.fileManager.saveProjectAs();
				StartPoint.appController.exitApplication();
			}
			else if (n == JOptionPane.NO_OPTION)
			{
				StartPoint.appController.exitApplication();
			}
			break;
		
		case 4: // About
			// Centres the About window and keeps its size; e.g. screen width 1920 and window width
			// 400 give x = (1920 - 400) / 2 = 760.
			StartPoint.gui.AboutWindow.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width - StartPoint.gui.AboutWindow.getWidth()) / 2,
					(Toolkit.getDefaultToolkit().getScreenSize().height - StartPoint.gui.AboutWindow.getHeight()) / 2, StartPoint.gui.AboutWindow
							.getWidth(), StartPoint.gui.AboutWindow.getHeight());
			StartPoint.gui.AboutWindow.setVisible(true);
			break;
		
		case 5: // New
			StartPoint.fileManager.newProject();
			break;
		
		case 6: // Advanced
			// The advanced view passes 207 to resizeView and the simple view passes 0; the view
			// flag is set before settings are saved.
			StartPoint.appController.resizeLayout(207);
			StartPoint.options.View_Simple_Advanced = true;
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		case 7: // Simple view
			StartPoint.appController.resizeLayout(0);
			StartPoint.options.View_Simple_Advanced = false;
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		case 8: // Start on boot
			StartPoint.options.Options_StartOnBoot = StartPoint.gui.menuOptionsStartOnBoot.isSelected();
			// The start-on-boot choice is applied through fileManager before settings are saved.
			StartPoint.fileManager.setStartOnBoot(StartPoint.options.Options_StartOnBoot);
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			// falls through to the load-on-start option
		
		case 9: // Load on start
			StartPoint.options.Options_LoadLastFile = StartPoint.gui.menuOptionsLoadLastFile.isSelected();
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		case 10: // Try to Connect
			StartPoint.options.Options_TryToConn = StartPoint.gui.menuOptionsTryToConn.isSelected();
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		case 11: // Set Relay On connect
			StartPoint.options.Options_SetOnConnect = StartPoint.gui.menuOptionsSetRelOnConn.isSelected();
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		case 12: // Close
			StartPoint.fileManager.newUntitledProject();
			break;
		
		case 13: // Help option
			try
			{
				// The URI is built from a scheme and a scheme-specific part from the string table,
				// with no fragment; browse and URI errors are swallowed, so a failure shows
				// nothing.
				Desktop.getDesktop().browse(new URI(StringTable.TextTable.getText(8875),
						StringTable.TextTable.getText(9029), null));
			}
			catch (IOException | URISyntaxException g)
			{
			}
			break;
		
		case 14: // Week mode use on2off2
			StartPoint.options.Options_WeeklyUSeON2OFF2 = StartPoint.gui.menuOptionWeekuseOn2Off2.isSelected();
			try
			{
				StartPoint.fileManager.saveState();
			}
			catch (Exception e)
			{
			}
			break;
		
		default:
			break;
		
		}// end switch

	}
}
