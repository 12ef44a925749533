package de.elnonix.pocketliga.utils;

import de.elnonix.pocketliga.R;

/**
 * Maps league focus IDs to drawable resources. Both switches must list the same IDs so that each
 * league's normal and light icons stay paired.
 */
public class ImageResourceFinder
{
	/**
	 * Liefert das Icon für die Liga mit der angegebenen Focus-ID.
	 */
	public int getImageResourceIdForFocusId( final int focusId )
	{
		// Unknown IDs, including zero and negative values, fall through to the default icon
		// instead of failing.
		switch ( focusId )
		{
			// Bundesliga
			case 12:
				return R.drawable.ic_bundesliga;
			// 2. Bundesliga
			case 3:
				return R.drawable.ic_2_bundesliga;
			// 3. Bundesliga
			case 4:
				return R.drawable.ic_3_bundesliga;
			// DFB-Pokal
			case 33:
				return R.drawable.ic_dfb_pokal;
			// Premier League
			case 91:
				return R.drawable.ic_premier_league;
			// La liga
			case 97:
				return R.drawable.ic_primera_division;
			// Serie A
			case 111:
				return R.drawable.ic_serie_a;
			// Frauen Bundesliga
			case 1110:
			// Two focus IDs share this icon. An ID added here needs the same case in the light
			// variant below.
			case 14:
				return R.drawable.ic_frauen_bundesliga;
			// Europa League
			case 6395:
			case 132:
				return R.drawable.ic_europa_league;
			// Champions League
			case 19:
				return R.drawable.ic_champions_league;
			// Weltmeisterschaft
			case 139:
				return R.drawable.ic_weltmeisterschaft;
			// DFB Testspiele
			case 571:
				return R.drawable.ic_dfb_testspiele;
			// Schweizer Super League
			case 115:
				return R.drawable.ic_schweizer_super_league;
			// UEFA Nations League
			case 4228:
			// Four focus IDs share the Nations League icon.
			case 4229:
			case 4230:
			case 4231:
				return R.drawable.ic_uefa_nations_league;
			// EM Qualifikation
			case 1172:
				return R.drawable.ic_em_qualifikation;
			// Ligue 1
			case 71:
				return R.drawable.ic_league_1;
			// Süper Lig
			case 116:
				return R.drawable.ic_super_lig;
			// Konföderationen-Pokal
			case 21:
				return R.drawable.ic_confed_cup;
			default:
				return R.drawable.ic_default;
		}
	}

	/**
	 * Liefert die helle Variante des Icons für die Liga mit der angegebenen
	 * Focus-ID.
	 */
	public static int getLightImageResourceIdForFocusId(
			final int id )
	{
		// This mirrors the switch above case for case. It is static, so callers need no instance.
		switch ( id )
		{
			// Bundesliga
			case 12:
				return R.drawable.ic_bundesliga_light;
			// 2. Bundesliga
			case 3:
				return R.drawable.ic_2_bundesliga_light;
			// 3. Bundesliga
			case 4:
				return R.drawable.ic_3_bundesliga_light;
			// DFB-Pokal
			case 33:
				return R.drawable.ic_dfb_pokal_light;
			// Premier League
			case 91:
				return R.drawable.ic_premier_league_light;
			// La liga
			case 97:
				return R.drawable.ic_primera_division_light;
			// Serie A
			case 111:
				return R.drawable.ic_serie_a_light;
			// Frauen Bundesliga
			case 1110:
			case 14:
				return R.drawable.ic_frauen_bundesliga_light;
			// Europa League
			case 6395:
			case 132:
				return R.drawable.ic_europa_league_light;
			// Champions League
			case 19:
				return R.drawable.ic_champions_league_light;
			// Weltmeisterschaft
			case 139:
				return R.drawable.ic_weltmeisterschaft_light;
			// DFB Testspiele
			case 571:
				return R.drawable.ic_dfb_testspiele_light;
			// Schweizer Super League
			case 115:
				return R.drawable.ic_schweizer_super_league_light;
			// UEFA Nations League
			case 4228:
			case 4229:
			case 4230:
			case 4231:
				return R.drawable.ic_uefa_nations_league_light;
			// EM Qualifikation
			case 1172:
				return R.drawable.ic_em_qualifikation_light;
			// Ligue 1
			case 71:
				return R.drawable.ic_league_1_light;
			// Süper Lig
			case 116:
				return R.drawable.ic_super_lig_light;
			// Konföderationen-Pokal
			case 21:
				return R.drawable.ic_confed_cup_light;
			default:
				// Unknown IDs get the light default icon, which matches the default in the method
				// above.
				return R.drawable.ic_default_light;
		}
	}
}
