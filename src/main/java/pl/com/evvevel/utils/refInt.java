/*
 * Mutable holder of one public int, set by the constructor.
 */
package pl.com.evvevel.utils;

public class refInt
{
	public int Value = 0;

	public refInt(int iValue)
	{
		Value = iValue;
	}

}
