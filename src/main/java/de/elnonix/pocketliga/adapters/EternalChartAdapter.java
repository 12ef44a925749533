/*
 * Binds each row of an all-time league table cursor into a list cell. The cell shows a colored
 * position box, the team nickname, matches, goals with goal difference, points and a logo. Column
 * indices are resolved once in the constructor from the cursor passed in, and bindView reads them
 * for every row, so any cursor swapped in later must have the same column layout. newView inflates
 * the cell and stores a ViewHolder as its tag, and bindView reads that tag back, so it relies on
 * newView having run for the view first.
 */
package de.elnonix.pocketliga.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.entities.ChartObject;
import de.elnonix.pocketliga.utils.ImageLoader;
import de.elnonix.pocketliga.utils.ImageLoaderImpl;

public class EternalChartAdapter extends CursorAdapter {

    /**
     * Caches the cell's child views once per inflated cell, so a recycled cell is rebound without
     * repeating the findViewById lookups.
     */
    private class ViewHolder {
        public final AppCompatTextView chartGoalsTotalTextView;
        public final AppCompatTextView chartMatchesTotalTextView;
        public final AppCompatTextView chartPointsTextView;
        public final AppCompatImageView chartTeamLogoImageView;
        public final AppCompatTextView chartTeamNameTextView;
        public final LinearLayoutCompat chartPositionLinearLayout;
        public final AppCompatTextView chartPositionTextView;

        public ViewHolder(View view, Cursor cursor) {
            this.chartPositionLinearLayout = (LinearLayoutCompat) view.findViewById(R.id.chartPositionLinearLayout);
            this.chartPositionTextView = (AppCompatTextView) view.findViewById(R.id.chartPositionTextView);
            this.chartTeamNameTextView = (AppCompatTextView) view.findViewById(R.id.chartTeamNameTextView);
            this.chartMatchesTotalTextView = (AppCompatTextView) view.findViewById(R.id.chartMatchesTotalTextView);
            this.chartGoalsTotalTextView = (AppCompatTextView) view.findViewById(R.id.chartGoalsTotalTextView);
            this.chartPointsTextView = (AppCompatTextView) view.findViewById(R.id.chartPointsTextView);
            this.chartTeamLogoImageView = (AppCompatImageView) view.findViewById(R.id.chartTeamLogoImageView);
        }
    }

    /**
     * Column positions looked up by name on the constructor's cursor; getColumnIndex yields -1 for
     * a name that cursor lacks.
     */
    public final int chartTypeIndex;
    public final int changeTotalIndex;
    public final int colorIdIndex;
    public final int goalDiffIndex;
    public final int goalsTotalIndex;
    public final int groupHeaderIndex;
    private final ImageLoader imageLoader;
    public final int logoUrlIndex;
    public final int matchesTotalIndex;
    private final LayoutInflater mInflater;
    public final int pointsIndex;
    public final int positionIndex;
    public final int showPositionIndex;
    public final int teamNameIndex;
    public final int teamNickIndex;

    public EternalChartAdapter(Context context, Cursor cursor, LayoutInflater layoutInflater) {
        // With autoRequery false, the CursorAdapter base registers a content observer instead of
        // requerying, so a change notification reaches onContentChanged without a requery.
        super(context, cursor, false);
        this.mInflater = layoutInflater;
        this.showPositionIndex = cursor.getColumnIndex("show_position");
        this.colorIdIndex = cursor.getColumnIndex("color_id");
        this.positionIndex = cursor.getColumnIndex("position");
        this.groupHeaderIndex = cursor.getColumnIndex("group_header");
        this.teamNameIndex = cursor.getColumnIndex("name");
        this.teamNickIndex = cursor.getColumnIndex("nick_name");
        this.matchesTotalIndex = cursor.getColumnIndex("matches_total");
        this.goalsTotalIndex = cursor.getColumnIndex("goals_for_total");
        this.goalDiffIndex = cursor.getColumnIndex("goal_diff");
        this.pointsIndex = cursor.getColumnIndex("points");
        this.logoUrlIndex = cursor.getColumnIndex("large_image");
        this.changeTotalIndex = cursor.getColumnIndex("change_total");
        this.chartTypeIndex = cursor.getColumnIndex("type");
        // One loader is shared by all rows: it shows the team placeholder until a logo is loaded
        // and center-crops the image.
        this.imageLoader = ImageLoaderImpl.Builder.createStringLoaderBuilder(context).placeholder(R.drawable.placeholder_team).withTransformation(ImageLoader.TransformationType.CROP_CENTER).build();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // The stored color id is mapped through ChartObject.RowColor to an actual color value,
        // which fills the position box.
        int colorValue = ChartObject.RowColor.getColor(cursor.getInt(this.colorIdIndex)).colorValue;
        holder.chartPositionLinearLayout.setBackgroundColor(colorValue);
        // Position text appears only when show_position is exactly 1. Any other value clears it,
        // which also removes text left over from a recycled cell.
        if (cursor.getInt(this.showPositionIndex) == 1) {
            holder.chartPositionTextView.setText(String.valueOf(cursor.getInt(this.positionIndex)));
        } else {
            holder.chartPositionTextView.setText("");
        }

        // The name cell is filled from the nick_name column, not from the name column.
        holder.chartTeamNameTextView.setText(cursor.getString(this.teamNickIndex));
        holder.chartMatchesTotalTextView.setText(String.valueOf(cursor.getInt(this.matchesTotalIndex)));
        // For example, goals_for_total "57" and goal_diff 12 give "57:12", and a goal_diff of -3
        // gives "57:-3".
        String goalInfo = cursor.getString(this.goalsTotalIndex) + ":" + String.valueOf(cursor.getInt(this.goalDiffIndex));
        holder.chartGoalsTotalTextView.setText(goalInfo);
        holder.chartPointsTextView.setText(String.valueOf(cursor.getInt(this.pointsIndex)));
        this.imageLoader.load(cursor.getString(this.logoUrlIndex), holder.chartTeamLogoImageView);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, since the list adds it itself.
        View v = this.mInflater.inflate(R.layout.ewige_chart_list_cell, viewGroup, false);
        v.setTag(new ViewHolder(v, cursor));
        return v;
    }
}
