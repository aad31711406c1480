package net.bravozo.ketruyenbenghe;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import net.bravozo.ketruyenbenghe.parser.Get_parser;
import net.bravozo.ketruyenchobe.R;

public class Watchyoutube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	int n, storyid,cateId;

	
	private String VIDEO = "";

	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	private Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because requestWindowFeature throws once content has
		// been set.
		setupScreen();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_youtube);
		

		b = getIntent().getExtras();

		// Expects the intent to carry extras; getInt gives 0 for a missing key, and that 0 is then
		// passed to the parser.
		storyid = b.getInt("idstory");

		cateId = b.getInt("idcate");
		// VIDEO has to be filled before initialize, because onInitializationSuccess loads whatever
		// VIDEO holds.
		geturl();
		// initializing video object
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(DEVELOPER_KEY, this);
	}

	private void setupScreen() {
		// requesting to turn the title OFF
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// making it full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// set to be always awake while using the app
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/*********************************** Loading Video ***************************************/

	// Loading the Video's url
	private void geturl() {
		Get_parser parser = new Get_parser();
	parser.get_page(storyid,cateId);
		// n starts at 0 and geturl runs once per onCreate, so this reads the first entry of
		// Lsturl.
		VIDEO = parser.Lsturl.get(n);

	n++;
	}

	/************************************ Video Listener ****************************************/

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		// Display a text if failed to load video
		Toast.makeText(this, "Lỗi Kết Nối! Vui lòng thử lại sau ^_^",
				Toast.LENGTH_LONG).show();
		// closing the video player if cannot load video
		finish();
	}

	/**
	 * Runs only after the player is ready; the id in VIDEO was set earlier by geturl.
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer ytplayer,
			boolean wasRestored) {

		// loading the video if successful
		ytplayer.loadVideo(VIDEO);
		// forcing full screen mode
		ytplayer.setFullscreen(true);

		// Setting the event listeners
		ytplayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

			@Override
			public void onVideoStarted() {

			}

			// Leaves the screen as soon as the single loaded video ends.
			@Override
			public void onVideoEnded() {
				// closing playyoutube after the video finished
				finish();
			}

			@Override
			public void onLoading() {

			}

			@Override
			public void onLoaded(String videoId) {

			}

			@Override
			public void onError(YouTubePlayer.ErrorReason reason) {
			}

			@Override
			public void onAdStarted() {

			}
		});
	}

}
