/*
 * Posts a list to the view model: kind 0 goes to selectedIdsLiveData as Long ids, as SaveOrderTask
 * does with its inserted ids, and any other kind goes to projectsLiveData as DraftItems.
 */
package app.data;

import java.util.List;

import app.draft.DraftItem;

public final class ListDispatchTask<T> implements Runnable {
    public final int kind;
    public final List<T> items;
    public final MediaViewModel viewModel;

    public ListDispatchTask(MediaViewModel viewModel, List<T> items,int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public void run() {
        switch (kind){
            case 0:
                postSelectedIds();
                break;
            default:
                postProjects();
                break;
        }
    }
    private void postSelectedIds(){
        MediaViewModel viewModel = this.viewModel;
        List<T> itemIds = this.items;
        // Unchecked cast: a wrong element type is not caught here, only where the list's items are
        // later read.
        viewModel.selectedIdsLiveData.postValue((List<Long>)itemIds);
    }
    private void postProjects(){
        MediaViewModel viewModel = this.viewModel;
        List<T> projects = this.items;
        viewModel.projectsLiveData.postValue((List<DraftItem>)projects);
    }
}
