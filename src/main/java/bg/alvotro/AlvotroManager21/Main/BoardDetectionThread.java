/*
 * Run as a thread, it queries the board once and leaves the outcome in result and boardType, then
 * sets finished so a poller can read them. A result of 1 means no reply, 2 means a recognised
 * product with boardType 21 or 22, and 0 means anything else.
 */
package bg.alvotro.AlvotroManager21.Main;

class BoardDetectionThread extends Thread
{

	boolean finished = false;
	int result;
	int boardType = -1;
	final LAN16RelayBoard board;


	BoardDetectionThread(LAN16RelayBoard board)
	{
		super();
		this.board = board;
	}


	@Override
	public final void run()
	{
		String Resp = "";

		Resp = board.Lan16.snmpGet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(2801), board.Pass);

		if(null == Resp)
		{
			finished = true;
			result = 1;
		}
		else
		{
			Resp = Resp.toUpperCase();

			// The upper-cased reply is compared in three two-character slices, at offsets 0, 3 and
			// 6, against table entry 2828. Only a mismatch leads to the LicenseVerifier check; a
			// match falls through to result 0.
			if(!Resp.substring(0, 2).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(0, 2)) ||
				!Resp.substring(3, 5).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(2, 4)) ||
				!Resp.substring(6, 8).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(4, 6)))
			{
				final String PRod = new LicenseVerifier().verify(Resp);

				if(PRod.equalsIgnoreCase(StringTable.TextTable.get(2835)) || PRod.equalsIgnoreCase(StringTable.TextTable.get(2837)))
				{
					result = 2;
					boardType = 21;
					finished = true;
					return;
				}
				else if(PRod.equalsIgnoreCase(StringTable.TextTable.get(2839)))
				{
					result = 2;
					boardType = 22;
					finished = true;
					return;
				}
			}

			result = 0;
			finished = true;
		}
	}

}
