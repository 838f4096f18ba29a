package com.lorrito.wasoundboard.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrito.wasoundboard.MainActivity;
import com.lorrito.wasoundboard.R;
import com.lorrito.wasoundboard.items.SoundItems;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The sound grid. Every action uses the sound's slot, its index in the full list (the same as in
 * MainActivity.audioFiles and the "sound_name"+i keys), also while the grid is filtered.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Filterable {
    private final List<SoundItems> soundList;
    private List<SoundItems> shownList;

    public RecyclerViewAdapter(List<SoundItems> soundList) {
        this.soundList = soundList;
        this.shownList = soundList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_button;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_button = itemView.findViewById(R.id.iv_button);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SoundItems item = shownList.get(position);
        int id = soundList.indexOf(item);
        MainActivity main = (MainActivity) holder.itemView.getContext();
        holder.iv_button.setImageBitmap(item.getButtonBitmap());
        holder.tv_name.setText(item.getName());
        // The pressed bitmap shows while the finger is down; the click itself still goes on.
        holder.iv_button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.iv_button.setImageBitmap(item.getButtonBitmapClicked());
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.iv_button.setImageBitmap(item.getButtonBitmap());
            }
            return false;
        });
        holder.iv_button.setOnClickListener(v -> main.playSound(MainActivity.audioFiles.get(id)));
        holder.iv_button.setOnLongClickListener(v -> {
            PopupMenu popup = new PopupMenu(main, v);
            popup.getMenu().add(0, 0, 0, "Share");
            popup.getMenu().add(0, 1, 1, "Rename");
            popup.getMenu().add(0, 2, 2, "Delete");
            popup.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == 0) {
                    shareSound(main, id);
                } else if (menuItem.getItemId() == 1) {
                    EditText et_name = new EditText(main);
                    et_name.setId(android.R.id.edit);
                    et_name.setText(item.getName());
                    new AlertDialog.Builder(main).setTitle("Rename").setView(et_name)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> main.renameSound(id, et_name.getText().toString()))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    main.deleteSound(id);
                }
                return true;
            });
            popup.show();
            return true;
        });
    }

    private void shareSound(MainActivity main, int id) {
        Uri uri = FileProvider.getUriForFile(main, main.getPackageName() + ".fileprovider", new File(main.getFilePath(id)));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/ogg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        main.startActivity(Intent.createChooser(share, "Share sound"));
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString().toLowerCase();
                List<SoundItems> found = new ArrayList<>();
                for (SoundItems item : soundList) {
                    if (item.getName().toLowerCase().contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownList = (List<SoundItems>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
