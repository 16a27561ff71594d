/*
 * Builds string IDs from the whole days elapsed since a fixed base date, followed by the current
 * centisecond of the day, with an optional prefix in front. globalSafeId holds a lock, the class
 * object by default, and regenerates until the ID differs from the last one kept in shared static
 * state. Callers that share a lock therefore never get the same ID twice in a row. localSafeId
 * skips that check and appends milliseconds of the day instead.
 */
package com.bravelix.core.util;

import com.bravelix.core.confluence.Confluence;

import java.util.Calendar;
import java.util.Date;

public class SafeId
{

  /**
   * The only ID that later calls compare against; it is read and written only inside
   * globalSafeId's synchronized block.
   */
  protected static String lastSafeId = "0";
  protected static final long ONE_DAY_IN_MILLISECONDS = 86400000;
  protected static final long ONE_DAY_IN_CENTISECONDS = ONE_DAY_IN_MILLISECONDS / 10;

  protected static Calendar baseDate;

  public static Calendar getBaseDate()
  {
    if (baseDate == null)
    {
      baseDate = Calendar.getInstance();
      baseDate.clear();
      // The base date uses the system time zone, so the day count follows the server's calendar
      // days.
      baseDate.setTimeZone(Confluence.getSystemTimeZone().getWrappedTimeZone());
      baseDate.set(2018, Calendar.AUGUST, 13);
    }
    return baseDate;
  }

  protected static String getLastSafeId()
  {
    return lastSafeId;
  }

  @Deprecated
  public static String safeId()
  {
    return safeId("");
  }

  @Deprecated
  public static String safeId(String prefix)
  {
    return globalSafeId(prefix);
  }

  public static String globalSafeId()
  {
    return globalSafeId("");
  }

  public static String globalSafeId(String prefix)
  {
    return globalSafeId(prefix, SafeId.class);
  }

  public static String globalSafeId(String prefix, Object lockObject)
  {
    synchronized (lockObject)
    {
      // Only the immediately preceding ID is checked, so the check and the store below must stay
      // inside the same lock.
      String safeId = generateId();
      // The suffix is the centiseconds of the day, ranging 0 to 8,639,999. Sleeping 1 ms at a time
      // lets it change before trying again.
      while (safeId.equals(getLastSafeId()))
      {
        try
        {
          Thread.sleep(1L);
        }
        catch (InterruptedException e)
        {
          // ignore sleep interruption
        }
        safeId = generateId();
      }
      setLastSafeId(safeId);
      return prefix + safeId;
    }
  }

  public static String localSafeId()
  {
    return localSafeId("");
  }

  public static String localSafeId(String prefix)
  {
    // Example: 12,345,678 ms past the day boundary gives "12345678" after the prefix.
    return prefix + Long.toString(new Date().getTime() % ONE_DAY_IN_MILLISECONDS);
  }

  protected static String generateId()
  {
    // Example: 5 days after the base date and 12,345,678 ms into the day gives "5" + "1234567" =
    // "51234567".
    return Integer.toString(BravelixDate.daysBetween(getBaseDate(), Calendar.getInstance()))
        + Long.toString(new Date().getTime() / 10 % ONE_DAY_IN_CENTISECONDS);
  }

  protected static void setLastSafeId(String safeId)
  {
    lastSafeId = safeId;
  }

}
