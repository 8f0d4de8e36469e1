package mic.app.gastosdiarios.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// the card of a pie chart
public class HolderChartPie extends RecyclerView.ViewHolder {

    /**
     * Keeps nothing but the item view.
     */
    public HolderChartPie(View itemView) {
        super(itemView);
    }
}
