package com.dalvara.extensions.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * a context for the Rate Box extension, allowing the sdk to prompt users to rate an application.
 */

@TargetApi(Build.VERSION_CODES.FROYO)
public class RateBoxExtensionContext extends FREContext implements DialogInterface.OnClickListener {
	private static final String TAG="[RBExtension]";
	//prefixes for rating intents on Google Play and Amazon.
	private static final String GOOGLE_MARKET_PREFIX="market://details?id=";
	private static final String AMAZON_MARKET_PREFIX = "http://www.amazon.com/gp/mas/dl/android?p=";
	
	//a package ID rated in test mode in place of this app's own package.
	private static final String TEST_PACKAGE_ID="com.adobe.air";
	
	/**
	 * the title displayed in this rating prompt.
	 */
	private String title;
	
	/**
	 * the message displayed in this rating promtp.
	 */
	private String message;
	
	/**
	 * the label for the button that the user presses to rate the app on this platform.
	 */
	private String rateNowLabel;
	
	/**
	 * the label for the button that the user presses to decline this time only.
	 */
	private String declineLabel;
	
	/**
	 * the label for the button that the user presses to confirm he/she doesn't want to be asked again.
	 */
	private String neverAgainLabel;
	
	/**
	 * the date this application was first launched.
	 */
	private long firstLaunchedAt;
	
	/**
	 * the number of times the app has been launched.
	 */
	private long numLaunches;
	
	/**
	 * the number of events tracked with the extension.
	 */
	private long numEvents;
	
	/**
	 * the date the app was most recently rated on this platform.
	 * In case the user updates the app to a new rating, we'll know
	 * the last time they rated the application on this platform. Otherwise,
	 * we might ask for a rating over and over.
	 */
	private long lastRatedAt;
	
	/**
	 * the date of the last time the user hit the "not now" button, for this platform only.
	 * If they hit "not now", we'll never ask again for a cool down period, to be as cool as we can.
	 * Otherwise, we might ask for a rating over and over.
	 */
	private long lastNotNowAt;
	
	/**
	 * the minimum number of days of using the app before this box can be shown when conditions are checked.
	 */
	private int minDaysTilPrompt;
	
	/**
	 * the minimum number of events that must be received before the app can be rated.
	 */
	private int minEventsTilPrompt;
	
	/**
	 * the minimum number of launches before a rating prompt will show. This is for keeping fickle
	 * launchers from getting hounded.
	 */
	private int minLaunchesTilPrompt;
	
	/**
	 * the number of days to wait before prompting again after hitting "not now".
	 */
	private int coolDownDays;

	/**
	 * if true, prompt whenever launching onLaunch or incrementEventCount, otherwise, only prompt manually requested.
	 */
	private boolean autoPromptEnabled;
	
	/**
	 * if true, we're using development/testing mode. Condition checks are logged and
	 * TEST_PACKAGE_ID is rated instead of this app's package.
	 */
	private boolean isTestMode;
	
	/**
	 * if non null, we'll use this URL to open the web store.
	 */
	private String customAndroidRateURL;
	
	/**
	 * if true, we'll prefer using the Amazon market to rate instead of Google Play.
	 */
	private boolean useAmazonRateURL;
	
	/**
	 * if true, we should never prompt again for this platform, the user selected the 'never' button.
	 */
	private boolean neverAgain;
	
	/**
	 * sets up the context with initial values for the extension.
	 * @param title the title to display
	 * @param message the message promp to display
	 * @param rateNowLabel the label for the rate button
	 * @param declineLabel the label for the 'not now' button
	 * @param neverAgainLabel the label for the 'never' button
	 * @param minLaunchesTilPrompt the fewest # of launches before prompting
	 * @param minEventsTilPrompt the fewest # of events before prompting
	 * @param minDaysTilPrompt the fewest # of days before allowing prompt
	 * @param coolDownDays the number of days to wait before showing again after pressing 'not now'
	 */
	protected void initRateBox(String title,String message,String rateNowLabel,String declineLabel,
			String neverAgainLabel,int minLaunchesTilPrompt,int minEventsTilPrompt,int minDaysTilPrompt,
			int coolDownDays) {
		// initRateBox forces auto prompt on and test mode and Amazon off. useTestMode,
		// useAmazonRateUrl and setAutoPrompt only stick if called after init. customAndroidRateURL
		// is not touched here.
		autoPromptEnabled=true;
		this.title=title;
		this.message=message;
		this.rateNowLabel=rateNowLabel;
		this.declineLabel=declineLabel;
		this.neverAgainLabel=neverAgainLabel;
		this.minLaunchesTilPrompt=minLaunchesTilPrompt;
		this.minEventsTilPrompt=minEventsTilPrompt;
		this.minDaysTilPrompt=minDaysTilPrompt;
		this.coolDownDays=coolDownDays;
		this.isTestMode=false;
		this.useAmazonRateURL=false;
		//load up the pref settings.
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		
		//only set this zero date ONLY if it's the very first time.
		firstLaunchedAt=prefs.getLong("firstLaunchedAt",0);
		// 0 is the "never stored" sentinel. The first-launch time is written once per prefs file,
		// so once per app version.
		if (firstLaunchedAt==0)  {
			//whoohooo! first start. 
			firstLaunchedAt=System.currentTimeMillis();
			//save the instance with the first start info.
			prefEditor.putLong("firstLaunchedAt", firstLaunchedAt);
		}
		
		numEvents=prefs.getLong("numEvents",0);
		numLaunches=prefs.getLong("numLaunches",0);
		lastNotNowAt=prefs.getLong("lastNotNowAt",0);
		lastRatedAt=prefs.getLong("lastRatedAt",0);
		neverAgain=prefs.getBoolean("neverAgain",false);
		//commit the first-time changes.
		prefEditor.commit();
	}
	
	/**
	 * sets an explicit custom URL that will be used to rate the app on Android.
	 * @param newURL a custom url to open to rate the app on Android instead of google play.
	 */
	protected void setCustomAndroidRateUrl(String newURL) {
		customAndroidRateURL=newURL;
	}
	
	/**
	 * called to inform us that we should be using the Amazon market app to rate instead of Google Play.
	 */
	protected void useAmazonRateUrl() {
		useAmazonRateURL=true;
	}
	
	/**
	 * sets whether or not the extension will automatically show a prompt when it's time.
	 * @param doAutoPrompt if prompt will happen during onLaunch()/incrementEventCount()
	 */
	protected void setAutoPrompt(boolean doAutoPrompt) {
		autoPromptEnabled=doAutoPrompt;
	}
	
	/**
	 * called to inform the extension that we launched the app. 
	 * @return true if conditions are good and we displayed the prompt, false otherwise.
	 */
	protected boolean onLaunch() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		
		//only set this zero date ONLY if it's the very first time.
		firstLaunchedAt=prefs.getLong("firstLaunchedAt",0);
		// Repeated here so onLaunch works even if initRateBox failed or was never called.
		if (firstLaunchedAt==0)  {
			//whoohooo! first start. 
			firstLaunchedAt=System.currentTimeMillis();
			//save the instance with the first start info.
			prefEditor.putLong("firstLaunchedAt", firstLaunchedAt);
		}
		
		//increment the launch counters.
		numLaunches=prefs.getLong("numLaunches",0);
		numLaunches++;
		prefEditor.putLong("numLaunches", numLaunches);

		//load in the "never" bit
		neverAgain=prefs.getBoolean("neverAgain",false);
		//commit the changes to prefs
		prefEditor.commit();
		
		//if conditions have come to pass...
		boolean conditionsMet=areRatingConditionsMet();
		if (conditionsMet && autoPromptEnabled) {
			showRatingPrompt(title,message,rateNowLabel,declineLabel,neverAgainLabel);
		}
		// Returns true only when a prompt was requested. If the network check then fails, the
		// caller still gets true, and NETWORK_UNAVAILABLE is dispatched instead of
		// PROMPT_DISPLAYED.
		return conditionsMet && autoPromptEnabled;
	}
	
	/**
	 * pops up a dialog asking the user whether or not they'd like to rate the app on Play.
	 * @param title the title to display
	 * @param message the message promp to display
	 * @param rateNowLabel the label for the rate button
	 * @param declineLabel the label for the 'not now' button
	 * @param neverAgainLabel the label for the 'never' button
	 */
	protected void showRatingPrompt(String title,String message,String rateNowLabel,String declineLabel,String neverAgainLabel) {
		// This counts any non-null active network as available, even one that is not yet
		// connected.
		if (!isNetworkAvailable()) {
			//don't prompt if no network connectivity. 
			
			dispatchStatusEventAsync("NETWORK_UNAVAILABLE","");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(message);
			builder.setTitle(title);
			// This context handles all three buttons. onClick maps positive to rate, neutral to
			// "not now" and negative to "never", so the button kinds here must stay in step with
			// that switch.
			builder.setPositiveButton(rateNowLabel, this);
			builder.setNeutralButton(declineLabel, this);
			builder.setNegativeButton(neverAgainLabel, this);
			AlertDialog dialog = builder.create();
			dialog.show();
			
			//we actually don't know if they rated or not until after the prompt gets dismissed.
			dispatchStatusEventAsync("PROMPT_DISPLAYED","");
		}
	}
	
	
	/**
	 * checks the rating conditions are met and returns true when we believe the user should be asked to rate
	 * the application.
	 */
	protected boolean areRatingConditionsMet() {
		//build intervals to millisconds to match Java. 
		long msToWait = minDaysTilPrompt*24L*60*60*1000;
		
		//first the days after first launch.
		boolean daysConditionMet;
		// This check and the ones below read the cached fields, not prefs. They see whatever
		// initRateBox, onLaunch or incrementEventCount last loaded. A firstLaunchedAt of 0 makes
		// the days condition pass at once.
		if (System.currentTimeMillis() >= (this.firstLaunchedAt + msToWait)) {
			daysConditionMet=true;
		} else daysConditionMet=false;
		
		//now see if there are enough events.
		boolean eventsConditionMet;
		if (this.numEvents>=minEventsTilPrompt) eventsConditionMet=true; else eventsConditionMet=false;

		boolean launchConditionMet;
		if (this.numLaunches>=minLaunchesTilPrompt) launchConditionMet=true; else launchConditionMet=false;
		
		//lastly, see if we're out of a cool down state.
		boolean coolDownConditionMet;
		// A lastNotNowAt of 0 means "not now" was never pressed, either in this version's store or
		// since resetConditions.
		if (lastNotNowAt==0) coolDownConditionMet=true; //never hit not now, we're at coolDown by definition.
		else {
			// With coolDownDays of 0 the prompt may return right after "not now". A value of 7
			// waits 604,800,000 ms.
			long msCoolDownToWait = coolDownDays*24L*60*60*1000;
			if (System.currentTimeMillis() - lastNotNowAt >= msCoolDownToWait) coolDownConditionMet=true;
			else coolDownConditionMet=false;
		}
	
		debugLog("Condition check: Days:"+daysConditionMet+",events: "+eventsConditionMet+",cool: "+coolDownConditionMet+",launch: "+launchConditionMet+", never:"+neverAgain);
		
	
		//return true if all conditions are met, and the user hasn't hit "never" or rated yet. Otherwise, return false. Talk about a long conditional.
		return (daysConditionMet && eventsConditionMet && coolDownConditionMet && launchConditionMet && !neverAgain && !didRateCurrentVersion());
		
	}
	
	/**
	 * checks if the network is available or not, in order to avoid sending
	 * a user a prompt that would try to open the Google Play Store but 
	 * won't be able to connect.
	 * @return true if we believe we can connect to the store, false otherwise.
	 */
	@SuppressWarnings("deprecation")
	protected boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
              = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	
	/**
	 * gets if the user has rated the current version of the application
	 * on this platform. In case of updates, they may have already visited the
	 * Google Play app before, but this version of the app is a new update.
	 * @return if the current version has been visited by the user
	 */
	protected boolean didRateCurrentVersion() {
		return this.lastRatedAt!=0;
	}
		
	
	/**
	 * called to inform the extension that we logged an event.
	 * @return true if conditions are good and we displayed the prompt, false otherwise.
	 */
	protected boolean incrementEventCount() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		//increment the event counter.
		this.numEvents=prefs.getLong("numEvents",0);
		this.numEvents++;
		prefEditor.putLong("numEvents", numEvents);
		//commit the changes to prefs
		prefEditor.commit();
		
		//if conditions have come to pass...
		boolean metConditions=areRatingConditionsMet();
		if (metConditions && autoPromptEnabled) {
			showRatingPrompt(title,message,rateNowLabel,declineLabel,neverAgainLabel);
		}
		return metConditions && autoPromptEnabled;
	}
	
	/**
	 * resets all of the shared prefs used by this extension.
	 */
	protected void resetConditions() {
		//reset all pref keys.
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Restarting firstLaunchedAt makes minDaysTilPrompt count again from now.
		firstLaunchedAt=System.currentTimeMillis();
		prefEditor.putLong("firstLaunchedAt", firstLaunchedAt);
		
		numEvents=0;
		prefEditor.putLong("numEvents",numEvents);
		
		numLaunches=0;
		prefEditor.putLong("numLaunches", numLaunches);
		
		neverAgain=false;
		prefEditor.putBoolean("neverAgain",false);
		
		lastNotNowAt=0;
		prefEditor.putLong("lastNotNowAt", lastNotNowAt);
		
		lastRatedAt=0;
		prefEditor.putLong("lastRatedAt", lastRatedAt);

		prefEditor.commit();
	}
	
	/**
	 * enables test mode: condition checks are logged to logcat, and TEST_PACKAGE_ID is
	 * rated instead of this app's package. Not meant for production.
	 */
	protected void useTestMode() {
		isTestMode=true;
	}
	
	/**
	 * pop the user to the market app to rate this app.
	 */
	protected void goAndRate() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		//set the most recent rating to NOW so we don't prompt again.
		lastRatedAt=System.currentTimeMillis();
		prefEditor.putLong("lastRatedAt", lastRatedAt);
		prefEditor.commit();
		
		//get the package name, or use the testing one to jump to the app.
		String packageName = TEST_PACKAGE_ID;
		// In test mode the TEST_PACKAGE_ID listing opens instead, whatever app is running.
		if (!isTestMode) packageName=getActivity().getPackageName();
		
		//default to play store URL prefix
		String intentUriString = GOOGLE_MARKET_PREFIX+packageName;
		
		//if user selected to use amazon OR the default device is Amazon.....use it.
		if (isKindleDevice() || useAmazonRateURL) intentUriString = AMAZON_MARKET_PREFIX + packageName;
		
		//override only if it's not null
		if (customAndroidRateURL!=null) intentUriString=customAndroidRateURL;
		
		//we use the FLAG_ACTIVITY_NO_HISTORY flag so we don't go "back" to here. Just pop the user to the external AppStore so there's no weird
		//hard to escape state.
		Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(intentUriString));
		// FLAG_ACTIVITY_NO_HISTORY keeps the store page off the back stack.
		rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		getActivity().startActivity(rateIntent);
		
		dispatchStatusEventAsync("RATE_SELECTED","");
	}
	
	/**
	 * called when the user decides that he/she will never ever ever ever ever ever ever
	 * ever want to rate the app ever ever ever by any means at all ever. Ever.
	 */
	protected void cancelRating() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// The flag is persisted before the cached field is set. This prompt stays suppressed until
		// the version changes or resetConditions runs.
		prefEditor.putBoolean("neverAgain",true);
		prefEditor.commit();
		//update the cached value.
		neverAgain=true;
		
		dispatchStatusEventAsync("NEVER_SELECTED","");
	}
	
	/**
	 * called when the user decides not to rate this time, but to possibly ask later.
	 */
	protected void declineRating() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		
		//set last not now time to NOW to wait until cool down period passes again
		this.lastNotNowAt=System.currentTimeMillis();
		prefEditor.putLong("lastNotNowAt", lastNotNowAt);
		prefEditor.commit();
		
		dispatchStatusEventAsync("LATER_SELECTED","");
	}
	
	
	/**
	 * gets the SharedPreferences object where we're storing the prefs on
	 * how often to prompt. 
	 * @return the preference key/value store
	 */
	protected SharedPreferences getPrefs() { 	
		//falls back to rbmmgex1 if the version name can't be read
		String versionString="1";
		try {
			versionString = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0).versionName;
		} catch (Exception e) {
			Log.e(TAG,"Couldn't read version string!");
		}
		
		// The file name embeds the app's versionName, so each new version reads a fresh store
		// where counters, neverAgain, lastNotNowAt and lastRatedAt all start from zero. If
		// versionName is null, Java string concatenation produces "rbmmgexnull". The "1" fallback
		// applies only when the lookup throws.
		return getActivity().getSharedPreferences("rbmmgex"+versionString,Context.MODE_PRIVATE);
	
	}

	 /** handles a press on one of the prompt's buttons. **/
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing the dialog with the back key triggers cancel, not this listener, so no state
		// changes and no event is sent.
		dialog.dismiss();
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			goAndRate();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			declineRating();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			cancelRating();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * looks at the model and manufacturer strings to deduce if this is an amazon device or not.
	 * @return true if likely on Kindle Fire, false otherwise.
	 */
	private boolean isKindleDevice() {
		String model=android.os.Build.MODEL;
		String manufacturer=android.os.Build.MANUFACTURER;
		Log.d(TAG,"Deduce device prefix on "+model+" of "+manufacturer);
		// Plain substring matches, case sensitive: a model containing "Kindle" or a manufacturer
		// containing "Amazon".
		return (model.indexOf("Kindle")!=-1 || manufacturer.indexOf("Amazon")!=-1);
	}
	
	/**
	 * Output appears only after useTestMode, which is how the condition check in
	 * areRatingConditionsMet gets logged.
	 */
	private void debugLog(String msg) {
		if (isTestMode) {
			Log.d(TAG,msg);
		}
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// These keys are the names the ActionScript side calls. Renaming one breaks that call.
		Map<String,FREFunction> functionMap = new HashMap<String,FREFunction>();
		functionMap.put("ffiInitRateBox", new RBEInitFunction());
		functionMap.put("ffiOnLaunch", new RBEOnLaunchFunction());
		functionMap.put("ffiShowPrompt", new RBEShowRatingPromptFunction());
		functionMap.put("ffiUseTestMode",new RBEUseTestModeFunction());
		functionMap.put("ffiAreRatingConditionsMet",new RBEAreRatingConditionsMetFunction());
		functionMap.put("ffiIncrementEventCount",new RBEIncrementEventCountFunction());
		functionMap.put("ffiResetConditions",new RBEResetConditionsFunction());
		functionMap.put("ffiDidRateCurrentVersion",new RBEDidRateCurrentVersionFunction());
		functionMap.put("ffiSetAutoPrompt",new RBESetAutoPromptFunction());
		functionMap.put("ffiSetCustomAndroidRateURL",new RBESetCustomAndroidRateURLFunction());
		functionMap.put("ffiUseAmazonRateURL",new RBEUseAmazonRateURLFunction());
		return functionMap;
	}
	
	private class RBEInitFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// Argument order must match initRateBox. If any argument is missing or of the
				// wrong type, the exception is logged and the context keeps its previous
				// configuration.
				String title=args[0].getAsString();
				String message=args[1].getAsString();
				String rateNowLabel=args[2].getAsString();
				String declineLabel=args[3].getAsString();
				String neverAgainLabel=args[4].getAsString();
				int minLaunchesTilPrompt=args[5].getAsInt();
				int minEventsTilPrompt=args[6].getAsInt();
				int minDaysTilPrompt=args[7].getAsInt();
				int coolDownDays=args[8].getAsInt();

				initRateBox(title,message,rateNowLabel,declineLabel,neverAgainLabel,minLaunchesTilPrompt,minEventsTilPrompt,minDaysTilPrompt,coolDownDays);
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
		
	}
	
	private class RBEOnLaunchFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result=onLaunch();
			FREObject resFreObject = null;
			try {
				// If wrapping fails, null is returned to the caller instead of a boolean.
				resFreObject = FREObject.newObject(result);
			} catch (Exception e) {
				//will not happen. There is no reasonable error that will happen here.
				Log.e(TAG,"Thread Exception");
			}
			return resFreObject;
		}
	}
	
	private class RBEShowRatingPromptFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				// Labels passed here apply only to this prompt. The ones stored by initRateBox are
				// left unchanged.
				String title=args[0].getAsString();
				String message=args[1].getAsString();
				String rateNowLabel=args[2].getAsString();
				String declineLabel=args[3].getAsString();
				String neverAgainLabel=args[4].getAsString();

				showRatingPrompt(title,message,rateNowLabel,declineLabel,neverAgainLabel);

			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
		
	}
	
	private class RBEUseTestModeFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			useTestMode();
			return null;
		}
		
	}
	
	private class RBEAreRatingConditionsMetFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result=areRatingConditionsMet();
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			} catch (Exception e) {
				//will not happen. There is no reasonable error that will happen here.
				Log.e(TAG,"Thread Exception");
			}
			return resFreObject;
		}
		
	}
	
	private class RBEIncrementEventCountFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = incrementEventCount();
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			} catch (Exception e) {
				//will not happen. There is no reasonable error that will happen here.
				Log.e(TAG,"Thread Exception");
			}
			return resFreObject;
		}
		
	}
	
	private class RBEResetConditionsFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			resetConditions();
			return null;
		}
	}
	
	private class RBEDidRateCurrentVersionFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = didRateCurrentVersion();
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			} catch (Exception e) {
				//will not happen. There is no reasonable error that will happen here.
				Log.e(TAG,"Thread Exception");
			}
			return resFreObject;
		}
		
	}
	
	private class RBESetAutoPromptFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				boolean doPrompt=args[0].getAsBool();
				setAutoPrompt(doPrompt);
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
		
	}
	
	private class RBESetCustomAndroidRateURLFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				String url=args[0].getAsString();
				setCustomAndroidRateUrl(url);
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
		
	}
	
	private class RBEUseAmazonRateURLFunction implements FREFunction {
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try {
				useAmazonRateUrl();
			} catch (Exception e) {
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
		
	}

	
}
