/*
 * Shows a stored story one page image at a time and plays each page's audio, moving between pages
 * by swipe, by the back and next buttons, or when a page's audio ends while playback is on. The
 * index i is shared by the image list and the audio list, so the image and audio for one index
 * stay paired. readPage and playing each build a fresh StoryPlay from the name and page count in
 * the intent. countplay and countsound are counters whose parity records pause and mute, and
 * playing checks them every time a page loads.
 */
package net.bravozo.ketruyenbenghe.autoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import net.bravozo.ketruyenbenghe.MyApp;
import net.bravozo.ketruyenchobe.R;

public class PageReader extends MyApp implements View.OnClickListener {
	/**
	 * i is the zero-based current page and the index into both filepad and padAudio.
	 */
	int Countpage, i;
	Bitmap bitmap;
	StoryPlay storyReader;
	MediaPlayer mediaPlayer;
	String Name, page, count;
	ImageButton btn_back, btn_next;
	Button btn_play, btn_sound;
	ImageView img_Page;
	List<String> padAudio;
	List<String> filepad;
	Bundle b;
	/**
	 * Both counters start odd, meaning playing and sound on; each press of the matching button
	 * adds one, so an even value means paused or muted.
	 */
	int countplay = 1, countsound = 1;
	final Context context = this;

	@Override
	protected void onPause() {
		// Paused, not stopped, so that a tap on coming back can start the audio again.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		btn_play.setBackgroundResource(R.drawable.play);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the native player; the field must not be used after this.
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_reader);
		// Must run first, because Name and Countpage feed every StoryPlay that playing and
		// readPage build.
		getExtras();
		setupScreen();
		setupButton();
		playing();
		readPage();
	}

	private void getExtras() {

		b = getIntent().getExtras();
		Name = b.getString("name");
		count = b.getString("count");
		// The page count arrives as a string; a non-numeric value throws NumberFormatException
		// here, before any view is set up.
		Countpage = Integer.parseInt(count);

	}

	private void setupButton() {
		img_Page = (ImageView) findViewById(R.id.imgView);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_next = (ImageButton) findViewById(R.id.btn_next);
		btn_play = (Button) findViewById(R.id.btn_pause);
		btn_sound = (Button) findViewById(R.id.btn_sound);
		img_Page.setOnTouchListener(otl);
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_sound.setOnClickListener(this);
		// Replaces otl set above, so touches on the page image go to MyOnTouchListener.
		img_Page.setOnTouchListener(MyOnTouchListener);
	}

	// Touch listener that leaves the event unhandled
	View.OnTouchListener otl = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			return false;
		}
	};

	// this listener used for flipping the screen (back and forth)
	View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {
		// Start and end x coordinates of one gesture, kept between the DOWN and UP events.
		float x1 = -1, x2 = -1;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int MIN_DISTANCE = 150;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				x1 = event.getX();
				break;

			case MotionEvent.ACTION_UP:

				x2 = event.getX();
				// A positive deltaX means the finger moved right. Example: down at x=100 and up at
				// x=300 gives 200, over 150, so the previous page is shown; up at x=180 gives 80
				// and counts as a tap.
				float deltaX = x2 - x1;
				if (deltaX > 0 && deltaX > MIN_DISTANCE) {

					Log.d("MOVEMENT", "Right to left");
					mediaPlayer.stop();
					backpage();
				}
				// Swipe from Right to Left
				else if (deltaX < 0 && Math.abs(deltaX) > MIN_DISTANCE) {

					Log.d("MOVEMENT", "Left to Right");
					mediaPlayer.stop();
					nextpage();

				}

				else {
					Log.d("MOVEMENT", "Position old -> new: " + x1 + " -> "
							+ x2);

					// A short movement toggles playback like the play button does, but leaves
					// countplay unchanged.
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						btn_play.setBackgroundResource(R.drawable.play);
					} else {
						mediaPlayer.start();
						btn_play.setBackgroundResource(R.drawable.pause);
					}

				}
				break;

			}
			// Consumes every event, so the ACTION_UP of a gesture reaches this listener after its
			// ACTION_DOWN.
			return true;
		}

	};

	private void setupScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void playing() {
		StoryPlay str = getAudio();
		padAudio = str.getLstAudio();
		// Storage is rescanned for audio files on every page change.
		String url = padAudio.get(i);

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(url);
			// prepare is synchronous, so the file is loaded before start is called.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// While paused or muted the audio is started and then paused at once; only when both
			// counters are odd is a completion listener set, so a finished page moves on to the
			// next one.
			if (countplay % 2 == 0 || countsound % 2 == 0) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						nextpage();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void nextpage() {

		try {
			// On the last index the reader closes instead of moving on.
			if (i == filepad.size() - 1) {
				finish();
				Toast.makeText(this, "Hết Chuyện ^^", Toast.LENGTH_LONG).show();
			} else {
				// readPage runs before playing, so the image and the audio switch to the same
				// index.
				i++;
				readPage();
				playing();
			}
		} catch (Exception e) {

		}
	}

	private void backpage() {

		try {
			// already on the first page
			if (i == 0) {
				// On the first page nothing moves; only the back button is shown, and the stopped
				// audio is prepared again so that it can start.
				mediaPlayer.prepare();
				btn_back.setVisibility(View.VISIBLE);
			} else {
				i--;
				readPage();
				playing();
			}
		} catch (Exception e) {

		}
	}

	private void readPage() {
		try {

			img_Page = (ImageView) findViewById(R.id.imgView);
			storyReader = getStory();
			// The list is rebuilt on every call; if the path cannot be decoded, bMap is null and
			// the view is cleared.
			filepad = storyReader.getLstImagepage();

			page = filepad.get(i);
			Bitmap bMap = BitmapFactory.decodeFile(page);
			img_Page.setImageBitmap(bMap);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private StoryPlay getStory() {
		// Both helpers use the same name and count, and each loads only the list it returns.
		StoryPlay str = new StoryPlay(Name, Countpage);
		str.loadpage();
		return str;
	}

	private StoryPlay getAudio() {
		StoryPlay str = new StoryPlay(Name, Countpage);
		str.loadaudio();

		return str;
	}

	// User clicks the back button
		@Override
		public void onBackPressed() {
			clickExit();
		}

		// Stop the audio and close the reader
		private void clickExit() {
			// Stops the audio so it does not keep playing after the activity closes.
			mediaPlayer.stop();
			finish();
		}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			// The stopped player is either replaced by playing on a page change or prepared again
			// by backpage on the first page.
			mediaPlayer.stop();
			backpage();
			break;
		case R.id.btn_next:
			mediaPlayer.stop();
			nextpage();
			break;
		case R.id.btn_sound:
			if (v.getId() == btn_sound.getId()) {
				// Parity decides the state: going from 1 to 2 pauses and shows sound off, and
				// going from 2 to 3 resumes.
				countsound++;
				if (countsound % 2 == 0) {
					try {
						mediaPlayer.pause();
						btn_sound.setBackgroundResource(R.drawable.sound_off);
					} catch (Exception e) {
					}

				} else {
					try {
						mediaPlayer.start();
						btn_sound.setBackgroundResource(R.drawable.sound_on);
					} catch (Exception e) {

					}

				}

			}

			break;
		case R.id.btn_pause:

			if (v.getId() == btn_play.getId()) {
				// Same parity toggle as the sound button: an even value pauses, an odd value
				// resumes.
				countplay++;
				if (countplay % 2 == 0) {
					try {
						mediaPlayer.pause();
						btn_play.setBackgroundResource(R.drawable.play);
					} catch (Exception e) {
					}

				} else {
					try {
						mediaPlayer.start();
						btn_play.setBackgroundResource(R.drawable.pause);
					} catch (Exception e) {

					}

				}

			}

			break;
		default:
			break;
		}

	}
}
