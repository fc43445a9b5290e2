/*
 * Treats decimal strings written with the digits 1 to 4 as counters. grow returns the next value
 * in that sequence, and checkDoubleSide reports whether any digit appears twice in a row.
 */
package com.raldelix.chrooma.util;

public class Base4Number {

	public static String grow(String number) {
		int rip = 0;
		int count = number.length() - 1;
		String cifre = "";
		while (count>=0 && number.charAt(count) == '4' )
		{
			++rip;
			--count;
		}		
		// Each trailing 4 rolls over to 1 and carries, done by adding 6s that end in a 7: "14" + 7
		// = "21" and "144" + 67 = "211". An empty string reaches parseLong and throws
		// NumberFormatException.
		if (rip > 0)
		{
			for (count = 0; count <rip; ++count)
			{
				if (count == rip -1)
					cifre +=Long.toString(7);
				else
					cifre +=Long.toString(6);
			}
			return Long.toString (Long.parseLong(number) + Long.parseLong(cifre));
		}
		else
		{
			return Long.toString (Long.parseLong(number) + 1);
		}
	}	
	
	/**
	 * A one-character string is always false; "1123" returns true at its second 1, while "1231"
	 * returns false.
	 */
	public static boolean checkDoubleSide(String number) {
		if (number.length() != 1)
		{
			char checker = 1 + '0';
			int letterCount = 0;
			for (; checker <= 4 +'0' ; ++checker)
			{
				for (int i =0; i < number.length(); ++i)
				{
					// ...cerco il totale delle ripetizioni...
					if (number.charAt(i) == checker)
						++letterCount;
					else
						letterCount = 0;
					// ...se almeno una lettera si ripete di seguito restituisco true...
					if (	letterCount>1)
						return true;
				}
				letterCount = 0;
			}
		}
		return false;
	}
}
