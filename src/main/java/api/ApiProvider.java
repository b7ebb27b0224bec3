package api;

import com.galdafen.welvatix.models.SongListRootModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The music server's Retrofit service: the song list, with the asset base URL and the paths that
 * the album thumbnails, song thumbnails and song files are found under.
 */
public interface ApiProvider {

    @GET("songlist")
    Call<SongListRootModel> getSongList();
}
