package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.R;

public class ChangelogFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ValueEventListener changelogListener;
    @Override
    public void onResume() {
        // flag the base lifecycle method would set
        super.onResume();
        // Dock item 10 is checked only when isPermissionGranted accepts id 10. Otherwise no dock
        // item stays checked.
        if (FragmentNavigator.isInDock(requireContext(), 10)) {
            MainActivity.checkDockItem(10);
        } else {
            MainActivity.uncheckAllDockItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_changelog, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        swipeRefresh.setEnabled(true);
        // The spinner shows from the start, before any changelog data has arrived.
        swipeRefresh.setRefreshing(true);

        FirebaseDatabase instance = FirebaseDatabase.getInstance();
        // Initialize runs before instance.root is used to build the node below.
        // The listener receives this fragment so it can fill the list and refresh views.
        changelogListener = instance.getReference().child("changelogs").addValueEventListener(new ChangelogListener(this));
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener goes with the views it fills; onViewCreated adds a new one for the next views.
        FirebaseDatabase.getInstance().getReference().child("changelogs").removeEventListener(changelogListener);
    }
}
