/*
 * Hosts the native cocos2d-x game in an Android activity and routes requests from the game to
 * platform services. Senders post a Message whose what is a MESSAGE ordinal to sendHandler. The
 * handler maps the ordinal back to the enum and dispatches it to the Google Play wrapper, the
 * AdMob views, store intents or Google Analytics. Replies go back through JNIManager. onCreate
 * fills the static Instance and builds the wrapper and ad objects, and handler branches reach them
 * through Instance, so onCreate must run before any message is handled. The lifecycle callbacks
 * forward to the Google Play wrapper and to JNIManager.
 */
package com.evvolia.minesweeper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolia.admob.AdmobBanner;
import com.evvolia.admob.AdmobIntestitial;
import com.evvolia.admob.AdmobMiddle;
import com.evvolia.moregames.callShop;
import com.evvolia.plugins.FacebookPage;
import com.evvolia.plugins.Share;
import com.evvolia.utils.GooglePlayService;
import com.evvolia.utils.JNIManager;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Mine extends Cocos2dxActivity{
	private static final String TAG = "Mine";
	
    /**
     * Static handle to the running activity, set in onCreate. Every handler branch reaches the
     * service, ad and tracker objects through it.
     */
    public static Mine Instance = null;

    /**
     * Call shared library - cocos2dcpp
     */
	static
	{
        // The static initializer loads the native library when the class is first used, before any
        // JNIManager call from this class.
        System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Messages are matched by ordinal: sendHandler compares msg.what with ordinals, and replies
	 * pass ordinals to JNIManager. Inserting, removing or reordering constants shifts the code of
	 * every later constant. END_OF_ENUM bounds the handler's search and is never dispatched.
	 */
	public enum MESSAGE{
	    NONE,
		SYNCHRO,
		GIVEUP,
		REMATCH,
		GAMECLEAR,
		GAMEOVER,
		STATUS,
		READY_FOR_START,
		MATCH_CANCEL,
		GPLUS_SIGNIN,
		GPLUS_SIGNOUT,
		MULTIPLAY,
		SHOW_ACHIEVEMENT,
		SHOW_LEADERBOARDS,
		SHOW_INVITE,
		SHOW_INVITE_INBOX,
		RECEIVED_INVITE,
		ACCEPT_INVITE,
		SHOW_QUEST,
		GAMESTART,
		LEFTGAME,
		ENEMY_LEFT,
		ENEMY_NAME,
		ENEMY_NATIONAL,
		EVENT_MULTI_WIN,
		FACEBOOK_PAGE,
		SHARE,

		MOREGAMES_GAME,
		MOREGAMES_MORE,
		MOREGAMES_GAME_GOOGLE,
		MOREGAMES_MORE_GOOGLE,
		MOREGAMES_GAME_TSTORE,
		MOREGAMES_MORE_TSTORE,
		MOREGAMES_GAME_NAVER,
		MOREGAMES_MORE_NAVER,
		MOREGAMES_GAME_OLLEH,
		MOREGAEMS_MORE_OLLEH,
		MOREGAMES_GAME_UPLUS,
		MOREGAMES_MORE_UPLUS,
		
		SHOW_ADMOB_BANNER,
		HIDE_ADMOB_BANNER,
		SHOW_MIDDLE_BANNER,
		HIDE_MIDDLE_BANNER,
		SHOW_INTERSTIAL,
		
		//achievement
		ACHI_STAGE_1,
		ACHI_STAGE_3,
		ACHI_STAGE_5,
		ACHI_STAGE_10,
		ACHI_STAGE_30,
		ACHI_STAGE_50,
		ACHI_STAGE_100,
		ACHI_STAGE_300,
		ACHI_STAGE_500,
		ACHI_STAGE_1000,
		ACHI_TIME_MASTER,
		ACHI_MULTI_1,
		ACHI_MULTI_3,
		ACHI_MULTI_10,
		ACHI_MULTI_100,
		ACHI_MULTI_10000,


		//leaderboard
		LEADER_TIME_MASTER,
		LEADER_MULTI_WIN,

		// Event
		ANALYTICS_BTN_EVENT,
		ANALYTICS_SCREEN,

		MY_NATIONAL_CODE,

		SHOW_SAVEDGAME,
		SAVE_SAVEDGAME,
		LOAD_SAVEDGAME,
		
		VERSION_NAME,

		TEST,
		END_OF_ENUM
	}
	
	/**
	 * The three unit IDs go to the ad wrappers built in onCreate. ANALYTICS is the property ID
	 * that getTracker uses for APP_TRACKER.
	 */
	private final String ADMOB_BANNER_UNIT_ID			= "ca-app-pub-0000000000000000/0000000001";
	private final String ADMOB_MIDDLE_UNIT_ID			= "ca-app-pub-0000000000000000/0000000002";
	private final String ADMOB_INTER_UNIT_ID			= "ca-app-pub-0000000000000000/0000000003";
	private final String ANALYTICS						= "UA-00000000-0";

	public AdmobBanner		_admobBanner;
	public AdmobMiddle		_admobMiddle;
	public AdmobIntestitial	_admobInterstitial;
	/**
	 * Stays null until onCreate runs. The lifecycle callbacks check it for null, but the handler
	 * branches dereference it directly.
	 */
	public GooglePlayService _googlePlay = null;

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		
		// Both consent dialogs open only when the network country code is "kr", and they open
		// before any service or ad object is built.
		if (getNationalCode().equals("kr")) {
			AgreedPersonInfo.openAgreedDialog(this, null);
			AgreedUseInfo.openAgreedDialog(this, null);
		}
		
		_googlePlay	= new GooglePlayService(this);
		
		_admobBanner			= new AdmobBanner      ( this, ADMOB_BANNER_UNIT_ID, false );
		_admobMiddle			= new AdmobMiddle      ( this, ADMOB_MIDDLE_UNIT_ID, false);
		_admobInterstitial		= new AdmobIntestitial ( this, ADMOB_INTER_UNIT_ID, false );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(_googlePlay != null)
		{
			_googlePlay.onStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(_googlePlay != null)
		{
			_googlePlay.onStop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the screen on only while the activity is in the foreground; onPause clears the
		// same flag.
		JNIManager.refresh_plusBtn();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// On every pause, GAMECLEAR's ordinal goes to the native side and the Google Play
		// wrapper's giveup is called.
		JNIManager.receiveData(MESSAGE.GAMECLEAR.ordinal());
		if(_googlePlay != null)
		{
			_googlePlay.giveup();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(_googlePlay != null)
		{
			_googlePlay.onActivityResult(requestCode, resultCode, data);
		}
		// Each result goes to both the Google Play wrapper and JNIManager, so either one can
		// handle its own request codes.
		JNIManager.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil sizes: RGB565 colour with
		// no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
		return glSurfaceView;
	}

	/**
	 * Returns the ISO country code of the registered network. The code is lowercase, for example
	 * "kr", and can be empty when there is no network. It drives the consent check and the
	 * MY_NATIONAL_CODE reply.
	 */
	public static String getNationalCode()
	{
		TelephonyManager manager = (TelephonyManager)Mine.getContext().getSystemService( Context.TELEPHONY_SERVICE );
		return manager.getNetworkCountryIso();
	}
	
	/**
	 * Returns the country part of the default locale, not the language. For example, a ko_KR
	 * locale gives "KR".
	 */
	public static String getLanguageCode()
	{
		return Locale.getDefault().getCountry();
	}

	public static Handler sendHandler
			= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MESSAGE target = null;
			// Linear search over the constants before END_OF_ENUM. For example, what 3 matches
			// REMATCH. A what outside that range leaves target null.
			for (int i = 0; i < MESSAGE.END_OF_ENUM.ordinal(); i++) {
				if (msg.what == MESSAGE.values()[i].ordinal()) {
					target = MESSAGE.values()[i];
					break;
				}
			}
			// A missing key reads as 0 for the ints and as null for the strings, so each branch
			// uses only the extras it expects.
			Bundle extras		= msg.getData();
			int int0			= extras.getInt( "int0" );
			int int1			= extras.getInt( "int1" );
			String string0		= extras.getString( "str0" );
			String string1		= extras.getString( "str1" );
			String string2		= extras.getString( "str2" );
			
			Log.i( TAG, "handle message : " + target.toString() + "(" + msg.what + ") [" + int0 + "] [" + int1 + "] [" + string0 + "] [" + string1 + "] [" + string2 + "]");

			// Constants with no case are logged and otherwise ignored: NONE, SYNCHRO,
			// RECEIVED_INVITE, the ENEMY_ ones, MOREGAMES_GAME, MOREGAMES_MORE and
			// LEADER_MULTI_WIN.
			switch ( target ) {
				case GIVEUP :	
					Instance._googlePlay.giveup();
					break;
				case REMATCH :	
					Instance._googlePlay.sendRematch();
					break;
				case GAMECLEAR :	
					Instance._googlePlay.sendGameclear();
					break;
				case GAMEOVER :
					Instance._googlePlay.sendGameover();
					break;
				case STATUS :
					// int0 and int1 are forwarded unchanged as the two status values.
					Instance._googlePlay.sendStatus(int0, int1);
					break;
				case READY_FOR_START :	
					Instance._googlePlay.sendReadyForStart();
					break;
				// Cancelling calls giveup and then leftGame, in that order.
				case MATCH_CANCEL	:
					Instance._googlePlay.giveup();
					Instance._googlePlay.leftGame(); 
					break;
				case GPLUS_SIGNIN	:	
					Instance._googlePlay.signIn();
					break;
				case GPLUS_SIGNOUT :	
					Instance._googlePlay.signOut();
					break;
				case MULTIPLAY	 :	
					Instance._googlePlay.startQuickGame();
					break;
				case SHOW_ACHIEVEMENT :	
					Instance._googlePlay.showAchievement();
					break;
				case SHOW_LEADERBOARDS :
					Instance._googlePlay.showLeaderboards();
					break;
				case SHOW_INVITE :
					Instance._googlePlay.showInvite();
					break;
				case SHOW_INVITE_INBOX :	
					Instance._googlePlay.showInviteInbox();
					break;
				case ACCEPT_INVITE : 
					Instance._googlePlay.acceptInvite();
					break;
					
				case SHOW_QUEST :	
					Instance._googlePlay.showQuest();
					break;
				case GAMESTART :
					Instance._googlePlay.DismissWaitDialog();
					break;
				case LEFTGAME :
					Instance._googlePlay.leftGame();
					break;
					
				case EVENT_MULTI_WIN :
					// The event ID comes from a string resource, and each win adds 1.
					Instance._googlePlay.submitEvent( Instance.getResources().getString(R.string.event_multi_win), 1);
					break;
					
				case FACEBOOK_PAGE :
					Instance.startActivity(FacebookPage.openFacebookPage(true));
					break;
				case SHARE :
					Instance.startActivity(Share.showShareList("Minesweeper King", "https://play.google.com/store/apps/details?id=" + Instance.getPackageName()));
					break;
					
				// Each product branch needs str0 as the product identifier. When str0 is null, no
				// store is opened.
				case MOREGAMES_GAME_GOOGLE :
					if(string0 != null) {
						Instance.startActivity(callShop.shopProductGoogle(string0));
					}
					break;
				case MOREGAMES_MORE_GOOGLE :
					Instance.startActivity(callShop.shopSearchGoogle("evvolia"));
					break;
				case MOREGAMES_GAME_TSTORE : 
					if(string0 != null) {
						Instance.startActivity(callShop.shopProductSK(Instance, string0));
					}
					break;
				case MOREGAMES_MORE_TSTORE :
					Instance.startActivity(callShop.shopSearchSK("evvolia"));
					break;
				case MOREGAMES_GAME_NAVER :
					if(string0 != null) {
						Instance.startActivity(callShop.shopProductNaver(Instance, string0));
					}
					break;
				case MOREGAMES_MORE_NAVER :
					Instance.startActivity(callShop.shopSearchNaver("evvolia"));
					break;
				case MOREGAMES_GAME_OLLEH:
					if(string0 != null) {
						// If no installed app can handle the intent, the ActivityNotFoundException
						// is logged instead of propagating out of the handler.
						try { 
							Instance.startActivity(callShop.shopProductKT(string0));
						}
						catch(ActivityNotFoundException e) { e.printStackTrace(); }
					}
					break;
				case MOREGAEMS_MORE_OLLEH : 
					try {
						Instance.startActivity(callShop.shopSearchKT("evvolia"));
					}
					catch(ActivityNotFoundException e) { e.printStackTrace(); }
					break;
				case MOREGAMES_GAME_UPLUS : 
					if(string0 != null) {
						try { 
							Instance.startActivity(callShop.shopProductLG(Instance, string0));
						}
						catch(ActivityNotFoundException e) { e.printStackTrace(); }
					}
					break;
				case MOREGAMES_MORE_UPLUS : 
					try {
						Instance.startActivity(callShop.shopSearchLG(Instance, "evvolia"));
					}
					catch(ActivityNotFoundException e) { e.printStackTrace(); }
					break;
					
				// Showing the bottom banner first hides the middle ad. Each call has its own try
				// block, so a failure in the hide still lets the show run.
				case SHOW_ADMOB_BANNER :
					try {
						Instance._admobMiddle.hideMiddleAD();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						Instance._admobBanner.showBannerAD();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HIDE_ADMOB_BANNER :
					try {
						Instance._admobBanner.hideBannerAD();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				// The reverse of SHOW_ADMOB_BANNER: the bottom banner is hidden before the middle
				// ad is shown.
				case SHOW_MIDDLE_BANNER : 
					try {
						Instance._admobBanner.hideBannerAD();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Instance._admobMiddle.showMiddleAD();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HIDE_MIDDLE_BANNER :
					try {
						Instance._admobMiddle.hideMiddleAD();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case SHOW_INTERSTIAL :
					try {
						Instance._admobInterstitial.showInterstitial();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//achievement //leaderboard
					case ACHI_STAGE_1 : 
					case ACHI_STAGE_3:
					case ACHI_STAGE_5:
					case ACHI_STAGE_10:
					case ACHI_STAGE_30:
					case ACHI_STAGE_50:
					case ACHI_STAGE_100:
					case ACHI_STAGE_300:
					case ACHI_STAGE_500:
					case ACHI_TIME_MASTER:
					case ACHI_MULTI_1:
					case ACHI_MULTI_3:
					case ACHI_MULTI_10:
					case ACHI_MULTI_100:
						Instance._googlePlay.sendAchievement( target );
						break;
					// These two are sent with int0 as the step value.
					case  ACHI_STAGE_1000:
					case  ACHI_MULTI_10000:
						Instance._googlePlay.sendAchievementStep( target, int0 );
						break;

					case LEADER_TIME_MASTER:
						// int0 is the value submitted; only LEADER_TIME_MASTER is sent from here.
						Instance._googlePlay.sendLeaderboards(int0);
						break;

				// Event
					case ANALYTICS_BTN_EVENT:
						// str0, str1 and str2 become the event's category, action and label.
						Instance.sendEvent(string0, string1, string2);
						break;
					case ANALYTICS_SCREEN:
						Instance.sendScreen(string0);
						break;

					case MY_NATIONAL_CODE:{
						String code = getNationalCode();
						// The code is sent back only when it has at least two characters, so an
						// empty network country sends no reply.
						if(code.length() >= 2){
							JNIManager.receiveDataString( MESSAGE.MY_NATIONAL_CODE.ordinal(), code );
						}
					}break;

					case SHOW_SAVEDGAME :
						Instance._googlePlay.showSavedGamesUI();
						break;

					case SAVE_SAVEDGAME :
						// str0 is passed unchanged as the snapshot data to save.
						Instance._googlePlay.saveSnapshot(string0);
						break;

					case LOAD_SAVEDGAME :
						Instance._googlePlay.loadFromSnapshot();
						break;
						
					case VERSION_NAME :
						// The version string goes back to the native side under the VERSION_NAME
						// ordinal.
						JNIManager.receiveDataString(MESSAGE.VERSION_NAME.ordinal(), Instance.getVersionName());
						break;

					case TEST :
						Log.i( TAG, string0 );
						break;
			}
		}
	};
	
	
	// .xml Tracker Setting value
	synchronized Tracker getTracker(TrackerName trackerId) {
		// Creates at most one tracker per name and caches it in mTrackers. The method is
		// synchronized so concurrent callers get the same instance. APP_TRACKER is built from the
		// ANALYTICS ID; the other names are built from XML configs.
		if (!mTrackers.containsKey(trackerId)) {
			
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = null;
			if (trackerId == TrackerName.APP_TRACKER)
				t = analytics.newTracker(ANALYTICS);
			else if(trackerId == TrackerName.GLOBAL_TRACKER)
				t = analytics.newTracker(R.xml.global_tracker);
			else
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	// Trackers created so far, by name
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<Mine.TrackerName, Tracker>();
	public enum TrackerName {
		APP_TRACKER, 
		GLOBAL_TRACKER, 
		ECOMMERCE_TRACKER
	}
	
	/**
	 * Sends one event hit on the app tracker. The tracker is created on the first call.
	 */
	public void sendEvent(String category, String action, String label){
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		t.send( new HitBuilders.EventBuilder()
		.setCategory( category )
		.setAction( action )
		.setLabel( label )
		.build() );
	}
	
	public void sendScreen(String screenName){
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		// The screen name is set on the tracker itself, so later hits from this tracker also carry
		// it.
		t.setScreenName( screenName );
		t.send( new HitBuilders.AppViewBuilder().build() );
	}
	
	public String getVersionName() {
		String ret = "";
		try{
			PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			ret = info.versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		// If the package lookup throws, ret still holds the initial "" literal and is replaced
		// with "1.0.0".
		if(ret == ""){
			ret = "1.0.0";
		}
		return ret;
	}
}
