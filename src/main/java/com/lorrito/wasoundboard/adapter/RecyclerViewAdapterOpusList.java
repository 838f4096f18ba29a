package com.lorrito.wasoundboard.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrito.wasoundboard.R;
import com.lorrito.wasoundboard.SelectOpusActivity;
import com.lorrito.wasoundboard.items.OpusItems;

import java.util.List;

/**
 * The voice notes of one year. The play image previews a note, one at a time; a tap on the row
 * opens the editor for it.
 */
public class RecyclerViewAdapterOpusList extends RecyclerView.Adapter<RecyclerViewAdapterOpusList.ViewHolder> {
    private final List<OpusItems> opusList;
    private MediaPlayer mp_opusplayer;
    private int playingPos = RecyclerView.NO_POSITION;

    public RecyclerViewAdapterOpusList(List<OpusItems> opusList) {
        this.opusList = opusList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_play;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_play = itemView.findViewById(R.id.iv_play);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opus, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OpusItems item = opusList.get(position);
        SelectOpusActivity activity = (SelectOpusActivity) holder.itemView.getContext();
        holder.tv_name.setText(item.getFileName());
        holder.iv_play.setImageResource(position == playingPos ? item.getPauseIcon() : item.getPlayIcon());
        holder.iv_play.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            boolean wasPlaying = pos == playingPos;
            stopMediaOpusPlayer();
            if (!wasPlaying) {
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? activity.getOpusPathQ(pos) : Uri.fromFile(activity.getOpusPath(pos));
                mp_opusplayer = MediaPlayer.create(activity, uri);
                // null for a note the player cannot read: nothing plays
                if (mp_opusplayer == null) {
                    return;
                }
                mp_opusplayer.setOnCompletionListener(mp -> stopMediaOpusPlayer());
                mp_opusplayer.start();
                playingPos = pos;
                notifyItemChanged(pos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            stopMediaOpusPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.startEditorQ(holder.getAdapterPosition());
            } else {
                activity.startEditor(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return opusList.size();
    }

    /**
     * Stops the preview, if one plays, and shows its play icon again.
     */
    public void stopMediaOpusPlayer() {
        if (mp_opusplayer != null) {
            mp_opusplayer.release();
            mp_opusplayer = null;
        }
        if (playingPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(playingPos);
            playingPos = RecyclerView.NO_POSITION;
        }
    }
}
