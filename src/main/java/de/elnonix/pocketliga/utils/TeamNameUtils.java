/*
 * Builds a short uppercase team abbreviation from a name split on whitespace and apostrophes.
 */
package de.elnonix.pocketliga.utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class TeamNameUtils
{
	/**
	 * Erzeugt ein dreibuchstabiges Kürzel in Großbuchstaben aus einem
	 * Teamnamen.
	 *
	 * @param textString Teamname
	 * @return formatted text
	 */
	public static String createMicroName(
			final String textString )
	{
		StringBuilder microText = new StringBuilder();

		// A null name throws NullPointerException here; a name made only of separators passes this
		// check, yields no words and also returns an empty string.
		if ( textString.length() == 0 )
		{
			return "";
		}

		String[] textArray = textString.split( "[\\s\']" );
		List< String > textList = new LinkedList<>();

		String s;

		for ( String aTextArray : textArray )
		{
			if ( aTextArray.length() <= 0 )
			{
				continue;
			}
			textList.add( aTextArray );
		}

		// One word gives its first three letters, e.g. "Schalke" gives "SCH"; a shorter word gives
		// fewer, since out-of-range indexes are caught and skipped.
		if ( textList.size() == 1 )
		{
			s = Character.toString( textList.get( 0 ).charAt( 0 ) );

			// up to the first three characters of the single word
			for ( int i = 1; i < 3; i++ )
			{
				try
				{
					s += Character.toString( textList.get( 0 )
							.charAt( i ) );
				}
				catch ( StringIndexOutOfBoundsException e )
				{
					s += "";
				}
			}
			microText.append( s.toUpperCase( Locale.GERMAN ) );
		}
		else if ( textList.size() == 2 )
		{

			// Two words give the first letter of the first plus up to two letters of the second:
			// "Bayern München" gives "BMÜ", "Hannover 96" gives "H96".
			if ( textList.get( 1 ).length() >= 2 )
			{
				microText.append( Character.toString( textList.get( 0 )
						.toUpperCase( Locale.GERMAN ).charAt( 0 ) ) );
				s = StringUtils.substring( textList.get( 1 ), 0, 2 );
			}
			else
			{
				microText.append( Character.toString( textList.get( 0 )
						.toUpperCase( Locale.GERMAN ).charAt( 0 ) ) );
				s = textList.get( 1 );
			}
			microText.append( s.toUpperCase( Locale.GERMAN ) );
		}
		else if ( textList.size() > 2 )
		{
			// Three or more words give the first letters of the first three, so "FC St. Pauli"
			// gives "FSP"; any further words are ignored.
			microText.append( Character.toString( textList.get( 0 )
					.toUpperCase( Locale.GERMAN ).charAt( 0 ) ) );
			microText.append( Character.toString( textList.get( 1 )
					.toUpperCase( Locale.GERMAN ).charAt( 0 ) ) );
			microText.append( Character.toString( textList.get( 2 )
					.toUpperCase( Locale.GERMAN ).charAt( 0 ) ) );
		}
		return microText.toString();
	}
}
