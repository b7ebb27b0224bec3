/*
 * Posts a list to one of two LiveData fields of the view model: kind 0 goes to tracksLiveData as
 * PlayPoints, any other kind to itemsLiveData as AudioInfos.
 */
package app.data;

import java.util.List;

import app.draft.db.PlayPoint;
import app.model.AudioInfo;

public final class ListDispatchAltTask<T> implements Runnable {
    public final int kind;
    public final List<T> items;
    public final MediaViewModel viewModel;
    public ListDispatchAltTask(MediaViewModel viewModel, List<T> items,int kind){
        this.kind = kind;
        this.viewModel = viewModel;
        this.items = items;
    }
    @Override
    public void run() {
        switch (kind){
            case 0:
                postTracks();
                break;
            default:
                postItems();
                break;
        }
    }
    private void postTracks(){
        MediaViewModel viewModel = this.viewModel;
        List<T> tracks = this.items;
        // The cast is unchecked, so nothing verifies the element type here; the caller must pair
        // kind 0 with a PlayPoint list, as ItemListTask does.
        viewModel.tracksLiveData.postValue((List<PlayPoint>)tracks);
    }
    private void postItems(){
        MediaViewModel viewModel = this.viewModel;
        List<T> items = this.items;
        viewModel.itemsLiveData.postValue((List<AudioInfo>)items);
    }
}
