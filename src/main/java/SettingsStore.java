/*
 * Keeps two boolean settings in the record store named Settings: sound in record 1 and music in
 * record 2, each a single byte. Each flag is read on first query and then cached in static fields.
 * Every read or write opens the store and closes it again.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore
	{
	// Class responsible for loading/saving settings flags.

	private static final byte[] recordData = {'F', 'T'};
	private static RecordStore store = null;
	private static boolean soundEnabled, musicEnabled, soundLoaded = false, musicLoaded = false;

	private SettingsStore()
		{
		}

	public static boolean isSoundEnabled()
		{
		if (!soundLoaded)
			{
			try
				{
				soundEnabled = readFlag( 1 );
				soundLoaded = true;
				}
			catch (Exception e)
				{
				// A failed read reports off without marking the flag loaded, so the next call
				// tries the store again.
				return false;
				}
			}
		return soundEnabled;
		}

	public static boolean isMusicEnabled()
		{
		if (!musicLoaded)
			{
			try
				{
				musicEnabled = readFlag( 2 );
				musicLoaded = true;
				}
			catch (Exception e)
				{
				return false;
				}
			}
		return musicEnabled;
		}

	public static void setMusicEnabled( boolean b )
		{
		try
			{
			writeFlag( 2, b );
			}
		catch (Exception e)
			{
			}

		musicEnabled = b;
		}

	private static void openStore() throws RecordStoreException
		{
		if (store == null)
			store = RecordStore.openRecordStore( "Settings", true );
		// A new store gets its first two records, both copied from recordData[1], so both flags
		// start on.
		if (store.getNumRecords() == 0)
			{
			store.addRecord( recordData, 1, 1 );
			store.addRecord( recordData, 1, 1 );
			}
		}

	private static void closeStore() throws RecordStoreException
		{
		if (store != null)
			{
			store.closeRecordStore();
			store = null;
			}
		}

	private static boolean readFlag( int recordId ) throws RecordStoreException
		{
		if (recordId != 1 && recordId != 2)
			return false;

		boolean b = false;
		openStore();
		byte[] recordBuffer = store.getRecord( recordId );
		if (recordBuffer != null && recordBuffer.length == 1)
			b = recordBuffer[0] == recordData[1];
		closeStore();
		return b;
		}

	public static void writeFlag( int recordId, boolean b ) throws RecordStoreException
		{
		if (recordId != 1 && recordId != 2)
			return;

		openStore();
		// A record byte equal to recordData[1] reads as true and any other value as false,
		// matching the comparison in readFlag.
		store.setRecord( recordId, recordData, b ? 1 : 0, 1 );
		closeStore();
		}
	}
