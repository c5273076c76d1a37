package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.R;

public class ChangelogFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    @Override
    public void D() {
        // flag the base lifecycle method would set
        G = true;
        // Dock item 10 is checked only when isPermissionGranted accepts id 10. Otherwise no dock
        // item stays checked.
        if (FragmentNavigator.isPermissionGranted(l(), 10)) {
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
        recyclerView.setLayoutManager(new GridLayoutManager(h(), 1));

        swipeRefresh.setEnabled(true);
        // The spinner shows from the start, before any changelog data has arrived.
        swipeRefresh.setRefreshing(true);

        DatabaseInstance instance = DatabaseInstance.getInstance();
        // Initialize runs before instance.root is used to build the node below.
        instance.initialize();
        // The listener receives this fragment so it can fill the list and refresh views.
        new DatabaseNode(instance.root, Constants.ROOT).child("changelogs").addValueEventListener(new ChangelogListener(this));
        
    }
}
