package com.elmerix.facebooktalker;

/**
 * The Class R.
 */
public final class R {

	/**
	 * The Class anim.
	 */
	public static final class anim {

		/** The appear. */
		public static final int appear = 0x7f040000;

		/** The disappear. */
		public static final int disappear = 0x7f040001;

		/** The fadein. */
		public static final int fadein = 0x7f040002;

		/** The fadeout. */
		public static final int fadeout = 0x7f040003;
	}

	/**
	 * The Class attr.
	 */
	public static final class attr {
	}

	/**
	 * The Class color.
	 */
	public static final class color {

		/** The dimmed background. */
		public static final int dimmedBackground = 0x7f050000;

		/** The regular background. */
		public static final int regularBackground = 0x7f050001;
	}

	/**
	 * The Class drawable.
	 */
	public static final class drawable {

		/** The border. */
		public static final int border = 0x7f020000;

		/** The box_border. */
		public static final int box_border = 0x7f020001;

		/** The company_logo. */
		public static final int company_logo = 0x7f020002;

		/** The company_logo_small. */
		public static final int company_logo_small = 0x7f020003;

		/** The dialog_border. */
		public static final int dialog_border = 0x7f020004;

		/** The facebookvideoplus. */
		public static final int facebookvideoplus = 0x7f020005;

		/** The ic_launcher. */
		public static final int ic_launcher = 0x7f020006;

		/** The microphone. */
		public static final int microphone = 0x7f020007;

		/** The search. */
		public static final int search = 0x7f020008;

		/** The splash. */
		public static final int splash = 0x7f020009;

		/** The voicedata. */
		public static final int voicedata = 0x7f02000a;

		/** The youtubeupplus. */
		public static final int youtubeupplus = 0x7f02000b;
	}

	/**
	 * The Class id.
	 */
	public static final class id {

		/** The ad view. */
		public static final int adView = 0x7f080001;

		/** The button dismiss. */
		public static final int buttonDismiss = 0x7f080012;

		/** The button dismiss recommended apps window. */
		public static final int buttonDismissRecommendedAppsWindow = 0x7f08001f;

		/** The button quit app. */
		public static final int buttonQuitApp = 0x7f080006;

		/** The button read out post. */
		public static final int buttonReadOutPost = 0x7f08000f;

		/** The button share. */
		public static final int buttonShare = 0x7f080011;

		/** The button stop reading. */
		public static final int buttonStopReading = 0x7f080010;

		/** The check box do not show again. */
		public static final int checkBoxDoNotShowAgain = 0x7f08001d;

		/** The edit text question. */
		public static final int editTextQuestion = 0x7f080002;

		/** The image button find answer. */
		public static final int imageButtonFindAnswer = 0x7f080004;

		/** The image button install voice data. */
		public static final int imageButtonInstallVoiceData = 0x7f080008;

		/** The image button start talk. */
		public static final int imageButtonStartTalk = 0x7f080003;

		/** The image view company logo. */
		public static final int imageViewCompanyLogo = 0x7f080020;

		/** The image view company logo small. */
		public static final int imageViewCompanyLogoSmall = 0x7f08000b;

		/** The image view facebook video plus. */
		public static final int imageViewFacebookVideoPlus = 0x7f08001a;

		/** The image view profile picture. */
		public static final int imageViewProfilePicture = 0x7f08000d;

		/** The image view splash. */
		public static final int imageViewSplash = 0x7f080022;

		/** The image view you tube up plus. */
		public static final int imageViewYouTubeUpPlus = 0x7f080017;

		/** The list view answers. */
		public static final int listViewAnswers = 0x7f080005;

		/** The relative layout1. */
		public static final int relativeLayout1 = 0x7f08001c;

		/** The relative layout base. */
		public static final int relativeLayoutBase = 0x7f080000;

		/** The relative layout details. */
		public static final int relativeLayoutDetails = 0x7f08000c;

		/** The relative layout facebook talker. */
		public static final int relativeLayoutFacebookTalker = 0x7f080019;

		/** The relative layout you tube up plus. */
		public static final int relativeLayoutYouTubeUpPlus = 0x7f080016;

		/** The spinner question history. */
		public static final int spinnerQuestionHistory = 0x7f080009;

		/** The spinner questions. */
		public static final int spinnerQuestions = 0x7f080007;

		/** The splash layout. */
		public static final int splashLayout = 0x7f080021;

		/** The text view1. */
		public static final int textView1 = 0x7f080015;

		/** The text view facebook video plus. */
		public static final int textViewFacebookVideoPlus = 0x7f08001b;

		/** The text view go to profile page. */
		public static final int textViewGoToProfilePage = 0x7f080013;

		/** The text view post. */
		public static final int textViewPost = 0x7f08000e;

		/** The text view posted at. */
		public static final int textViewPostedAt = 0x7f080014;

		/** The text view question. */
		public static final int textViewQuestion = 0x7f08000a;

		/** The text view thank you. */
		public static final int textViewThankYou = 0x7f08001e;

		/** The text view you tube up plus. */
		public static final int textViewYouTubeUpPlus = 0x7f080018;
	}

	/**
	 * The Class layout.
	 */
	public static final class layout {

		/** The list_item. */
		public static final int list_item = 0x7f030000;

		/** The main. */
		public static final int main = 0x7f030001;

		/** The recommended_apps. */
		public static final int recommended_apps = 0x7f030002;

		/** The splash. */
		public static final int splash = 0x7f030003;
	}

	/**
	 * The Class string.
	 */
	public static final class string {

		/** The app_name. */
		public static final int app_name = 0x7f060001;

		/** The facebook talker link. */
		public static final int FacebookTalkerLink = 0x7f060005;

		/** The facebook video plus link. */
		public static final int FacebookVideoPlusLink = 0x7f060004;

		/** The you tube up plus link. */
		public static final int YouTubeUpPlusLink = 0x7f060003;

		/** The hello. */
		public static final int hello = 0x7f060000;

		/** The preference file name. */
		public static final int preferenceFileName = 0x7f060002;
	}

	/**
	 * The Class style.
	 */
	public static final class style {

		/** The animations. */
		public static final int Animations = 0x7f070001;

		/** The animations_ splash screen. */
		public static final int Animations_SplashScreen = 0x7f070002;

		/** The theme_ transparent. */
		public static final int Theme_Transparent = 0x7f070000;
	}
}
