/*
 * Packs the sixteen relStates entries into two numbers, relays 0 to 7 and relays 8 to 15, and
 * sends each to the board as a separate command. It then updates the connection panel from the two
 * results and sets finished at the end.
 */
package bg.alvotro.AlvotroManager21.Main;

class RelayStateThread extends Thread
{

	int[] relayBits;
	boolean finished = false;
	final LAN16RelayBoard board;


	RelayStateThread(LAN16RelayBoard board)
	{
		super();
		this.board = board;
	}


	@Override
	public final void run()
	{
		String Bin1 = "", Bin2 = "";

		// Each relay adds one binary digit, taking entry 2309 when its state is 1. Counting down
		// places the highest relay leftmost, so parseInt in base 2 yields the value sent.
		for(int j = 7;j >= 0;j--)
		{
			if(board.relStates[j] ==1)
			{
				Bin1 = Bin1 + StringTable.TextTable.get(2309);
			}
			else
			{
				Bin1 = Bin1 + StringTable.TextTable.get(2667);
			}
		}

		for(int j = 7;j >= 0;j--)
		{
			// The offset j+8 reads relays 8 to 15 in the same high-to-low order for the second
			// value.
			if(board.relStates[j+8] ==1)
			{
				Bin2 = Bin2 + StringTable.TextTable.get(2309);
			}
			else
			{
				Bin2 = Bin2 + StringTable.TextTable.get(2667);
			}
		}

		final String In1 = String.valueOf(Integer.parseInt(Bin1, 2));
		final String In2 = String.valueOf(Integer.parseInt(Bin2, 2));
		int Result1 = 0;
		int Result2 = 0;

		Result1 = board.Lan16.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(4103), (byte) 2, In1, board.Pass);
		Result2 = board.Lan16.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(3290), (byte) 2, In2, board.Pass);

		// The panel changes only while devStatus is 4 or 0. It shows 4 when both commands returned
		// 1, and 1 otherwise.
		if(board.devStatus == 4 || board.devStatus == 0)
		{
			if(Result1 == 1 && Result2 == 1)
			{
				board.UpdateConStatPanel(4);
				board.ChangeSettingsPanel();
			}
			else
			{
				board.UpdateConStatPanel(1);
				board.ChangeSettingsPanel();
			}
		}

		finished = true;
	}

}
