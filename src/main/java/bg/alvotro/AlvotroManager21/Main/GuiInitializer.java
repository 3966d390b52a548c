package bg.alvotro.AlvotroManager21.Main;

class GuiInitializer implements Runnable {
	@Override
	public final void run() {
		StartPoint.gui.initGUI();
		StartPoint.settingsStore.installListeners();
		StartPoint.gui.Init();
		StartPoint.initialized = true;
	}
}
