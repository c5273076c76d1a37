/*
 * Shows another user's music page, described by a UserCatalog passed as the argument "data", with
 * a cover, a title, a subtitle counting audios and albums, and a list of audios and playlists.
 * onCreateView binds the views and either reuses the restored data field or calls loadAudios.
 * loadAudios fetches the page through App.vkApi.getMusicPageByOwner, using an owner id parsed from
 * the catalog URL. Both paths build the subtitle the same way and fall back to the catalog's own
 * subtitle when any part of the page is null. Pull-to-refresh calls loadAudios again.
 */
package ru.dralerix.vku.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.State;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;

import java.math.BigDecimal;
import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Image;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

import unnamed.AudioAddHost;
import unnamed.FragmentNavigator;
import unnamed.FriendAudiosScrollListener;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendAudiosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public RecyclerView recyclerView;
	public SimpleDraweeView coverImage;
	public TextView titleView, subtitleView;
	public ImageButton backButton, scrollTopButton;
	public Context context;
	public Activity activity;
	public Bundle arguments;
	public boolean loaded = false;
	public SwipeRefreshLayout refreshLayout;
	public UserCatalog userCatalog;
	public AppBarLayout appBarLayout;

	/**
	 * Page kept across recreation by the generated StateSaver; when it is non-null, onCreateView
	 * skips the network load.
	 */
	@State
	public MusicPage data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_audios, container, false);
		FragmentNavigator.restoreState(this, savedInstanceState);
		context = getContext();
		activity = getActivity();
		this.arguments = getArguments();
		coverImage = view.findViewById(R.id.imageView);
		appBarLayout = view.findViewById(R.id.appbar);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		recyclerView = view.findViewById(R.id.list);
		titleView = view.findViewById(R.id.titleView);
		subtitleView = view.findViewById(R.id.subtitleView);
		backButton = view.findViewById(R.id.backButton);
		scrollTopButton = view.findViewById(R.id.scrollButton);

		// The subtitle starts invisible and fades in over 350 ms once the counts are set.
		subtitleView.setAlpha(0f);

		// Back is passed to the activity captured above; a NullPointerException is printed instead
		// of thrown.
		backButton.setOnClickListener(v -> { try { activity.onBackPressed(); } catch (NullPointerException e) { e.printStackTrace(); } });
		// Expands the app bar with animation and jumps the list back to its first item.
		scrollTopButton.setOnClickListener(v -> {
			App.expandAppBar(appBarLayout, true);
			recyclerView.scrollToPosition(0);
		});

		recyclerView.setOnScrollListener(new FriendAudiosScrollListener(this));

		refreshLayout.setOnRefreshListener(this);

		if (this.arguments != null) userCatalog = (UserCatalog) this.arguments.getSerializable("data");

		// Uses the catalog's first image as the cover when there is one, and a bundled drawable
		// otherwise.
		if (userCatalog != null && userCatalog.getImage().size() > 0) {
			coverImage.setImageURI(((Image) userCatalog.getImage().get(0)).getUrl());
		} else {
			coverImage.setActualImageResource(R.drawable.music_playlists);
		}

		if (data != null) {
			try {
				StringBuilder subtitle = new StringBuilder();

				// Example: 5 audios and 2 playlists give the audios_count plural, then ", ", then
				// the albums_count plural; with 0 playlists only the audios part appears and there
				// is no comma. Each count is turned into an exact int for plural selection.
				if (data.getResponse().getAudios().getCount() != 0) {
					subtitle.append(context.getResources().getQuantityString(R.plurals.audios_count,
							(new BigDecimal(data.getResponse().getAudios().getCount())).intValueExact(), data
							                                                                                              .getResponse().getAudios().getCount()));
				}

				if (data.getResponse().getAudios().getCount() != 0 && data.getResponse().getPlaylists().
						                                                                                                       getCount() != 0)
					subtitle.append(", ");

				if (data.getResponse().getPlaylists().getCount() != 0) {
					subtitle.append(context.getResources().getQuantityString(R.plurals.albums_count,
							(new BigDecimal(data.getResponse().getPlaylists().getCount())).intValueExact(), data
							                                                                                               .getResponse().getPlaylists().getCount()));
				}
				subtitleView.setText(subtitle.toString());
				subtitleView.animate().alpha(1f).setDuration(350).start();
			} catch (NullPointerException e) {
				subtitleView.setText(userCatalog.getSubtitle());
			}

			// Items fade in over 250 ms.
			AlphaInAnimationAdapter audiosAdapter = new AlphaInAnimationAdapter(new AudioAddHost(context, data));
			audiosAdapter.setDuration(250);
			recyclerView.setAdapter(audiosAdapter);
			refreshLayout.setRefreshing(true);
			refreshLayout.setRefreshing(false);
		} else loadAudios();

		titleView.setText(userCatalog.getTitle());

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		try {
			FragmentNavigator.saveState(this, bundle);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The owner id is the last URL segment containing "audios" with that word removed. For
	 * example, "catalog/audios123" gives "123", and a URL with no such segment leaves the id
	 * empty.
	 */
	public final void loadAudios() {
		refreshLayout.setRefreshing(true);
		String userId = "";
		for (String s : userCatalog.getUrl().split("/")) if (s.contains("audios")) userId = s.replace("audios", "");
		App.vkApi.getMusicPageByOwner(1, userId, 3, 1, 0, 0, 0, App.getAccessToken(getContext()), Locale.getDefault().getLanguage(), "5.91").enqueue(new Callback<MusicPage>() {
			@Override
			public void onResponse(Call<MusicPage> call, Response<MusicPage> response) {
				// The body can be null, and then the subtitle code below throws a
				// NullPointerException that is caught, so the catalog subtitle is shown.
				data = response.body();
				try {
					StringBuilder subtitle = new StringBuilder();
					if (data.getResponse().getAudios().getCount() != 0) {
						subtitle.append(context.getResources().getQuantityString(R.plurals.audios_count,
								(new BigDecimal(data.getResponse().getAudios().getCount())).intValueExact(), data
								                                                                                              .getResponse().getAudios().getCount()));
						if (data.getResponse().getPlaylists().getCount() != 0) subtitle.append(", ");
					}
					if (data.getResponse().getPlaylists().getCount() != 0) {
						subtitle.append(context.getResources().getQuantityString(R.plurals.albums_count,
								(new BigDecimal(data.getResponse().getPlaylists().getCount())).intValueExact(), data
								                                                                                               .getResponse().getPlaylists().getCount()));
					}
					subtitleView.setText(subtitle.toString());
					subtitleView.animate().alpha(1f).setDuration(350).start();
				} catch (NullPointerException e) {
					subtitleView.setText(userCatalog.getSubtitle());
				}

				// When the fragment is detached, getContext() is null and the adapter is left as
				// it was.
				if (getContext() != null) {
					AnimationAdapter audiosAdapter;
					// A full adapter is built only when the audios and playlists sections and both
					// item lists are all non-null; otherwise AudioAddHost is given null.
					if (data != null && data.getResponse() != null &&
							    data.getResponse().getAudios() != null && data.getResponse().getAudios().getItems() != null &&
							    data.getResponse().getPlaylists() != null && data.getResponse().getPlaylists().getItems() != null) {
						audiosAdapter = new AlphaInAnimationAdapter(new AudioAddHost(getContext(), data));
					} else {
						audiosAdapter = new AlphaInAnimationAdapter(new AudioAddHost(getContext(), null));
					}

					audiosAdapter.setDuration(250);
					recyclerView.setAdapter(audiosAdapter);
				}
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Call<MusicPage> call, Throwable t) {
				refreshLayout.setRefreshing(false);
				if (getContext() != null) {
					AnimationAdapter audiosAdapter = new AlphaInAnimationAdapter(new AudioAddHost(getContext(), null));

					audiosAdapter.setDuration(250);
					recyclerView.setAdapter(audiosAdapter);
				}
			}
		});

	}

	@Override
	public void onRefresh() {
		loadAudios();
	}
}
