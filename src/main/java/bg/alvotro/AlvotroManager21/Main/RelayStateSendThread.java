/*
 * Sends the relay states of an IP8Relay device as one number in the background, then updates the
 * device's connection status panels. finished turns true at the end of run, for callers that poll
 * it.
 */
package bg.alvotro.AlvotroManager21.Main;

class RelayStateSendThread extends Thread
{

	int[] relayBits;
	boolean finished;
	final IP8Relay relay;

	RelayStateSendThread(IP8Relay ip8)
	{
		finished = false;
		relay = ip8;
	}

	@Override
	public final void run()
	{
		String binString = "";

		// Each relay adds one digit from the string table, relay 7 first, so relay 0 becomes the
		// lowest-order digit in the base-2 parse below.
		for (int i = 7; i >= 0; i--)
		{
			if (relay.relStates[i] == 1)
				binString = binString + StringTable.TextTable.getText(2309);
			else
			{
				binString = binString + StringTable.TextTable.getText(2667);
			}
		}

		// The base-2 string is sent as its decimal text, e.g. 101 would be sent as 5.
		String relStr = String.valueOf(Integer.parseInt(binString, 2));
		int result = 0;

		result = relay.ip8relay.snmpSet(relay.IP, Integer.parseInt(relay.Port), StringTable.TextTable.getText(3290),
				(byte) 2, relStr, relay.Pass);

		// Status panels change only when devStatus is 4 or 0: a command result of 1 sets status 4,
		// and any other result sets status 1.
		if (relay.devStatus == 4 || relay.devStatus == 0)
		{
			if (result == 1)
			{
				relay.UpdateConStatPanel(4);
				relay.ChangeSettingsPanel();
			}
			else
			{
				relay.UpdateConStatPanel(1);
				relay.ChangeSettingsPanel();
			}
		}

		finished = true;
	}
}
