/*
 * Binds ChartFragment's chart-type text view on top of the list views that its parent binding
 * handles, and clears it again on unbind.
 */
package de.elnonix.pocketliga.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import de.elnonix.pocketliga.R;

public class ChartFragment_ViewBinding extends PocketLigaListFragment_ViewBinding
{
    private ChartFragment target;

    @UiThread
    public ChartFragment_ViewBinding(ChartFragment target, View source)
    {
        // The parent binding runs first, so the list fragment's own views are bound before this
        // one; findRequiredViewAsType throws if the layout lacks chartTypeTextView.
        super(target, source);
        this.target = target;
        target.chartTypeTextView = Utils.findRequiredViewAsType(source, R.id.chartTypeTextView, "field 'chartTypeTextView'", AppCompatTextView.class);
    }

    @Override
    public void unbind()
    {
        ChartFragment target = this.target;
        // A second unbind throws, because target is cleared before the field is released.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            this.target = null;
            target.chartTypeTextView = null;
            super.unbind();
        }
    }
}
