/*
 * Puts a league spinner in the action bar: the view is built from the given adapter, opens on the
 * league stored in preferences and writes each chosen league id back to them. getIndexOfLeagueId
 * links the two by turning a stored id into an adapter position.
 */
package de.elnonix.pocketliga.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.ActionProvider;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.adapters.LeagueAdapter;
import de.elnonix.pocketliga.content.PocketLigaPreferences;

public class LeagueActionProvider extends ActionProvider {

    private final LeagueAdapter leagueAdapter;
    private Spinner spinner;

    public LeagueActionProvider(final Context context, final LeagueAdapter leagueAdapter) {
        // Wrap activity context to provide proper styling for spinner list:
        super(new ContextThemeWrapper(context, R.style.CompetitionDropDownTheme));
        this.leagueAdapter = leagueAdapter;
    }

    /**
     * Scans positions in order and returns the first whose item id equals selectedLeague; with no
     * match or an empty adapter it falls back to 0. Example: ids 10, 20, 30 and league 20 give 1,
     * league 99 gives 0.
     */
    public static int getIndexOfLeagueId(final SpinnerAdapter adapter, final long selectedLeague) {
        int selectedIndex = 0;
        for( int i = 0; i < adapter.getCount(); i++ ) {
            if( adapter.getItemId(i) == selectedLeague ) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    public View onCreateActionView() {
        final Resources res = getContext().getResources();
        final int spinnerWidth = res.getDimensionPixelSize(R.dimen.competition_spinner_width);

        // A new spinner is made on each call, and the field keeps only the latest one.
        spinner = new AppCompatSpinner(getContext());

        spinner.setMinimumWidth(spinnerWidth);

        spinner.setId(R.id.leagueSpinner);
        spinner.setAdapter(leagueAdapter);

        final long selectedLeague = PocketLigaPreferences.getInstance().getSelectedLeagueId();
        final int selectedIndex = getIndexOfLeagueId(leagueAdapter, selectedLeague);
        spinner.setSelection(selectedIndex);

        // Attached after setSelection; the stored value is the row's adapter id, the same value
        // getIndexOfLeagueId compares against.
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                  final long id) {
                PocketLigaPreferences.getInstance().setSelectedLeagueId(id);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        return spinner;
    }
}
