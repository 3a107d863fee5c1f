/*
 * Null-tolerant parsers: blank or unparseable text becomes 0 after trimming. For example, " 42 "
 * gives 42, "4x" gives 0, and a number out of range also fails the parse and gives 0.
 */
package com.mz.baseutils;

/**
 * String helpers that accept null: a null or blank string counts as blank and converts to 0.
 */
public class StringUtil
{
	public static boolean IsBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static int StringToInt(String str)
	{
		if (IsBlank(str))
			return 0;
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static long StringToLong(String str)
	{
		if (IsBlank(str))
			return 0L;
		try
		{
			return Long.parseLong(str.trim());
		}
		catch (NumberFormatException e)
		{
			return 0L;
		}
	}
}
