/*
 * Mouse handler that shows the given popup menu when a mouse release is the platform's popup
 * trigger.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuMouseListener extends MouseAdapter {	// тук се указва как да се слуша мишката
private final JPopupMenu menu;

PopupMenuMouseListener(JPopupMenu popup) {	// конструктора взима в себе си като аргумент Попап меню
  menu = popup;
}

public final void mouseReleased(MouseEvent evt) {	// когато се освое мишката
 if (evt.isPopupTrigger()) {	// и дали тряба да се изобрази попапа
	// The menu is placed at the event's x and 110 pixels above its y, and it is set as its own
	// invoker.
	menu.setLocation(evt.getX(),evt.getY()-110); // на кои координати да е попапа
   menu.setInvoker(menu);
   menu.setVisible(true); // показва го
 }
}
}
