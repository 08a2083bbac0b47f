/*
 * Takes a question, typed or spoken, searches public Facebook posts for it in the background, and
 * lists each post that has a message. Picking a row opens a details panel over the dimmed main
 * screen, where the post can be read aloud, its poster's picture and profile opened, or the post
 * shared to the user's own wall. Three values saved through Configs (access token, user ID and the
 * voice-data flag) are read in onCreate and written back by the login and TTS-check paths, so
 * later launches reuse them. Results from other activities all arrive in onActivityResult and are
 * split by request code: voice recognition fills a spinner, the TTS check sets the flag and may
 * create the speech engine, and anything else goes to the login manager. When no token is stored,
 * sharing takes two presses: the first logs in and fetches the user ID, the second posts.
 */
package com.elmerix.facebooktalker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.facebook.android.apicall.GraphApi;
import com.easy.facebook.android.data.User;
import com.easy.facebook.android.error.EasyFacebookError;
import com.easy.facebook.android.facebook.FBLoginManager;
import com.easy.facebook.android.facebook.Facebook;
import com.easy.facebook.android.facebook.LoginListener;
import com.restfb.exception.FacebookNetworkException;
import com.restfb.exception.FacebookOAuthException;
import com.restfb.types.Post;
import com.elmerix.facebooktalker.config.Configs;
import com.elmerix.facebooktalker.config.PreferenceItemNames;
import com.elmerix.facebooktalker.util.DateTimeUtil;
import com.elmerix.facebooktalker.util.DialogUtil;
import com.elmerix.facebooktalker.util.FacebookUtil;
import com.elmerix.facebooktalker.util.IntentRequestCodes;
import com.elmerix.facebooktalker.util.TTSUtil;
import com.elmerix.facebooktalker.util.VoiceRecognitionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements LoginListener so that FBLoginManager can report back through loginFail, logoutSuccess
 * and loginSuccess.
 */
public class FacebookTalkerActivity extends Activity implements LoginListener {
		
	private final String LOG_TAG = FacebookTalkerActivity.class.getSimpleName();
	
	/**
	 * Shared by all four AsyncTasks below; each one assigns its own dialog here in onPreExecute
	 * and dismisses it in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	
	private ImageButton imageButtonStartTalk = null;
	private ImageButton imageButtonFindAnswer = null;
	private EditText editTextQuestion = null;
	private ListView listViewAnswers = null;
	private Button buttonQuitApp = null;
	private Spinner spinnerQuestions = null;
	private Spinner spinnerQuestionHistory = null;
	private ImageButton imageButtonInstallVoiceData = null;
	
	private RelativeLayout relativeLayoutBase = null;
	private RelativeLayout relativeLayoutDetails = null;
	private Button buttonReadOutPost = null;
	private Button buttonDismiss = null;
	private TextView textViewPost = null;
	private ImageView imageViewProfilePicture = null;
	private TextView textViewPostedAt = null;
	private TextView textViewGoToProfilePage = null;
	private Button buttonStopReading = null;
	private Button buttonShare = null;
	
	private TextToSpeech tts = null;
	
	/**
	 * Holds only the posts that became list rows, in row order, so a list position indexes it
	 * directly. Each search replaces it with a new list.
	 */
	private List<Post> searchedPosts = new ArrayList<Post>();
	
	/**
	 * Set by the list click handler before the details panel becomes visible; the profile picture
	 * and profile link handlers read its poster ID.
	 */
	private Post selectedPost = null;
	
	private FBLoginManager fbManager = null;
	
	/**
	 * An empty string means not logged in. The share handler tests for "" to choose between
	 * starting a login and posting.
	 */
	private String facebookAccessToken = "";
	private String facebookUserID = "";
	
	/**
	 * Gates the read-out button. It starts from the saved value and is updated when the TTS data
	 * check returns.
	 */
	private boolean voiceDataInstalled = false;
	
	/**
	 * Newest entry first, because every search inserts at index 0. Repeated questions are added
	 * again.
	 */
	private List<String> questionHistory = new ArrayList<String>();
	
	private PopupWindow popupWindowRecommendedApps = null;
	private CheckBox checkBoxDoNotShowAgain = null;
	private Button buttonDismissRecommendedAppsWindow = null;
	private ImageView imageViewYouTubeUpPlus = null;
	private TextView textViewYouTubeUpPlus = null;
	private ImageView imageViewFacebookVideoPlus = null;
	private TextView textViewFacebookVideoPlus = null;
	private ImageView imageViewCompanyLogo = null;
	private ImageView imageViewCompanyLogoSmall = null;
	
	/**
	 * Built once in onCreate; each press of Share creates and shows a new dialog from it.
	 */
	private AlertDialog.Builder confirmShareDialogBuilder = null;
	
	/**
	 * Set by loginSuccess and read by LoadFacebookUserTask to call the Graph API.
	 */
	private Facebook facebook = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        facebookAccessToken = Configs.getConfigItemByName(this, PreferenceItemNames.facebookAccessToken);
        facebookUserID = Configs.getConfigItemByName(this, PreferenceItemNames.facebookUserID);
        // Boolean.valueOf gives true only for "true" (ignoring case), so an unset or empty
        // preference reads as false.
        voiceDataInstalled = Boolean.valueOf(Configs.getConfigItemByName(this, PreferenceItemNames.voiceDataInstalled));
        
        // The check result arrives later in onActivityResult under CHECK_TTS_DATA. The
        // voiceDataInstalled value read above is the one saved by an earlier run, and that saved
        // value decides below whether tts is created at start. A check that passes creates it too.
        checkVoiceDataInstallation();
        
        // App Widgets
        
        relativeLayoutBase = (RelativeLayout)findViewById(R.id.relativeLayoutBase);
        
        listViewAnswers = (ListView)findViewById(R.id.listViewAnswers);
        listViewAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Safe only because onPostExecute of the search task adds to searchedPosts exactly
				// the posts it turns into rows.
				selectedPost = searchedPosts.get(position);
				
				// The details text is the row text "<name> said: <message>", not the raw message,
				// so read-out and sharing include the poster's name.
				String selectedString = ((TextView) view).getText().toString();
				
				// Resets the scroll so that a new post starts at its top even after a long post
				// was scrolled down.
				textViewPost.scrollTo(0, 0);
				textViewPost.setText(selectedString);
				textViewPostedAt.setText("Posted at " + DateTimeUtil.getTimeString(selectedPost.getUpdatedTime()));
				relativeLayoutDetails.setVisibility(View.VISIBLE);
				
				// Load profile picture from Facebook Graph API
				LoadImageTask loadImageTask = new LoadImageTask();
				// Fetches the poster's picture from the Graph API picture endpoint for their ID;
				// LoadImageTask puts it into imageViewProfilePicture.
				loadImageTask.execute("https://graph.facebook.com/" + selectedPost.getFrom().getId() + "/picture");
				
				Animation myAnim = AnimationUtils.loadAnimation(FacebookTalkerActivity.this, R.anim.fadein);
				relativeLayoutDetails.startAnimation(myAnim);

				// Dims the main screen and blocks its controls while the panel is open; the
				// Dismiss button reverses this.
				disableMainScreenWidgets();
				
				String doNotShowRecommendedAppsDialog = Configs.getConfigItemByName(FacebookTalkerActivity.this, PreferenceItemNames.doNotShowRecommendedAppsDialog);
				
				// An empty value means the choice was never saved, so the popup keeps appearing on
				// every post click until the box is ticked.
				if(doNotShowRecommendedAppsDialog.equals("") || doNotShowRecommendedAppsDialog.equals("false")){
					showRecommendedAppsDialog();
				}				
			}        	
        });        
        
        imageButtonStartTalk = (ImageButton)findViewById(R.id.imageButtonStartTalk);
        imageButtonStartTalk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try{
					// The recognised phrases come back in onActivityResult under VOICE_RECOGNITION
					// and fill spinnerQuestions.
					VoiceRecognitionUtil.startVoiceRecognitionActivity(FacebookTalkerActivity.this, IntentRequestCodes.VOICE_RECOGNITION, null, "What's in your mind?");
				}catch(ActivityNotFoundException anfe){
					DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Voice Recognization Not Supported", "Sorry, this device does not support voice recognization.");
				}				
			}        	
        });
        
        editTextQuestion = (EditText)findViewById(R.id.editTextQuestion);
        editTextQuestion.setSelected(true);
        editTextQuestion.setFocusable(true);
        editTextQuestion.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one press of Enter starts one search rather than
				// one for key down and one for key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN){ 
		            if ((keyCode == KeyEvent.KEYCODE_ENTER)){ 
		            	// Blank or whitespace-only input is ignored, but Enter is still consumed
		            	// by returning true.
		            	if(!editTextQuestion.getText().toString().trim().equals("")){
		            		hideKeyboard();
		            		// The untrimmed text is what goes into the history and into the
		            		// search.
		            		questionHistory.add(0, editTextQuestion.getText().toString());
		            		refreshSpinner(spinnerQuestionHistory, questionHistory);			            		
		            		findAnswer(editTextQuestion.getText().toString());	            		
		            	}	            	
		            	return true; 
		            }
				}				
				return false;
			}        	
        });
        
        imageButtonFindAnswer = (ImageButton)findViewById(R.id.imageButtonFindAnswer);
        imageButtonFindAnswer.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Same steps as the Enter key path: hide keyboard, record in history, search.
				if(!editTextQuestion.getText().toString().trim().equals("")){
					hideKeyboard();
					questionHistory.add(0, editTextQuestion.getText().toString());
            		refreshSpinner(spinnerQuestionHistory, questionHistory);
					findAnswer(editTextQuestion.getText().toString());
				}								
			}        	
        });
        
        buttonQuitApp = (Button)findViewById(R.id.buttonQuitApp);
        buttonQuitApp.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Speech is shut down before finishing so the engine does not keep running after
				// the screen closes.
				if(tts != null){
					tts.shutdown();
				}
	
				finish();
				
				// Try to kill the whole process for the app
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				try{
					activityManager.killBackgroundProcesses(getPackageName());
				}catch(NoSuchMethodError noSuchMethodError){
					// Do nothing
					// For APIs lower than 8
				}
			}        	
        });
        
        spinnerQuestions = (Spinner)findViewById(R.id.spinnerQuestions);
        spinnerQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
					int position, long id) {
				// Position 0 is the prompt row inserted in onActivityResult, so selecting it
				// neither fills the box nor searches.
				if(position != 0){
					String selectedText = parent.getItemAtPosition(position).toString();
					
					editTextQuestion.setText(selectedText);
					questionHistory.add(0, selectedText);
					refreshSpinner(spinnerQuestionHistory, questionHistory);
					findAnswer(selectedText);
				}				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				spinnerQuestions.setAdapter(null);
				spinnerQuestions.setVisibility(View.INVISIBLE);
			}        
        });
        
        spinnerQuestionHistory = (Spinner)findViewById(R.id.spinnerQuestionHistory);
        spinnerQuestionHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View selectedItemView,
					int position, long id) {
				// Selecting a history entry only copies it into the question box; the user must
				// still press search or Enter.
				String selectedText = parent.getItemAtPosition(position).toString();

				editTextQuestion.setText(selectedText);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}        	
        });
        
        imageButtonInstallVoiceData = (ImageButton)findViewById(R.id.imageButtonInstallVoiceData);
        imageButtonInstallVoiceData.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				// The install screen does not report back here; voiceDataInstalled changes only
				// when the next check in onCreate runs, hence the advice to restart the app.
				intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(intent);
			}        	
        });
        
        
        
        // ++++++++++++++++++++++++++++++++++++
        // Widgets for post details
        // -----------------------------------
        
        textViewPost = (TextView)findViewById(R.id.textViewPost);
        // Lets a post longer than the view be scrolled inside the TextView.
        textViewPost.setMovementMethod(new ScrollingMovementMethod());
        
        imageViewProfilePicture = (ImageView)findViewById(R.id.imageViewProfilePicture);
        imageViewProfilePicture.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the poster's profile page in a browser; selectedPost is always set by the
				// time the panel that holds this view is visible.
				intent.setData(Uri.parse("http://www.facebook.com/" + selectedPost.getFrom().getId()));
				startActivity(intent);					
			}        	
        });
        
        textViewPostedAt = (TextView)findViewById(R.id.textViewPostedAt);
        textViewGoToProfilePage = (TextView)findViewById(R.id.textViewGoToProfilePage);
        textViewGoToProfilePage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.facebook.com/" + selectedPost.getFrom().getId()));
				startActivity(intent);					
			}        	
        });        
        
        relativeLayoutDetails = (RelativeLayout)findViewById(R.id.relativeLayoutDetails);
        // Hidden at start; only a list click shows it.
        relativeLayoutDetails.setVisibility(View.INVISIBLE);
        
        buttonReadOutPost = (Button)findViewById(R.id.buttonReadOutPost);
        buttonReadOutPost.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Checks the flag rather than tts, so while the flag is false a tap shows the
				// install hint and speaks nothing.
				if(voiceDataInstalled){
					String post = textViewPost.getText().toString();
					TTSUtil.speakOutMessageWithGoogle(post);
				}else{
					DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Google Voice Data Not Available", "You didn't install Google voice data for speech synthesis yet. Plesae click the voice data button on the home screen to install it and restart the app.");
				}								
			}        	
        });
        
        buttonStopReading = (Button)findViewById(R.id.buttonStopReading);
        buttonStopReading.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(tts != null){
					// Stops current speech only; the engine stays ready for the next read-out.
					tts.stop();
				}				
			}        	
        });
        
        buttonDismiss = (Button)findViewById(R.id.buttonDismiss);
        buttonDismiss.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(tts != null){
					tts.stop();
				}
				
				// The panel is hidden first and then the fade-out animation runs on it.
				relativeLayoutDetails.setVisibility(View.INVISIBLE);
				
				Animation myAnim = AnimationUtils.loadAnimation(FacebookTalkerActivity.this, R.anim.fadeout);
	            relativeLayoutDetails.startAnimation(myAnim);
				
				enableMainScreenWidgets();
			}        	
        });
        
        buttonShare = (Button)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Nothing is posted here; posting happens only from the dialog's positive button.
				confirmShareDialogBuilder.create().show();
			}        	
        });
        
        imageViewCompanyLogoSmall = (ImageView)findViewById(R.id.imageViewCompanyLogoSmall);
        imageViewCompanyLogoSmall.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("http://www.corvant.example"));
	            startActivity(intent);
			}        	
        });
        
        confirmShareDialogBuilder = new AlertDialog.Builder(this);
        confirmShareDialogBuilder.setMessage("Are you sure you want to share this post to your wall on Facebook (You can delete it later)?");
        confirmShareDialogBuilder.setCancelable(false);
        confirmShareDialogBuilder.setNegativeButton("No, don't share", null);
        confirmShareDialogBuilder.setPositiveButton("I want to share", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
        		// With no token, this press only logs in (reusing a saved session if there is one)
        		// and posts nothing. LoadFacebookUserTask then tells the user to press Share
        		// again, which takes the else branch.
        		if(facebookAccessToken.equals("")){
            		String[] permissions = {
            			"user_status", 
            			"publish_stream", 
            			"read_stream",
            			"offline_access",
            			"status_update"
            		};
            		fbManager = new FBLoginManager(FacebookTalkerActivity.this, R.layout.main, Configs.getFacebookAppID(), permissions);
            		// A saved session is loaded without showing the login screen; either way the
            		// result reaches loginSuccess or loginFail.
            		if(fbManager.existsSavedFacebook()){
            			fbManager.loadFacebook();
            		}else{
            			fbManager.login();
            		}            		        			
        		}else{
        			// Parameter order is token, user ID, message, matching params[0..2] in
        			// PostToFacebookTask.doInBackground.
        			PostToFacebookTask task = new PostToFacebookTask();
        			// Wraps the details text, which already begins with "<name> said: ".
        			String message = "Hi my friends, I found something interesting posted by a Facebooker. Check out this: \n\n" + textViewPost.getText().toString();
        			message += "\n\n--Discovered by Corvant Facebook Talker";
        			task.execute(
        				new String[]{
        					facebookAccessToken, 
        					facebookUserID, 
        					message
        				}
        			);
        		}
			}
		});
        
        // Keep the soft keyboard hidden when the activity starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Uses the saved flag, not the result of the check started above. On a first run tts is
        // created when that check passes, in onActivityResult.
        if(voiceDataInstalled){
        	// tts stays null when the flag is false, so the Stop and Dismiss handlers check it
        	// before use.
        	tts = TTSUtil.initGoogleTTS(this);
        }else{
        	Toast.makeText(this, "You didn't install Google voice data for speech synthesis yet. Please install first.", Toast.LENGTH_LONG).show();
        }                
    }
    
    /**
     * Handles three kinds of result, told apart by request code: speech recognition, the TTS data
     * check, and any other code, which is treated as the login screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	if(requestCode == IntentRequestCodes.VOICE_RECOGNITION){
    		if(resultCode == RESULT_OK){
    			// Example: if the recogniser returns ["weather today", "whether today"], the
    			// spinner shows the prompt at 0 followed by both phrases, and picking position 1
    			// searches "weather today".
    			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    			matches.add(0, "-- Select what you have said --");
    			
    			ArrayAdapter<String> voiceRecognitionResultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, matches);
    			voiceRecognitionResultAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
    			spinnerQuestions.setAdapter(voiceRecognitionResultAdapter);
    			spinnerQuestions.setVisibility(View.VISIBLE);
    			// Opens the drop-down at once, so the user chooses a phrase without tapping the
    			// spinner first.
    			spinnerQuestions.performClick();
    		}
    		
    		super.onActivityResult(requestCode, resultCode, data);
    	}else if(requestCode == IntentRequestCodes.CHECK_TTS_DATA){
    		if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
    			// Saved so that the next launch creates tts straight away in onCreate.
    			voiceDataInstalled = true;
    			Configs.saveConfigItemByName(this, PreferenceItemNames.voiceDataInstalled, "true");
    			// Prevents a second engine when onCreate already created one from the saved flag.
    			if(tts == null){
    				tts = TTSUtil.initGoogleTTS(this);
    			}
    		}else{
    			// A failed check also clears the saved flag, so the next launch shows the install
    			// toast instead of creating tts.
    			voiceDataInstalled = false;
    			Configs.saveConfigItemByName(this, PreferenceItemNames.voiceDataInstalled, "false");
    			Toast.makeText(this, "Google voice data for speech synthesis is not installed yet. Please install it before you can have the app read out posts.", Toast.LENGTH_LONG).show();
    		}    		
    	}else{
        	// Any other request code is treated as the result of the
        	// FBLoginManager login screen. When data is null, nothing is passed on.
        	if(data != null){
        		fbManager.loginSuccess(data);
        	}
        }
    }
	
	/**
	 * With Back doing nothing, the quit button is the in-app way to leave this screen.
	 */
	public void onBackPressed(){
		// Do nothing (disable back button)
	}
	
	/**
	 * Each call starts a new search task; earlier tasks are not cancelled.
	 */
	private void findAnswer(String question){
		FacebookSearchTask facebookTask = new FacebookSearchTask();
		facebookTask.execute(new String[]{question});
	}
	
	/**
	 * Searches public posts for the question in params[0] off the UI thread, then rebuilds the
	 * list and searchedPosts on the UI thread.
	 */
	private class FacebookSearchTask extends AsyncTask<String, Void, List<Post>>{
		@Override
		protected void onPreExecute(){
			progressDialog = DialogUtil.showWaitingProgressDialog(FacebookTalkerActivity.this, ProgressDialog.STYLE_SPINNER, "Searching Facebook...");
		}
		
		@Override
		protected List<Post> doInBackground(String... params){
			// The search itself is delegated to FacebookUtil.getPublicPosts; this task only adds
			// the progress dialog and builds the list.
			return FacebookUtil.getPublicPosts(params[0]);
		}
		
		@Override
		protected void onPostExecute(List<Post> result){
			progressDialog.dismiss();
			
			// Only posts that are listed, so list positions match
			searchedPosts = new ArrayList<Post>();
			// The old rows are cleared before the result is checked, so an empty result leaves the
			// list empty.
			listViewAnswers.setAdapter(null);
			
			if(result.size() > 0){				
				List<String> postMessages = new ArrayList<String>();
				Iterator<Post> i = result.iterator();
				while(i.hasNext()){
					Post post = i.next();
					
					// Posts without a message are skipped. Example: three posts where the second
					// has no message give two rows, and row 1 maps to the third post.
					if(post.getMessage() != null){
						searchedPosts.add(post);
						postMessages.add(post.getFrom().getName() + " said: " + post.getMessage());
					}
				}				
				
				// The question box is cleared only when at least one post came back.
				editTextQuestion.setText("");
				listViewAnswers.setAdapter(new ArrayAdapter<String>(FacebookTalkerActivity.this, R.layout.list_item, postMessages));
    			Toast.makeText(FacebookTalkerActivity.this, "Click on any interested line to see full text.", Toast.LENGTH_LONG).show();
			}else{
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Great Achivement!", "Congratulations! You raised something that nobody has been talking about on Facebook!");
			}
		}
	}
	
	public void loginFail() {
		// Login outcomes only produce a toast; the token and user ID are set only on success.
		fbManager.displayToast("Login failed!");
	}

	public void logoutSuccess() {
		fbManager.displayToast("Logout success!");
	}
	
	/**
	 * Reached through fbManager, either after loginSuccess(data) in onActivityResult or after
	 * loadFacebook for a saved session.
	 */
	public void loginSuccess(Facebook fb) {
		facebook = fb;
		// The token is stored so that later launches skip the login step. The user ID is stored
		// once it has been fetched; if that fails, the token is cleared again.
		facebookAccessToken = facebook.getAccessToken();
		Configs.saveConfigItemByName(this, PreferenceItemNames.facebookAccessToken, facebook.getAccessToken());
		
		LoadFacebookUserTask task = new LoadFacebookUserTask();
		task.execute();
	}
	
	/**
	 * Fetches the logged-in user's account so that posting has a user ID. It takes no parameters
	 * and uses the facebook field set by loginSuccess.
	 */
	private class LoadFacebookUserTask extends AsyncTask<String, Void, User>{
		
		private String errorString = "";
		
		protected void onPreExecute(){
			progressDialog = DialogUtil.showWaitingProgressDialog(FacebookTalkerActivity.this, ProgressDialog.STYLE_SPINNER, "Loading information from Facebook...");
		}

		protected User doInBackground(String... params){
			GraphApi graphApi = new GraphApi(facebook);
			// A fresh User is returned when the call fails; onPostExecute does not read its result
			// and relies on errorString instead.
			User user = new User();
			
	    	try {
				user = graphApi.getMyAccountInfo();
				
				if(user == null){
					// With no account data, the Graph API alias "me" is stored as the user ID used
					// for posting.
					facebookUserID = "me";
				}else{
					facebookUserID = user.getId();
				}				
			} catch (EasyFacebookError e) {
				// A non-empty errorString is what onPostExecute treats as failure.
				errorString = e.getMessage();
			}
      
			return user;
		}
    
		protected void onPostExecute(User result){			
			progressDialog.dismiss();
			
			if (errorString.equals("")){
				// The ID is saved only on success, so the token and ID in preferences stay in
				// step.
				Configs.saveConfigItemByName(FacebookTalkerActivity.this, PreferenceItemNames.facebookUserID, facebookUserID);
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Login Completed", "You have successfully logged in to Facebook. Please click the \"Share\" button again to share the message to your wall on Facebook.");
			}else{
				// Clearing the token makes the next Share press start the login again instead of
				// posting.
				facebookAccessToken = "";
				Configs.saveConfigItemByName(FacebookTalkerActivity.this, PreferenceItemNames.facebookAccessToken, "");
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Login Failed", "Reason: " + errorString);
			}
		}
	}
	
	/**
	 * Posts params[2] using the token in params[0] and the user ID in params[1], and maps failures
	 * to a tag for onPostExecute. An empty facebookErrorString means success.
	 */
	private class PostToFacebookTask extends AsyncTask<String, Void, Void>{
		
		private String facebookErrorString = "";
		
		@Override
		protected void onPreExecute(){			
			progressDialog = DialogUtil.showWaitingProgressDialog(FacebookTalkerActivity.this, ProgressDialog.STYLE_SPINNER, "Sharing to Facebook...");
		}
		
		@Override
		protected Void doInBackground(String... params) {
			try{
				FacebookUtil.sendMessageToFacebook(params[0], params[1], params[2]);
			}catch(FacebookNetworkException e){
				// Only these two exception types are caught; the tag is matched by onPostExecute.
				facebookErrorString = "Network Error";
			}catch(FacebookOAuthException e){
				// These two message texts are mapped to the tags that onPostExecute checks. Any other
				// message is kept as it is.
				if(e.getMessage().contains("User not visible")){
					facebookErrorString = "User not visible";
				}else if(e.getMessage().contains("Duplicate status message")){
					facebookErrorString = "Duplicate status message";
				}else{
					facebookErrorString = e.getMessage();
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			// The null and isShowing checks guard dismiss, since the shared field may already hold
			// a dialog that is closed.
			if(progressDialog != null){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();					
				}
			}
			
			// The tests use contains, so a raw error message containing one of the tag phrases
			// also reaches that specific dialog.
			if(facebookErrorString.contains("Network Error")){
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Network Error", "A network error occurred. Please try again.");
			}else if(facebookErrorString.contains("User not visible")){
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Target Unavailable", "The person to whose wall you are posting a message is not your friend yet. Please go to Facebook.com to add the friend.");
			}else if(facebookErrorString.contains("Duplicate status message")){
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Duplicate Message", "You just wrote a duplicate message. Please write another one.");
			}else if(!facebookErrorString.equals("")){
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Share Failed", "Reason: " + facebookErrorString);
			}else{
				DialogUtil.showExceptionAlertDialog(FacebookTalkerActivity.this, "Share Completed", "You have successfully shared this post on your wall. You can go to take a look and edit.");
			}
		}
	}
	
	/**
	 * Downloads the image at the URL in params[0] into a Drawable for the profile picture view.
	 */
	private class LoadImageTask extends AsyncTask<String, Void, Drawable>{
		@Override
		protected void onPreExecute(){
			progressDialog = DialogUtil.showWaitingProgressDialog(FacebookTalkerActivity.this, ProgressDialog.STYLE_SPINNER, "Loading image from Facebook...");
        }
		
		@Override
		protected Drawable doInBackground(String... params) {
			String photoSource = params[0];
			try {
				URL myFileUrl = new URL (photoSource);
				// URL.getContent returns the response body as a stream here, which is read into a
				// Drawable and then closed.
				InputStream inputStream = (InputStream) myFileUrl.getContent();
				Drawable drawable = Drawable.createFromStream(inputStream, "image");
				inputStream.close();
				return drawable;
			}catch (MalformedURLException e) {}
			catch (IOException e) {}
			
			// Returned on a bad URL or a failed download; onPostExecute then leaves the previous
			// picture in place.
			return null;
		}
		
		@Override
		protected void onPostExecute(Drawable result){
			if(result != null){
				imageViewProfilePicture.setImageDrawable(result);
			}
			// The dialog is dismissed whether or not an image arrived.
			progressDialog.dismiss();
		}		
	}
	
	/**
	 * Builds a fresh adapter over the given list each time, so the spinner shows entries just
	 * inserted at index 0.
	 */
	private void refreshSpinner(Spinner spinner, List<String> strings){
		// Refresh the questions list for the user to choose
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FacebookTalkerActivity.this, android.R.layout.simple_spinner_item, strings);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner.setAdapter(null);
		spinner.setAdapter(adapter);
	}
	
	private void hideKeyboard(){
    	InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	// Hides the keyboard attached to the window of whichever view currently has focus.
    	inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   	
	}
	
	/**
	 * Dims the background and hides or disables the main controls while the details panel is open.
	 */
	private void disableMainScreenWidgets(){
	    relativeLayoutBase.setBackgroundColor(getResources().getColor(R.color.dimmedBackground));
	    listViewAnswers.setVisibility(View.INVISIBLE);
		editTextQuestion.setVisibility(View.INVISIBLE);
		imageButtonStartTalk.setEnabled(false);
		imageButtonFindAnswer.setEnabled(false);
		spinnerQuestionHistory.setEnabled(false);
		imageButtonInstallVoiceData.setEnabled(false);
		buttonQuitApp.setEnabled(false);
	}
	
	/**
	 * Exact inverse of disableMainScreenWidgets; a control added to one must be added to the
	 * other.
	 */
	private void enableMainScreenWidgets(){
		relativeLayoutBase.setBackgroundColor(getResources().getColor(R.color.regularBackground));
	    listViewAnswers.setVisibility(View.VISIBLE);
		editTextQuestion.setVisibility(View.VISIBLE);
		imageButtonStartTalk.setEnabled(true);
		imageButtonFindAnswer.setEnabled(true);
		spinnerQuestionHistory.setEnabled(true);
		imageButtonInstallVoiceData.setEnabled(true);
		buttonQuitApp.setEnabled(true);
	}
	
	/**
	 * Shows the recommended apps popup at 90% of the screen size. Example: on a 480x800 display it
	 * is 432x720, centred.
	 */
	private void showRecommendedAppsDialog(){
		Display display = getWindowManager().getDefaultDisplay();
    	int width = display.getWidth();
    	int height = display.getHeight();
    	
    	View popUpView = getLayoutInflater().inflate(R.layout.recommended_apps, null);
    	
		// The last argument makes the popup focusable, so it takes touches and keys until
		// dismissed.
		popupWindowRecommendedApps = new PopupWindow(popUpView, (int)(width*0.9), (int)(height*0.9), true);
    	popupWindowRecommendedApps.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
    	
    	checkBoxDoNotShowAgain = (CheckBox)popUpView.findViewById(R.id.checkBoxDoNotShowAgain);
    	
    	buttonDismissRecommendedAppsWindow = (Button)popUpView.findViewById(R.id.buttonDismissRecommendedAppsWindow);
    	buttonDismissRecommendedAppsWindow.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Saves "true" or "false" on every dismissal; the list click handler reads this
				// before showing the popup again.
				if(checkBoxDoNotShowAgain.isChecked()){
					Configs.saveConfigItemByName(FacebookTalkerActivity.this, PreferenceItemNames.doNotShowRecommendedAppsDialog, "true");
				}else{
					Configs.saveConfigItemByName(FacebookTalkerActivity.this, PreferenceItemNames.doNotShowRecommendedAppsDialog, "false");
				}
				
				popupWindowRecommendedApps.dismiss();					
			}        	
        });
    	
    	imageViewYouTubeUpPlus = (ImageView)popUpView.findViewById(R.id.imageViewYouTubeUpPlus);
    	imageViewYouTubeUpPlus.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(getString(R.string.YouTubeUpPlusLink)));
	            startActivity(intent);				
			}    		
    	});
    	
    	textViewYouTubeUpPlus = (TextView)popUpView.findViewById(R.id.textViewYouTubeUpPlus);
    	textViewYouTubeUpPlus.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(getString(R.string.YouTubeUpPlusLink)));
	            startActivity(intent);
			}    		
    	});
    	
    	imageViewFacebookVideoPlus = (ImageView)popUpView.findViewById(R.id.imageViewFacebookVideoPlus);
    	imageViewFacebookVideoPlus.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(getString(R.string.FacebookVideoPlusLink)));
	            startActivity(intent);
			}    		
    	});
    	
    	textViewFacebookVideoPlus = (TextView)popUpView.findViewById(R.id.textViewFacebookVideoPlus);
    	textViewFacebookVideoPlus.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(getString(R.string.FacebookVideoPlusLink)));
	            startActivity(intent);
			}    		
    	});
    	
    	imageViewCompanyLogo = (ImageView)popUpView.findViewById(R.id.imageViewCompanyLogo);
    	imageViewCompanyLogo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("http://www.corvant.example"));
	            startActivity(intent);
			}    		
    	});
	}
	
	/**
	 * Asks the TTS engine to check its voice data; the result arrives in onActivityResult under
	 * CHECK_TTS_DATA.
	 */
	private void checkVoiceDataInstallation(){
		Intent check = new Intent();
    	check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
    	startActivityForResult(check, IntentRequestCodes.CHECK_TTS_DATA);
	}
}
