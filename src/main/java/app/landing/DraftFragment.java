/*
 * Shows saved drafts in a RecyclerView and keeps that list in step with the activity-scoped
 * MediaViewModel. onAttach stores the host, which must implement ActivityResultCallback2, and
 * onViewCreated also needs it to be an Activity and ViewModelStoreOwner. onViewCreated then builds
 * the view model, layout manager and adapter that onResume and onPause rely on. Each resume
 * installs a new projects LiveData, queues a DispatchTask on the view model's executor and
 * observes with DraftListObserver, which refills items and scrolls. onPause saves the first fully
 * visible position in pendingScrollPosition so that observer can return to it.
 */
package app.landing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.DispatchTask;
import app.callbacks.ActivityResultCallback2;
import app.callbacks.ClipManager;
import app.callbacks.ItemListener;
import app.data.MediaViewModel;
import app.draft.DraftEditDialog;
import app.draft.DraftItem;
import app.ui.adapters.LandingPageAdapter;

import com.galdafen.addmusictovideo.R;

import java.util.ArrayList;

/**
 * Fragment displaying the list of saved drafts.
 */
public class DraftFragment extends Fragment implements ItemListener, ClipManager {
    public MediaViewModel viewModel;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public LandingPageAdapter adapter;
    private final ArrayList<DraftItem> used = new ArrayList<>();
    /**
     * Shared by reference with the adapter built in onViewCreated; DraftListObserver clears and
     * refills it in place rather than replacing it, so the adapter keeps seeing the current
     * drafts.
     */
    public ArrayList<DraftItem> items = new ArrayList<>();
    public ConstraintLayout emptyStateLayout;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView addButton;
    public View rootView;
    public ActivityResultCallback2 host;
    public LinearLayoutManager layoutManager;
    /**
     * -1 means there is no position to restore; any other value is used and then reset to -1 by
     * DraftListObserver on its next update.
     */
    public int pendingScrollPosition = -1;
    public static final int DEFAULT_POSITION = 0;
    public Context hostContext;

    /** Hides the empty state when {@code items} are present, shows it otherwise. */
    public void updateEmptyState() {
        // INVISIBLE rather than GONE keeps the empty-state layout's space in the hierarchy while
        // drafts are shown.
        if (!items.isEmpty()) {
            emptyStateLayout.setVisibility(View.INVISIBLE);
        } else emptyStateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (ActivityResultCallback2) context;
        hostContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the shared dialog instance
        if (DraftEditDialog.instance == null) {
            DraftEditDialog.instance = new DraftEditDialog((Activity) hostContext);
        }
        DraftEditDialog.instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This returns RecyclerView.NO_POSITION, which is -1, when no row is fully visible, so
        // that case lands on the same no-restore value.
        int currentItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        pendingScrollPosition = currentItemPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh LiveData per resume means only the observer added below is on it; observers from
        // earlier resumes stay attached to the replaced objects.
        viewModel.projectsLiveData = new MutableLiveData<>();
        viewModel.executor.execute(new DispatchTask(viewModel, hostContext, 1));
        // With the fragment as lifecycle owner, updates are delivered only while it is at least
        // started, and the observer is removed when it is destroyed.
        viewModel.projectsLiveData.observe(this, new DraftListObserver(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        backButton = rootView.findViewById(R.id.landing_draft_back);
        addButton = rootView.findViewById(R.id.landing_page_draft_add_iv);
        emptyStateLayout = rootView.findViewById(R.id.draft_screen_blank);
        recyclerView = rootView.findViewById(R.id.landing_page_draft_rv);
        titleText = rootView.findViewById(R.id.landing_page_draft_title_text);
        descriptionText = rootView.findViewById(R.id.landing_page_draft_description_text);

        titleText.setText("No Project Yet!!");
        descriptionText.setText("You don't have any Created Design.\nTo create one Tap Plus Button.");

        backButton.setOnClickListener(new ShowHomeClickListener(this));
        addButton.setOnClickListener(new OpenPickerClickListener(this));

        // Scoped to the host activity, so every fragment of that activity asking this way gets the
        // same MediaViewModel.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) hostContext, new ViewModelProvider.AndroidViewModelFactory(((Activity) hostContext).getApplication())).
                get(MediaViewModel.class);
        layoutManager = new LinearLayoutManager(hostContext);
        // Reverse layout places index 0 at the bottom, so the last index, which DraftListObserver
        // scrolls to by default, sits at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LandingPageAdapter(hostContext, items, this, DraftFragment.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft, container, false);
    }
}
