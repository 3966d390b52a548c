/*
 * Runs one status query to an IP8Relay device in the background and leaves the outcome in fields
 * that the caller reads once finished is true. status becomes 1 when the query returns null. It
 * becomes 2, with errorCode 21 or 22, when the reply fails the prefix check and MacCodeChecker
 * returns one of the rejecting results; otherwise it is 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class ConnectionCheckThread extends Thread
{

	int errorCode;
	int status;
	volatile boolean finished;
	final IP8Relay relay;

	ConnectionCheckThread(IP8Relay ip8)
	{
		finished = false;
		// -1 means no error; only the two rejecting branches change it.
		errorCode = -1;
		relay = ip8;
	}

	@Override
	public final void run()
	{
		String response = "";
		response = relay.ip8relay.snmpGet(relay.IP, Integer.parseInt(relay.Port), StringTable.TextTable.getText(2801),
				relay.Pass);

		if (response == null)
		{
			status = 1;
			finished = true;
		}
		else
		{
			String Recv = response.toUpperCase();

			// Compares three two-character groups of the reply, at offsets 0, 3 and 6, with
			// consecutive pairs of a string-table entry, skipping the characters between them; if
			// all three match, the verify step is skipped.
			if (!((Recv.substring(0, 2).equalsIgnoreCase(StringTable.TextTable.getText(2828).substring(0, 2))
					&& Recv.substring(3, 5).equalsIgnoreCase(StringTable.TextTable.getText(2828).substring(2, 4))
					&& Recv.substring(6, 8).equalsIgnoreCase(StringTable.TextTable.getText(2828).substring(4, 6)))))
			{
				LicenseVerifier mCheck = new LicenseVerifier();
				String result = mCheck.verify(Recv);

				if ((result.equalsIgnoreCase(StringTable.TextTable.getText(2835))
						|| result.equalsIgnoreCase(StringTable.TextTable.getText(2837))))
				{
					status = 2;
					errorCode = 21;
					finished = true;
					// The early return keeps status 2, because the status = 0 below is never
					// reached.
					return;
				}
				else if (result.equalsIgnoreCase(StringTable.TextTable.getText(2839)))
				{
					status = 2;
					errorCode = 22;
					finished = true;
					return;
				}

			}

			status = 0;
			finished = true;
		}
	}
}
