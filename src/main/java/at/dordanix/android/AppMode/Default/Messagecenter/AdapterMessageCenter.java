/*
 * Binds Batch inbox notifications to message-center rows: onCreateViewHolder inflates a row and
 * caches its three text views in the holder, and onBindViewHolder fills them from the notification
 * at that position. The constructor keeps the caller's list reference, so the item count follows
 * that list's current size.
 */
package at.dordanix.android.AppMode.Default.Messagecenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.dordanix.android.R;

import com.batch.android.BatchInboxNotificationContent;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterMessageCenter extends RecyclerView.Adapter<AdapterMessageCenter.ViewHolder> {

    private List<BatchInboxNotificationContent> mData;

    public AdapterMessageCenter(List<BatchInboxNotificationContent> mDataset) {
        mData = mDataset;
    }

    @Override
    public AdapterMessageCenter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false);

        ViewHolder vh = new ViewHolder(v);
        vh.mtvTitle = v.findViewById(R.id.tvPushTitle);
        vh.mtvContent = v.findViewById(R.id.tvPushText);
        vh.mtvDate = v.findViewById(R.id.tvPushDate);

        return vh;
    }

    @Override
    public void onBindViewHolder(AdapterMessageCenter.ViewHolder holder, int position) {
        BatchInboxNotificationContent item = mData.get(position);

        holder.mtvTitle.setText(item.getTitle());
        holder.mtvContent.setText(item.getBody());
        // Uses the default locale: day.month.four-digit year, a comma, then 24-hour hours and
        // minutes; a new formatter is built on every bind.
        String date = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(item.getDate());
        holder.mtvDate.setText(date);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mtvTitle;
        public TextView mtvContent;
        public TextView mtvDate;

        /**
         * The three text view fields are assigned by onCreateViewHolder right after construction,
         * not here.
         */
        public ViewHolder(View v) {
            super(v);
        }

    }

}
