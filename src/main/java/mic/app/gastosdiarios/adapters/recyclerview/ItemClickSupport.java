/*
 * Declares the callback for a click on a RecyclerView item, which receives the list, the item's
 * position and the clicked view.
 */
package mic.app.gastosdiarios.adapters.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView parent, int position, View view);
    }
}
