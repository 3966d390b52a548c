package bg.alvotro.AlvotroManager21.Main;
public abstract class Device {
	public class WeekS {}
	public class PulsS {}
	public class SequentialS {}
	public class ControlS {}
	public class CalendarS {}
}
