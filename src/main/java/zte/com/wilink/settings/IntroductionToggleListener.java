/*
 * Expands or collapses one introduction section: each click flips the detail text between visible
 * and gone, then redraws the heading as the title followed by a coloured up arrow when expanded or
 * a down arrow when collapsed.
 */
package zte.com.wilink.settings;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

class IntroductionToggleListener implements View.OnClickListener
{
    final WiLinkIntroductionActivity activity;
    final TextView detailView;
    final TextView arrowView;
    final String title;
    IntroductionToggleListener(WiLinkIntroductionActivity activity, TextView detailView, TextView arrowView, String title)
    {
        this.activity = activity;
        this.detailView = detailView;
        this.arrowView = arrowView;
        this.title = title;
    }

    @Override
    public void onClick(View v)
    {
        detailView.setVisibility(detailView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        // This reads the visibility just set, so the arrow matches the new state; an INVISIBLE
        // detail counts as collapsed and becomes visible on the next click.
        if (detailView.getVisibility() == View.VISIBLE)
        {
            arrowView.setText(Html.fromHtml(title + "<font color='#51B1E3'> ∧</font>"));
        }
        else
        {
            arrowView.setText(Html.fromHtml(title + "<font color='#51B1E3'> ∨</font>"));
        }
    }
}
