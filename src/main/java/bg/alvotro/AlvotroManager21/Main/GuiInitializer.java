/*
 * On the event thread, builds the GUI, installs listeners, runs Init, and finally sets the flag
 * that main waits on.
 */
package bg.alvotro.AlvotroManager21.Main;

class GuiInitializer implements Runnable {
	@Override
	public final void run() {
		StartPoint.gui.initGUI();
		StartPoint.listenerInstaller.installListeners();
		StartPoint.gui.Init();
		StartPoint.initialized = true;
	}
}
