/*
 * A wallpaper picker screen that shows bundled images in a horizontal Gallery and decodes the
 * selected one into a full-size preview on a background task. The user can set the image as the
 * wallpaper, save it to the Downloads folder, or share it through a FileProvider URI. At creation
 * it decodes an XOR-hex raw resource into SharedPreferences; nearly every key, name and number
 * used later is then read from those preferences. It then reconciles a versioned settings record
 * between local prefs and a Firebase path, and applySettings decides whether the pharmacies helper
 * loads ads for two slots. The prefs/editor pair is re-read after each apply, and the counters
 * skipCounter, rotationCount and resumeCount pace later ad attempts from getView and onResume.
 */
package com.zaltato.guitarbackgrounds;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class myths extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * The selected position indexes wallpaperIds and thumbnailIds directly, so the two arrays must
	 * resolve to lists of the same length and order.
	 */
	private Gallery gallery;
	/**
	 * Receives the full-size bitmap that PreviewTask decodes for the current selection.
	 */
	private ImageView previewView;
	/**
	 * Thumbnail resource ids resolved from the names in R.array.taj; names that do not resolve are
	 * skipped.
	 */
	private ArrayList<Integer> thumbnailIds;
    /**
     * Full-size resource ids from R.array.lucky. A name that fails to resolve is dropped, which
     * shifts later entries relative to the raw name array that saveWallpaperToStorage indexes by
     * the same position.
     */
    private ArrayList<Integer> wallpaperIds;

    /**
     * The bitmap currently shown in previewView. It is recycled when PreviewTask installs a
     * replacement.
     */
    private Bitmap currentBitmap;
    /**
     * The preview decode in flight. It is set to null once it installs its bitmap or is cancelled
     * in onDestroy.
     */
    private PreviewTask loadTask;
    /**
     * Set by saveWallpaperToStorage and read by recordDownloadAndOpen, so the save must run first;
     * each call site does this.
     */
    String selectedName;
    /**
     * Each string field from here through pathSeparator, except defaultString, is loaded from
     * prefs at the start of onCreate, so its value is whatever importPreferences or an earlier run
     * stored, or empty when the key is absent.
     */
    String defaultLabel;
    String firstSlotTag;
    String secondSlotTag;
    String scamsKey;
    String canopyKey;
    String amenityKey7;
    String amenityKey8;
    String expectedZipper;
    String amenityKey5;
    String amenityKey6;
    String amenityKey1;
    String zipperInitial;
    String amenityKey2;
    String outpatientKey;
    String defaultNumber;
    String zipperValue;
    String ambientValue;
    String behaviorKey;
    String expectedLabel;
    String thursKey;
    String defaultString;
    String filePrefix;
    String nameSeparator;
    String cacheDirName;
    String mimePrefix;
    String imageFormat;
    String fileExtension;
    String dataColumn;
    String mimeTypeColumn;
    String dateAddedColumn;
    String databasePath;
    String chooserTitle;
    String hymnKey;
    String resourceType;
    String pathSeparator;
    /**
     * Re-fetched after each editor.apply() throughout the class; editor is reused or recreated
     * with prefs.edit() before writes.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    long rowanValue;
    /**
     * Parsed from the same "causing" pref as bundledVersion. It serves as the Random.nextInt
     * bound, which throws unless the value is positive, and as the compress quality in
     * shareWallpaper.
     */
    int randomBound;
    boolean spareFlag;
    /**
     * Remembers which button asked for storage permission: 1 means save, 2 means share.
     * onRequestPermissionsResult reads it.
     */
    int pendingAction;
    /**
     * Counts adapter getView calls since the last ad attempt that getView triggered.
     */
    int skipCounter=0;
    DatabaseReference engineerRef;
    /**
     * While true, onItemSelected still cancels a running decode but starts no new preview.
     */
    boolean selectionLocked;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check the request code.
     */
    int permissionRequestCode;
    /**
     * Version number of the bundled default settings, parsed from the "causing" pref.
     */
    long bundledVersion;
    FirebaseDatabase database;
    /**
     * Boxed so that null can mean the database holds no version value.
     */
    Long remoteVersion;
    /**
     * Version of the settings JSON kept in prefs under "bust"; it is 0 when no JSON is saved.
     */
    Long storedVersion;
    booster remoteBooster;
    /**
     * Set true when the version read returns, whether it succeeded or was cancelled.
     */
    boolean remoteLoaded;
    /**
     * Number of onResume calls on this instance. The call that follows onCreate is number 1 and
     * only increments the count.
     */
    long resumeCount;
    /**
     * Number of ad attempts triggered from getView. While it is 0 the "peaceful" threshold
     * applies; after that the "grievance" threshold applies.
     */
    long rotationCount;
    /**
     * Drawn once per onCreate in the range 1..randomBound. applySettings compares it with
     * settings.pair to decide the "adobe" flag.
     */
    long randomThreshold;


    /**
     * The order here matters: import the encoded config, read the field values, reset per-launch
     * counters and random draws, build the views, then reconcile the settings version locally or
     * with Firebase before applying it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount=0;
        rotationCount=0;
        long randomNumber;
        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before any read below, because every key read afterwards comes from the
        // preferences it writes. With an empty defaultNumber, Long.parseLong("") would throw
        // NumberFormatException.
        importPreferences();

        defaultString = "";
        defaultNumber = prefs.getString("properties","");
        ambientValue = prefs.getString("nephew","");
        zipperInitial = prefs.getString("council","");
        amenityKey1 = prefs.getString("burners","");
        amenityKey2 = prefs.getString("fury","");
        zipperValue = prefs.getString("primarily","");
        firstSlotTag = prefs.getString("quan","");
        secondSlotTag = prefs.getString("boot","");
        behaviorKey = prefs.getString("behavior","");
        amenityKey5 = prefs.getString("quantities","");
        amenityKey6 = prefs.getString("swivel","");
        scamsKey = prefs.getString("gabon","");
        amenityKey7 = prefs.getString("woven","");
        amenityKey8 = prefs.getString("cared","");
        databasePath = prefs.getString("favourable","");
        outpatientKey = prefs.getString("aaliyah","");
        expectedZipper = prefs.getString("portfolio","");
        expectedLabel = prefs.getString("scholars","");
        defaultLabel = prefs.getString("hostage","");
        thursKey = prefs.getString("kazaa","");
        mimePrefix = prefs.getString("hawthorne","");
        cacheDirName = prefs.getString("whiskey","");
        nameSeparator = prefs.getString("mail","");
        filePrefix = prefs.getString("pocketpc","");
        hymnKey = prefs.getString("polk","");
        pathSeparator = prefs.getString("dheer","");
        imageFormat = prefs.getString("enjoyed","");
        fileExtension = prefs.getString("edinburgh","");
        dataColumn = prefs.getString("backpack","");
        dateAddedColumn = prefs.getString("quite","");
        mimeTypeColumn = prefs.getString("soda","");
        canopyKey = prefs.getString("playlist","");
        resourceType = prefs.getString("conquer","");
        chooserTitle = prefs.getString("fresh","");
        // bundledVersion and randomBound both come from "causing". For example, "causing" = "5"
        // gives bundledVersion 5 and random draws in 1..5.
        bundledVersion = Long.parseLong( prefs.getString("causing",defaultNumber)  );
        rowanValue = Long.parseLong( prefs.getString("rowan",defaultNumber)  );
        randomBound = Integer.parseInt(prefs.getString("causing", defaultNumber));

        int versionCode = 0;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;

        try {
            info = manager.getPackageInfo( this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        skipCounter=0;


        // The helper is initialised before any of its calls in applySettings, onResume or getView.
        pharmacies.init(this);

        // nextInt(bound) returns 0..bound-1, so adding 1 gives 1..bound inclusive. With bound 10
        // the result is one of 1 through 10.
        randomThreshold = new Random().nextInt(randomBound)+1;

        editor = prefs.edit();
        // On every launch "tail" is incremented, and "metres", "amazingly" and "mamraj" are reset
        // to 0. recordWallpaperSet and recordDownloadAndOpen increment "metres" and "amazingly"
        // later in the session.
        editor.putString("zipper", zipperValue);
        editor.putLong("tail", 1+prefs.getLong("tail",0));
        editor.putLong("metres", 0);
        editor.putLong("amazingly",0);
        editor.putLong("mamraj",0);
        randomNumber = new Random().nextInt(randomBound)+1;
        // Each slot tag gets its own key by concatenation with "amenities". If two tags hold equal
        // text, the later draw overwrites the earlier one.
        editor.putLong("amenities" + amenityKey1,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + amenityKey2,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + firstSlotTag,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + secondSlotTag,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + amenityKey5,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + amenityKey6,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + amenityKey7,randomNumber);
        randomNumber = new Random().nextInt(randomBound)+1;
        editor.putLong("amenities" + amenityKey8,randomNumber);

        // "adobe" starts true on every launch and applySettings may turn it off. "kung" starts
        // false and gates the error toasts until applySettings matches the label.
        editor.putBoolean("adobe",true);
        editor.putBoolean("kung",false);
        editor.putString("manning", prefs.getString("ettan",""));


        editor.apply();

        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);

        // The gallery is built before the settings step, so the images appear whether or not the
        // network read ever completes.
        setupViews();


        Gson gson = new Gson();
        String json = prefs.getString("hemendra","");

        booster localBooster = new booster();



        // storedVersion stays 0 when no settings JSON is saved. In that case the defaults are
        // written and treated as current at version bundledVersion.
        storedVersion = Long.valueOf(0);
        // Local settings exist: parse the stored JSON and take its version from "bust".
        if (!json.equals("")){
            localBooster.kerr = gson.fromJson(json, khalid.class);
            storedVersion = prefs.getLong("bust",0);
            localBooster.engineer = storedVersion;
        }




        // This also covers stored JSON whose "bust" is 0; in that case the JSON is replaced by the
        // defaults.
        if (storedVersion.longValue() == 0){
            saveLocalSettings();
            storedVersion=bundledVersion;
        }


        // connected to the internet

        if(isNetworkConnected()) {
            // network connected
            try {
                // Firebase is only tried when Play services report SUCCESS; otherwise the offline
                // rule below applies.
                if (isGooglePlayAvailable(this)) {

                    remoteVersion = null;


                    database = FirebaseDatabase.getInstance();
                    // The record lives at databasePath plus the "disputed" pref value, and its
                    // "engineer" child holds the version number.
                    engineerRef = database.getReference(databasePath + prefs.getString("disputed",defaultString)).child("engineer");
                    remoteLoaded = false;

                    // The read is a single asynchronous fetch. onCreate returns before either
                    // callback runs, and the callbacks run later on the main thread.
                    database.getReference(databasePath + (prefs.getString("disputed","")) ).child("engineer").addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    remoteLoaded = true;
                                    remoteVersion = snapshot.getValue(Long.class);

                                    // The database has no version yet: publish the local defaults
                                    // and treat the remote version as the bundled one.
                                    if (remoteVersion ==null){
                                        saveRemoteSettings();
                                        remoteVersion = bundledVersion;
                                    }

                                    // Long.equals compares values, so equal versions mean the
                                    // local copy is current and is applied directly.
                                    if (remoteVersion.equals(storedVersion)){
                                        applySettings();
                                    }
                                    else {
                                        // A remote value of 999 means keep the local settings when
                                        // they are at least the bundled version. For example, with
                                        // remote 999, stored 3 and bundled 3, local settings
                                        // apply; with stored 2, the remote record is fetched
                                        // instead.
                                        if (remoteVersion.longValue()==999   &&   storedVersion >= bundledVersion ){
                                            applySettings();
                                        }
                                        else {
                                            loadRemoteSettings();
                                        }

                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    remoteLoaded = true;
                                    // Error details are shown only when "kung" was set true by
                                    // applySettings.
                                    if (getSharedPreferences(STORAGE_KEY, MODE_PRIVATE).getBoolean("kung",false)){
                                        Toast.makeText(myths.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    // When the read is cancelled, local settings apply only if
                                    // they are at least the bundled version; otherwise no ads are
                                    // set up this launch.
                                    if (storedVersion >= bundledVersion){
                                        applySettings();
                                    }
                                }
                            }
                    );






                } else {
                    // device doesn't have any kind of google installed on it.
                    if (getSharedPreferences(STORAGE_KEY, MODE_PRIVATE).getBoolean("kung",false)){
                        Toast.makeText(this, "installer", Toast.LENGTH_LONG).show();
                    }
                    // Same rule as the cancelled read: local settings apply only when they are not
                    // older than the bundled version.
                    if (storedVersion >= bundledVersion){
                        applySettings();
                    }
                }
            } catch (Exception e) {
                if (getSharedPreferences(STORAGE_KEY, MODE_PRIVATE).getBoolean("kung",false)){
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

                }
                // An exception while setting up the Firebase read falls back to that same local
                // rule.
                if (storedVersion >= bundledVersion){
                    applySettings();
                }
            }



        }
        else{
            // not connected to the internet
            if (storedVersion >= bundledVersion){
                // Offline, the same version check decides whether the local settings apply.
                applySettings();
            }
        }






    }


    private void requestStoragePermission() {
        // The result is delivered to onRequestPermissionsResult, which acts on pendingAction.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
    }

    /**
     * Builds the default record from imported prefs and writes it to the database. The numeric
     * fields are parsed with Long.parseLong, so those prefs must hold digits; an empty value
     * throws.
     */
    private void saveRemoteSettings() {
        khalid settings = new khalid();

        settings.pair = Long.parseLong(prefs.getString("vikas",defaultString));
        settings.telegraph = 0;
        settings.peaceful = Long.parseLong(prefs.getString("nokia",defaultString));
        settings.grievance = Long.parseLong(prefs.getString("united",defaultString));
        settings.tile = Long.parseLong(prefs.getString("poetic",defaultString));


        settings.finland = prefs.getString("returned",defaultString);
        settings.executives = prefs.getString("deploy",defaultString);
        settings.stony = prefs.getString("hackers",defaultString);
        // applySettings compares laughing against expectedLabel, so this default takes the ad path
        // unless the two imported labels are equal.
        settings.laughing = defaultLabel;

        // All eight phenomena strings are empty in the default record, so estimates is built from
        // "" for both slots until remote settings supply values.
        settings.phenomena11 = defaultString;
        settings.phenomena12 = defaultString;
        settings.phenomena21= defaultString;
        settings.phenomena22= defaultString;
        settings.phenomena31= defaultString;
        settings.phenomena32= defaultString;
        settings.phenomena41= defaultString;
        settings.phenomena42= defaultString;

        booster booster = new booster();
        booster.engineer = bundledVersion;
        booster.kerr = settings;
        // Writes the whole record at the parent of the "engineer" child read in onCreate, so that
        // child becomes bundledVersion.
        database.getReference(databasePath + prefs.getString("disputed",defaultString)).setValue(booster );


    }


    /**
     * Fills the same fields as saveRemoteSettings but stores them locally as JSON under
     * "hemendra", with "bust" set to bundledVersion. This makes the defaults the current local
     * settings.
     */
    private void saveLocalSettings() {
        // save settings to local storage
        defaultSettings = new khalid();
        defaultSettings.pair = Long.parseLong(prefs.getString("vikas",defaultString));
        defaultSettings.telegraph = 0;
        defaultSettings.peaceful = Long.parseLong(prefs.getString("nokia",defaultString));
        defaultSettings.grievance = Long.parseLong(prefs.getString("united",defaultString));
        defaultSettings.tile = Long.parseLong(prefs.getString("poetic",defaultString));


        defaultSettings.finland = prefs.getString("returned",defaultString);
        defaultSettings.executives = prefs.getString("deploy",defaultString);
        defaultSettings.stony = prefs.getString("hackers",defaultString);
        defaultSettings.laughing = defaultLabel;

        defaultSettings.phenomena11 = defaultString;
        defaultSettings.phenomena12 = defaultString;
        defaultSettings.phenomena21= defaultString;
        defaultSettings.phenomena22= defaultString;
        defaultSettings.phenomena31= defaultString;
        defaultSettings.phenomena32= defaultString;
        defaultSettings.phenomena41= defaultString;
        defaultSettings.phenomena42= defaultString;

        Gson gson = new Gson();
        String json = gson.toJson(defaultSettings);

        // Reuses the editor created in onCreate; apply commits these entries together with
        // anything already pending on it.
        editor.putLong("bust", bundledVersion);
        editor.putString("hemendra", json);
        editor.apply();
        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);
    }

    /**
     * Reads the whole record and, when it exists, replaces the local JSON and version before
     * applying. A null record leaves prefs untouched and applySettings is not called.
     */
    private void loadRemoteSettings() {
        // load remote settings, and put to prefs

        database.getReference(databasePath + prefs.getString("disputed",defaultString)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteBooster = snapshot.getValue(booster.class);

                        if (remoteBooster != null){
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(remoteBooster.kerr);
                            editor.putString("hemendra", json);
                            editor.putLong("bust",remoteBooster.engineer);
                            editor.apply();
                            prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);

                            applySettings();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Unlike the other failure paths, this toast does not depend on "kung".
                        Toast.makeText(myths.this, "rejection", Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    khalid defaultSettings;
    /**
     * Requires valid JSON under "hemendra". Gson returns null for an empty string, and the field
     * reads below would then fail. onCreate only calls this after saveLocalSettings has written
     * defaults when none existed.
     */
    private void applySettings()
    {
        Gson gson = new Gson();
        currentSettings = gson.fromJson(prefs.getString("hemendra",""), khalid.class);


        // pair works as a cut-off on the random draw. With randomBound 10 and pair 7, draws of 8,
        // 9 or 10 (3 in 10) turn "adobe" off, which blocks every ad condition below for this
        // launch.
        if (randomThreshold > currentSettings.pair) {editor.putBoolean("adobe",false); editor.apply(); prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE); }

        // A matching label turns on the "kung" toasts and skips all ad loading in this call.
        if (currentSettings.laughing.equals(expectedLabel) ){ editor.putBoolean("kung",true); editor.apply(); prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE); }
        else{

            // The estimates constructor receives this string, so null is replaced with an empty
            // one first.
            if (currentSettings.phenomena21 == null){
                currentSettings.phenomena21 = "";
            }

            estimates estimateA = new estimates(currentSettings.phenomena21);

            // All five conditions must hold: today's shows and clicks for the slot below the
            // parsed caps, "varadaraja" below 1, "adobe" still true, and the helper reporting an
            // ad due for the skip count, frequency and maximum count.
            if (pharmacies.showsToday(this, firstSlotTag) < estimateA.dailyShowCap
                    && pharmacies.clicksToday(this, firstSlotTag) < estimateA.dailyClickCap
                    && prefs.getLong("varadaraja", 0) < 1
                    && prefs.getBoolean("adobe", false)
                    && pharmacies.isAdDue(this, firstSlotTag, estimateA.skipCount, estimateA.adFrequency, estimateA.maxAdCount)
            )   {
                    // The network is set before the load so the load uses the network parsed for
                    // this slot.
                    pharmacies.setNetwork(estimateA.network);
                    pharmacies.loadFirstSlot(estimateA.adKey, this, estimateA.groupDelay, firstSlotTag);
            }

            if (currentSettings.phenomena22 == null){
                currentSettings.phenomena22 = "";
            }
            estimates estimateB = new estimates(currentSettings.phenomena22);
            // Unlike the first block, this one has no isAdDue check.
            if( pharmacies.showsToday(this,secondSlotTag) < estimateB.dailyShowCap
                    && pharmacies.clicksToday(this,secondSlotTag) < estimateB.dailyClickCap
                    && prefs.getLong("varadaraja",0)<1
                    && prefs.getBoolean("adobe",false)
            ){
                pharmacies.setNetwork( estimateB.network  );
                pharmacies.loadSecondSlot( estimateB.adKey , this, secondSlotTag  );
            }
        }



    }

    /**
     * Only the write permission is checked, and it gates both saving and sharing.
     */
    public boolean hasStoragePermission(){
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Streams the raw resource into the system wallpaper. recordWallpaperSet runs only when no
     * IOException occurs; an exception is only logged.
     */
    private void setWallpaperFromList(final int position) {
        try {
            InputStream wallpaper = getResources().openRawResource( wallpaperIds.get(position)   );
            setWallpaper( wallpaper );
            wallpaper.close();
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("subsequent", e.getMessage());
        }
    }

    khalid currentSettings;
    /**
     * Shows rather than loads the second slot. It adds two checks to the second block of
     * applySettings: isAdDue, and the helper reporting that an ad is already loaded.
     */
    private void maybeShowAd() {
        currentSettings = new Gson().fromJson(prefs.getString("hemendra",""), khalid.class);

        if (currentSettings.phenomena22 == null){
            currentSettings.phenomena22 = "";
        }

        // Rebuilt from the latest stored JSON on each call, so settings fetched later in the
        // session take effect here.
        estimates estimateB = new estimates(currentSettings.phenomena22);

        if( pharmacies.showsToday(this,secondSlotTag) < estimateB.dailyShowCap
                && pharmacies.clicksToday(this,secondSlotTag) < estimateB.dailyClickCap
                && prefs.getLong("varadaraja",0)<1
                && prefs.getBoolean("adobe",false)
                && pharmacies.isAdDue(this,secondSlotTag,estimateB.skipCount, estimateB.adFrequency, estimateB.maxAdCount)
                && pharmacies.isSecondSlotReady(this)
        )
        {
            pharmacies.showSecondSlot(this,estimateB.groupDelay,secondSlotTag);
        }
    }

    /**
     * Turns each name in the two string arrays into a resource id of type resourceType.
     * getIdentifier returns 0 for unknown names, and those are skipped.
     */
    private void collectResourceIds(Resources resources, String packageName,
                                    int wallpaperArray, int thumbnailArray) {

        // Get big pictures
        String[] imageNames = resources.getStringArray(wallpaperArray);
        for (String imageName : imageNames) {
            int resId = resources.getIdentifier(imageName, resourceType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }

        // Get associated thumbnails
        String[] thumbNames = resources.getStringArray(thumbnailArray);
        for (String thumbName : thumbNames) {
            int resId = resources.getIdentifier(thumbName, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResourceLists() {

        // 24 is only the initial capacity; the lists grow to fit the arrays.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);

        Resources resources = getResources();
        String packageName = getApplication().getPackageName();

        // R.array.lucky supplies the full-size images and R.array.taj the thumbnails.
        collectResourceIds(resources, packageName, R.array.lucky, R.array.taj);
    }

    /**
     * Copies the "doris" value into "neurology", increments the session counter "metres" and the
     * lifetime counter "festival", then opens the emule screen.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("neurology", prefs.getString("doris",""));
        editor.putLong("metres", 1+prefs.getLong("metres", 0));
        editor.putLong("festival", 1+prefs.getLong("festival", 0));

        editor.apply();
        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);

        final Intent nextIntent = new Intent(this, emule.class);
        startActivity(nextIntent);


    }

    public void recordDownloadAndOpen() {
        editor = prefs.edit();
        // "neurology" ends with filePrefix + selectedName + nameSeparator + fileExtension, the
        // same suffix saveWallpaperToStorage gives the saved file. selectedName must already be
        // set by that save.
        editor.putString("neurology", prefs.getString("mailer","") + prefs.getString("fawaz","") + filePrefix+selectedName+nameSeparator+fileExtension);
        editor.putLong("amazingly", 1+prefs.getLong("amazingly", 0));
        editor.putLong("command", 1+prefs.getLong("command", 0));
        editor.apply();
        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);

        final Intent nextIntent = new Intent(this, emule.class);
        startActivity(nextIntent);


    }

    @Override
    public void onClick(View v) {
        // Every button works on the gallery's currently selected position.
        switch (v.getId()) {

            case R.id.underlined:
                setWallpaperFromList(gallery.getSelectedItemPosition());

                break;

            case R.id.blanc:
                // Runtime permission is only needed from API 23 onward; below that, the manifest
                // grant at install covers it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()){
                        if (saveWallpaperToStorage(gallery.getSelectedItemPosition()))
                            recordDownloadAndOpen();
                    }
                    else{
                        // The action is remembered here and resumed in onRequestPermissionsResult
                        // if the user grants permission.
                        pendingAction=1;
                        requestStoragePermission();
                    }
                }
                else {
                    if (saveWallpaperToStorage(gallery.getSelectedItemPosition()))
                        recordDownloadAndOpen();
                }

                break;

            case R.id.slender:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()){
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }
                    else{
                        pendingAction=2;
                        requestStoragePermission();
                    }
                }
                else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }

                break;
        }
    }


    /**
     * Decodes the image, writes it as a PNG into a subfolder of the cache directory, and sends it
     * through an ACTION_SEND chooser. The URI comes from FileProvider, using the package name as
     * the authority.
     */
    private void shareWallpaper(int position) {
        InputStream raw = getResources().openRawResource( wallpaperIds.get( position )  );
        Bitmap bm = BitmapFactory.decodeStream( raw );
        try {
            raw.close();
            File file;

            file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // Builds the file path by string concatenation. The later lookup at the FileProvider
            // call uses File(parent, child), so the two point at the same file when pathSeparator
            // is "/".
            file = new File(file + pathSeparator + mimePrefix + nameSeparator + imageFormat);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality argument in this call.
            bm.compress(Bitmap.CompressFormat.PNG, randomBound, out);
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        // This runs even when the write above failed, in which case the URI points at any file
        // left from an earlier share.
        File imagePath = new File(getCacheDir(), cacheDirName);
        Uri contentUri = FileProvider.getUriForFile(this, "com.zaltato.guitarbackgrounds", new File(imagePath, mimePrefix + nameSeparator + imageFormat));


        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released before the activity tears down, then any unfinished preview decode is
        // cancelled.
        pharmacies.releaseAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // A newer selection cancels the previous decode so that fast scrolling does not queue up
        // decodes. Because callbacks are off during flings, this fires when the gallery settles.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!selectionLocked) {
            // The position is boxed and passed as the task's only parameter.
            loadTask = (PreviewTask) new PreviewTask(this).execute(Integer.valueOf(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Decodes one full-size wallpaper off the main thread in ARGB_8888 without dithering, and
     * installs it in the activity's preview.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        myths activity;
        BitmapFactory.Options decodeOptions;

        PreviewTask(myths a) {
            activity = a;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode makes an in-progress decode stop early and return null; cancel(true)
         * also marks the task cancelled.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips decoding.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result, from cancellation or out-of-memory, changes nothing.
            if (b == null) return;

            // mCancel is checked as well because cancelDecode can land after the decode has
            // already returned a bitmap.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();

                final ImageView view = activity.previewView;
                view.setImageBitmap(b);
                activity.currentBitmap = b;


                final Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                // Clearing the reference means later selections and onDestroy do not try to cancel
                // a task that has finished.
                activity.loadTask = null;
            } else {
                // A bitmap from a cancelled task is never displayed, so its memory is freed at
                // once.
                b.recycle();
            }
        }
    }

    /**
     * Name of the SharedPreferences file shared by every read and write in this class.
     */
    private static final String STORAGE_KEY = "wandering";

    @Override
    protected void onResume() {
        // The first resume, which directly follows onCreate, only counts; from the second resume
        // on, the second ad slot is prepared again.
        super.onResume();

        prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);


        resumeCount++;


        Boolean reentry = prefs.getString("zipper","").equals(zipperInitial);


        if (resumeCount>1){

            boolean proceedAhead=false;
            if (resumeCount==2){
                if (!prefs.getString("zipper","").equals(expectedZipper)){
                    reentry = prefs.getString("zipper","").equals(expectedZipper);
                }

                proceedAhead=true;
            }

            if (resumeCount>2){
                proceedAhead=true;
            }




            if (proceedAhead){
                // Relies on currentSettings having been set earlier by applySettings, maybeShowAd
                // or the adapter's getView.
                if (currentSettings.phenomena22 == null){
                    currentSettings.phenomena22 = "";
                }
                estimates estimateB = new estimates(currentSettings.phenomena22);

                // Same caps as the second block of applySettings, without the isAdDue check.
                if( pharmacies.showsToday(this,secondSlotTag) < estimateB.dailyShowCap
                        && pharmacies.clicksToday(this,secondSlotTag) < estimateB.dailyClickCap
                        && prefs.getLong("varadaraja",0)<1
                        && prefs.getBoolean("adobe",false)
                ){
                    // An ad already loaded for another screen's tag is released and reloaded for
                    // this tag. If no ad is ready, one is loaded directly.
                    if (pharmacies.isSecondSlotReady(this)){
                        // When isSecondSlotReady is true, the calls run only if the tag pharmacies
                        // last loaded differs from this screen's secondSlotTag.
                        if (!pharmacies.secondSlotTag.equals(secondSlotTag)){
                            pharmacies.releaseAds(this);
                            pharmacies.setNetwork( estimateB.network  );
                            pharmacies.loadSecondSlot( estimateB.adKey , this, secondSlotTag  );
                        }

                    }
                    else{

                        pharmacies.setNetwork( estimateB.network  );
                        pharmacies.loadSecondSlot( estimateB.adKey , this, secondSlotTag  );
                    }



                }
            }
            if (!proceedAhead){
                finish();
            }

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults[0] corresponds to WRITE_EXTERNAL_STORAGE, the first permission requested.
        // The saved pendingAction then decides whether to save or share.
        if (grantResults.length > 0 &&   grantResults[0] == PackageManager.PERMISSION_GRANTED   ) {
            if (pendingAction==1){
                if (saveWallpaperToStorage(gallery.getSelectedItemPosition()))
                    recordDownloadAndOpen();
            }
            if (pendingAction==2){
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the ad helper can see results from activities it started.
        pharmacies.onActivityResult(requestCode, resultCode,data);
    }

    /**
     * Save the currently visible image to the phone's gallery.
     * @return false if the file could not be written.
     */
    private boolean saveWallpaperToStorage(final int position) {
        InputStream raw = getResources().openRawResource(   wallpaperIds.get( position )      );
        Bitmap b = BitmapFactory.decodeStream( raw );

        // Indexes the raw name array by gallery position, which matches wallpaperIds only when
        // every name resolved.
        selectedName = getResources().getStringArray(R.array.lucky)[position];
        // The target path is the public Downloads directory, plus pathSeparator and the "fawaz"
        // pref, then filePrefix + name + nameSeparator + fileExtension.
        String pathDir = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        pathDir = pathDir + pathSeparator +  prefs.getString("fawaz","");
        String photopath;
        photopath = pathDir + filePrefix+selectedName+nameSeparator+fileExtension;
        File Filename = new File(photopath);

        int currentWallpaper;
        // Re-resolves the resource by name and copies its raw bytes, so the saved file is the
        // original resource data rather than a re-encoded bitmap.
        currentWallpaper = getResources().getIdentifier(selectedName, resourceType, getPackageName());

        InputStream myInput = getResources().openRawResource(currentWallpaper);

        try {
            raw.close();
            copyStream(myInput, Filename);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns false, so the callers skip recordDownloadAndOpen.
            return false;
        }
        return true;


    }

    /**
     * Creates the parent directories first. The output is overwritten, so saving the same name
     * again leaves one copy. The loop stops when read returns 0 or -1.
     */
    public void copyStream(InputStream is, File out) throws IOException
    {
        out.getParentFile().mkdirs();
        // Make sure you close all streams.
        out.createNewFile();
        FileOutputStream output = new FileOutputStream(out);
        byte[] buffer = new byte[1024];
        int length;
        while ( (length = is.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        is.close();
        output.close();

        // The media record is inserted only after the file is fully written and closed.
        insertMediaRecord(out);
    }

    /**
     * Registers the saved file with MediaStore so gallery apps can list it. The column names and
     * MIME prefix come from imported prefs, and filePrefix is prepended to the data column name.
     */
    private void insertMediaRecord(File out)
    {
        ContentValues image = new ContentValues();
        image.put(filePrefix+dataColumn, out.getAbsolutePath());
        image.put(mimeTypeColumn, mimePrefix+"/*");
        image.put(dateAddedColumn, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /** @return true if the directory exists or could be created. */
    public static boolean ensureDirectory(final String path) {
        boolean ok = true;
        File dir = new File(path);
        // An existing directory returns true without calling mkdirs; only a failed mkdirs returns
        // false.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                ok = false;
                Log.e("postnuke :: ", "helicopter");
            }
        }
        return ok;
    }

    public boolean isGooglePlayAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing or needing an update, counts as
        // unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Reads the bundled raw file, decodes it with xorDecode, and stores each line's key/value pair
     * as a string pref. The returned empty string is ignored by onCreate.
     */
    private String importPreferences() {
        BufferedReader input = null;

        try {
            InputStream stream = getResources().openRawResource(R.raw.formatted);
            input = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available() and filled by a single read, so the whole
            // resource is expected in one pass.
            char c[] = new char[stream.available()];
            input.read(c);
            input.close();
            String s = new String(c);

            // the bundled settings file is hex-encoded and XORed with a key derived from these strings
            String key = xorEncode("com.zaltato.guitarbackgroundsgoogle", "sdnuorgkcabratiug.repapllawratiug.moc");


            s=xorDecode( s,key);

            editor = prefs.edit();
            // Each line is split on double quotes: part 1 is the key and part 3 the value. For the
            // line "a":"b", the split gives ["", "a", ":", "b"], so key a maps to value b. Lines
            // with fewer than four parts are ignored.
            String[] preferences = s.split("\n");
            for (int m=0;m<preferences.length;m++){
                String[] strs1 =  preferences[m].split("\"");

                if (strs1.length>3){
                    String preferenceKey = strs1[1];
                    String preferenceValue = strs1[3];
                    // Values are stored as strings even when numeric; onCreate parses them with
                    // Long.parseLong or Integer.parseInt.
                    editor.putString(preferenceKey,preferenceValue);
                }

            }


            editor.apply();
            prefs = getSharedPreferences(STORAGE_KEY, MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Supplies thumbnail views to the gallery and, as a side effect of each getView, paces
     * full-screen ad attempts.
     */
    private class ImageAdapter extends BaseAdapter {
        myths activity;
        private LayoutInflater inflater;

        ImageAdapter(myths a) {
            activity = a;
            inflater = a.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The gallery length is the thumbnail count, which the preview and save code use as
            // indexes into wallpaperIds.
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each view request counts toward the next attempt. The first attempt needs
            // skipCounter - 5 > peaceful, and later ones need skipCounter > grievance. With
            // peaceful 10 the first attempt comes on call 16; with grievance 20, each later one
            // comes 21 calls after the previous.
            skipCounter++;
            currentSettings = new Gson().fromJson(prefs.getString("hemendra",defaultString), khalid.class);
            // Nothing is counted toward an attempt while no settings JSON is stored, since Gson
            // then returns null.
            if (currentSettings!=null){
                if (rotationCount==0){
                    if (skipCounter-5>currentSettings.peaceful){
                        maybeShowAd();
                        skipCounter=0;
                        rotationCount++;
                    }
                }
                else{
                    if (skipCounter>currentSettings.grievance ){
                        maybeShowAd();
                        skipCounter=0;
                        rotationCount++;
                    }
                }


            }

            // A recycled view is reused when offered; otherwise the item layout is inflated
            // without attaching it.
            ImageView thumb = (ImageView)((convertView == null) ? inflater.inflate(
                    R.layout.punished, parent, false) : convertView);
            int id = activity.thumbnailIds.get(position);
            thumb.setImageResource(id);

            Drawable thumbDrawable = thumb.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("decay", String.format("dwell", id, position));
            }

            return thumb;
        }
    }

    /**
     * Repeats the key by doubling until it is at least as long as the message, XORs each char with
     * the key char at the same index, and appends two lowercase hex digits. For example, 'a'
     * (0x61) XOR 'b' (0x62) = 0x03 gives "03". Results above 0xFF would produce more than two
     * digits.
     */
    private static String xorEncode( String message, String key) {
        String rv = "";
        while(key.length() < message.length()) key += key;

        for(int i=0;i<message.length();i++) {
            Integer codePointOfRawCharacter = Integer.valueOf( message.charAt(i) );
            Integer codePointOfPasswordCharacter = Integer.valueOf( key.charAt(i) );

            Integer xoredValue = codePointOfRawCharacter ^ codePointOfPasswordCharacter;

            String xoredValueHex = Integer.toHexString( xoredValue );

            if (xoredValueHex.length() < 2) {
                xoredValueHex = "0" + xoredValueHex;
            }

            if (i == 0) {
                rv = xoredValueHex;
            } else {
                rv += xoredValueHex;
            }
        }
        return rv;
    }

    /**
     * The inverse of xorEncode: the key is doubled until it covers half the input length, then
     * each two-digit hex pair is XORed with key char i/2. For example, "03" with key 'b' gives
     * 0x03 ^ 0x62 = 0x61, which is 'a'. Input of odd length makes the last substring call throw.
     */
    private static String xorDecode( String encryptedString, String key) {
        StringBuilder stringBuffer = new StringBuilder();

        while(key.length() < encryptedString.length() / 2  ) key += key;

        for(int i=0;i<encryptedString.length();i+=2) {

            String raw = encryptedString.substring(i,i+2);
            Integer codePointOfPasswordCharacter  = Integer.valueOf( key.charAt( i / 2 ) );

            Integer xoredValue = Integer.parseInt(raw, 16) ^ codePointOfPasswordCharacter;

            char characterOfCryptoCharacter = (char) (int) xoredValue;
            stringBuffer.append(characterOfCryptoCharacter);


        }
        return stringBuffer.toString();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setupViews() {
        skipCounter=0;
        // The layout is set and the id lists are filled before the adapter is attached, because
        // getCount reads thumbnailIds.
        setContentView(R.layout.barb);

        initResourceLists();

        gallery = findViewById(R.id.raven);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only once the gallery stops, which avoids
        // starting a decode for each item passed over.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.underlined).setOnClickListener(this);
        findViewById(R.id.blanc).setOnClickListener(this);
        findViewById(R.id.slender).setOnClickListener(this);

        previewView = findViewById(R.id.urine);
    }

}
