/*
 * Opens a fixed help page in the system browser on a mouse click. The URI is built from a scheme
 * entry and a scheme-specific entry, with no fragment.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

	class HelpLinkMouseListener implements MouseListener {
		
		final MainGUI gui;
		
		HelpLinkMouseListener(MainGUI g) {
			gui = g;
		}
		@Override
		public final void mouseReleased(MouseEvent e) {
			
		}
		
		@Override
		public final void mousePressed(MouseEvent e) {
			
		}
		
		@Override
		public final void mouseExited(MouseEvent e) {
			
		}
		
		@Override
		public final void mouseEntered(MouseEvent e) {
			
		}
		
		@Override
		public final void mouseClicked(MouseEvent e) {
			// URI syntax errors and browser failures are caught and ignored, so a failed open
			// leaves no visible trace.
			try{
				URI u=new URI(StringTable.TextTable.get(8875), StringTable.TextTable.get(8880), null);
				Desktop.getDesktop().browse(u);
			}
			catch (IOException | URISyntaxException ex){
			}
		}
	}
