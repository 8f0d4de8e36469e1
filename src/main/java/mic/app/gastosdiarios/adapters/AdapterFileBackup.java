package mic.app.gastosdiarios.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.models.ModelFileBackup;

/**
 * The list of a backups dialog: each row shows the logo of the service that keeps the backup
 * (source 2: Google Drive, otherwise Dropbox), the file name, its type and its date.
 */
public class AdapterFileBackup extends ArrayAdapter<ModelFileBackup> {

    /**
     * Fixed per adapter, so all rows share one logo.
     */
    private final int source;

    public AdapterFileBackup(Context context, ArrayList<ModelFileBackup> listFiles, int source) {
        super(context, R.layout.item_file_backup, listFiles);
        this.source = source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set again and no old data shows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_file_backup, parent, false);
        ModelFileBackup backup = getItem(position);
        ImageView imageIcon = view.findViewById(R.id.imageIcon);
        TextView textName = view.findViewById(R.id.textName);
        TextView textDetail = view.findViewById(R.id.textDetail);
        imageIcon.setImageResource(source == 2 ? R.drawable.drive : R.drawable.dropbox);
        textName.setText(backup.getFileName());
        // trim drops the spaces left by an empty part; for example, format "sqlite" with no date
        // gives "sqlite".
        textDetail.setText((backup.getFileFormat() + "  " + backup.getFileDate()).trim());
        return view;
    }
}
