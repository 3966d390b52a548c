/*
 * Opens a purchase page in the system browser on a mouse click. With no device selected, a fixed
 * link is used; otherwise the selected device's BuyItLink is used, and both URIs share the same
 * scheme entry. URI errors and browser failures are caught and ignored, and the other mouse events
 * do nothing.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

	class BuyLinkMouseListener implements MouseListener {

		@Override
		public final void mouseClicked(MouseEvent e) {
			try{
				
				// getSelectedIndex returns -1 when the list has no selection, which takes this
				// branch.
				if (!(StartPoint.gui.MyList.getSelectedIndex()>=0)){
            		URI u=new URI(StringTable.TextTable.get(8875), StringTable.TextTable.get(8926), null);
            		Desktop.getDesktop().browse(u);
				}
				else{	
					URI u=new URI(StringTable.TextTable.get(8875),((Device)StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())).BuyItLink,null);
				    Desktop.getDesktop().browse(u);
				}
			}
			catch (IOException | URISyntaxException ex){
			}
		}
		
		@Override
		public final void mouseEntered(MouseEvent e) {
			
		}

		@Override
		public final void mouseExited(MouseEvent e) {
		
		}

		@Override
		public final void mousePressed(MouseEvent e) {
			
		}

		@Override
		public final void mouseReleased(MouseEvent e) {
			
		}
	
	}
