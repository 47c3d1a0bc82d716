/*
 * Binds a list of DataModel entries to RecyclerView tiles, each inflated from item_file and
 * showing the entry's name. The adapter keeps the list it was given and reads it on every count
 * and bind, so the caller edits that list and then calls reload to redraw.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorveto.videoplayer.socialvideodownloader.R;
import com.lorveto.videoplayer.socialvideodownloader.videodownloader.model.DataModel;

import java.util.ArrayList;

/**
 * One tile a downloaded file, showing its name. The list is the screen's own, so reload() shows
 * what the screen has put in it since.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so the caller's later edits reach getItemCount and
     * onBindViewHolder.
     */
    private final ArrayList<DataModel> files;

    public FileListAdapter(Context context, ArrayList<DataModel> files) {
        this.context = context;
        this.files = files;
    }

    public void reload() {
        // Redraws every tile, because the adapter keeps no record of which entries changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the tile to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fileName.setText(files.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView fileName;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding a recycled tile does not search the view tree
            // again.
            fileName = itemView.findViewById(R.id.fileName);
        }
    }
}
