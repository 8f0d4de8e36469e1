/*
 * Relays a list item click to the static onListItemClick handler of one of nine screens, chosen by
 * the code fixed at construction. The target is held as Object and cast to the class the code
 * names just before the call, so the creator must pair each code with an instance of the matching
 * class. The adapter view, item view, position and id are forwarded exactly as the framework
 * supplied them.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import mic.app.gastosdiarios.activities.ActivityEditCategories;
import mic.app.gastosdiarios.dialogs.DialogBackups;
import mic.app.gastosdiarios.fragments.FragmentAgenda;
import mic.app.gastosdiarios.fragments.FragmentBudgets;
import mic.app.gastosdiarios.fragments.FragmentCurrencyFormat;
import mic.app.gastosdiarios.fragments.FragmentFrequentRecords;
import mic.app.gastosdiarios.fragments.FragmentMovementList;
import mic.app.gastosdiarios.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios.fragments.FragmentReportByDate;

// Clase Java que contiene clicks para listas de la aplicación, elegidos según el tipo
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owner of the list; a class that does not match the code raises ClassCastException only when
     * an item is clicked, not when the listener is built.
     */
    public final Object target;
    public final int type;

    public ItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                DialogBackups.onListItemClick((DialogBackups) target, adapterView, view, position, id);
                break;
            case 1:
                ActivityEditCategories.onListItemClick((ActivityEditCategories) target, adapterView, view, position, id);
                break;
            case 2:
                FragmentAgenda.onListItemClick((FragmentAgenda) target, adapterView, view, position, id);
                break;
            case 3:
                FragmentBudgets.onListItemClick((FragmentBudgets) target, adapterView, view, position, id);
                break;
            case 4:
                FragmentCurrencyFormat.onListItemClick((FragmentCurrencyFormat) target, adapterView, view, position, id);
                break;
            case 5:
                FragmentFrequentRecords.onListItemClick((FragmentFrequentRecords) target, adapterView, view, position, id);
                break;
            case 6:
                FragmentMovementList.onListItemClick((FragmentMovementList) target, adapterView, view, position, id);
                break;
            case 7:
                FragmentReportByCategory.onListItemClick((FragmentReportByCategory) target, adapterView, view, position, id);
                break;
            // Code 8 and any out-of-range value expect a FragmentReportByDate target.
            default:
                FragmentReportByDate.onListItemClick((FragmentReportByDate) target, adapterView, view, position, id);
                break;
        }
    }
}
