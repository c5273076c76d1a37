/*
 * Builds, once when the class loads, a table from a Kind constant's position to a case number from
 * 1 to 7. For example, position 3 maps to 1 and position 0 maps to 6.
 */
package unnamed;

/**
 * Switch map from event kind positions to case numbers
 *
 */
public final class EventTypeMap
{

	public static final int[] ordinalMap = new int[EventTypes.Kind.allValues().length];

	static
	{
		try
		{
			// Each write has its own try, so a NoSuchFieldError leaves only that slot at 0.
			ordinalMap[3] = 1;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[4] = 2;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[2] = 3;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[5] = 4;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[6] = 5;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[0] = 6;
		} catch (NoSuchFieldError nsfe)
		{

		}
		try
		{
			ordinalMap[1] = 7;
		} catch (NoSuchFieldError nsfe)
		{

		}
	}
}
