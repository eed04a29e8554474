/*
 * Shows the message-center screen; onCreateView only inflates fragment_messagecenter and returns
 * it.
 */
package at.dordanix.android.AppMode.Default.Messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.dordanix.android.R;

import com.batch.android.BatchInboxNotificationContent;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessageCenter extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts as an empty list of Batch inbox notifications, the element type AdapterMessageCenter
     * displays.
     */
    private List<BatchInboxNotificationContent> data = new ArrayList<BatchInboxNotificationContent>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_messagecenter, container, false);
    }
}
