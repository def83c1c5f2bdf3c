/*
 * Runs the effect editor screen: a GL preview bound to a Model, plus one tappable row item per
 * effect from AppEffectFactory, each with a lock badge. onCreateView must run before
 * onActivityCreated, because it loads or creates the model and fills the effect array that
 * onActivityCreated turns into row items and that later handlers index. A tap on an item leads to
 * selection, a rewarded video screen or an in-app purchase, and each unlock path ends in
 * unlockEffect. The share and download buttons open one shared dialog whose listeners call
 * performMenuAction, which waits on worker threads for the model's snapshot or video before
 * sharing or opening storage.
 */
package jr.app.effects2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.horror.monstereffect.R;
import com.horror.monstereffect.ScreenConfig;
import com.horror.monstereffect.StorageActivity;
import com.horror.monstereffect.VideoScreen;
import com.my.widget.GLView;

import java.io.File;

import jr.app.factory.AppEffectFactory;
import jr.app.factory.Effect;
import jr.app.factory.FreeEffectException;
import jr.app.purchase.IABSupport;
import jr.app.safari.AppModelFactory;
import jr.app.safari.Model;
import jr.app.storagemanager.DataManager;
import jr.app.utils.AppController;

public class EffectsFragment extends BaseFragment implements View.OnClickListener  {

	private static final String TAG = EffectsFragment.class.getSimpleName();
    public View previewView;
    GLView glView;
    ImageView savedFileView,tutorialImage;
    ImageButton shareButton,applyButton;
    

    /**
     * Screen size singleton; every size below scales its pixel values against a 720 px wide or
     * 1280 px tall reference.
     */
    ScreenConfig screenConfig = ScreenConfig.getInstance();

    LinearLayout effectLayout;
    // Store the layout and items
    FrameLayout[] effectFrames;
    /**
     * effectFrames, effectImages, selectedImages and lockImages are parallel arrays with one slot
     * per entry of effects at the same index; they stay null until onActivityCreated fills them.
     */
    ImageView[] effectImages;
    ImageView[] selectedImages;
    ImageView[] lockImages;

    // store the effects
    private Effect[] effects ;
    // the selected effect
    private Effect selectedEffect; int selectedIndex=0; 
  
    /**
     * Path of an image passed in the launching intent under load_image; when it is non-null, the
     * model was loaded from it and applyEdit copies the edited working image back to this file.
     */
    private String loadImagePath = null;
    
    //Handle delay
	Handler handler = new Handler();
	public boolean ready = false, shouldLaunchShareMenu = false;

	// ad bar
	FrameLayout adBar;
    IABSupport purchaseSupport;	
	
	/**
	 * purchasePending blocks further purchase launches for about 500 ms after one starts (see
	 * ResetBusyTask); exitPending stays true for 2 s after a first back press, so a second press
	 * within that time closes the activity.
	 */
	private boolean purchasePending = false,exitPending = false;
	
	// model
	private Model model;
	
	/**
	 * Sets the dialog title and tells the dialog listeners whether an option shares (menu ids 0 to
	 * 2) or saves and opens storage (ids 3 to 5); whichever button opened the dialog sets it.
	 */
	boolean isShareMode = false;
	/**
	 * File name under DataManager.getMonsterDir() most recently chosen by shareMedia; the media
	 * scan broadcast reuses it.
	 */
	String shareFileName="";
	
	// store share intent 
	Intent shareIntent;Uri shareUri; String shareText,shareSubject;
	
	boolean isLoading = false; 
	boolean isProcessing = false;
    Dialog loadingDialog;
    /**
     * shareDialog is built lazily by whichever of the share or saved-file buttons is tapped first,
     * and both reuse it after that; showLoadingDialog likewise builds loadingDialog once.
     */
    Dialog shareDialog;
    TextView loadingText,shareTitle;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	
    		View view = inflater.inflate(R.layout.fragment_effects, container, false);

    		/* In-app billing */
    		purchaseSupport = IABSupport.getInstance();

    		/* Views */
    		applyButton = view.findViewById(R.id.edit_apply_button);
    		glView = view.findViewById(R.id.glTestView);
    		previewView = view.findViewById(R.id.preview);
    		tutorialImage = view.findViewById(R.id.tapTutorialImage);

    		// Share,Download
    		shareButton = view.findViewById(R.id.shareButton);  
    		savedFileView = view.findViewById(R.id.saved_file);
    		

    		// effect layout
    		effectLayout = view.findViewById(R.id.effect_linear);    		
    		
    		// Banner
    		adBar = view.findViewById(R.id.adbar);
    		
    		ScreenConfig.setupAdBar(getActivity(), adBar, new Handler(), false);
    		
    		// Sizes scale against a 1280 px reference height and truncate: at screenHeight 1920,
    		// applyButtonSize = 1920*120/1280 = 180 and marginTB = 1920*10/1280 = 15.
    		int applyButtonSize = (screenConfig.screenHeight * 120) / 1280;   int marginTB = (screenConfig.screenHeight * 10) / 1280;
    		FrameLayout.LayoutParams applyParam = new FrameLayout.LayoutParams(applyButtonSize, applyButtonSize, Gravity.CENTER);
    		applyParam.topMargin=marginTB;applyParam.bottomMargin=marginTB;
    		applyButton.setLayoutParams(applyParam);
    		
    		// Corner buttons use a 90/1280 height ratio: at screenHeight 1920, shareWidth = 135
    		// and each corner margin is 15/2 = 7 after integer division.
    		int shareWidth = (screenConfig.screenHeight * 90) / 1280;
    		int scrollMarginTB = (screenConfig.screenHeight * 10) / 1280;
    		
    		

    		// share button
    		FrameLayout.LayoutParams shareParam = new FrameLayout.LayoutParams(shareWidth, shareWidth, Gravity.RIGHT | Gravity.TOP);
    		shareParam.topMargin = scrollMarginTB / 2;shareParam.rightMargin = scrollMarginTB/2;
    		shareButton.setLayoutParams(shareParam);

    		// saved folder
    		FrameLayout.LayoutParams savedFileParam = new FrameLayout.LayoutParams(shareWidth, shareWidth, Gravity.LEFT | Gravity.TOP);
    		savedFileParam.topMargin = scrollMarginTB / 2;savedFileParam.leftMargin = scrollMarginTB/2;
    		savedFileView.setLayoutParams(savedFileParam);
    		

    		// scroller
    		effectLayout.setPadding(0, marginTB,0, marginTB);

    		

    		applyButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				applyEdit();
    			}
    		});


    		shareButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				// The mode is set before the dialog is built or shown, so both the title below
    				// and the option listeners, which read isShareMode at tap time, act in share
    				// mode.
    				isShareMode = true; 

    				// Only the first tap on either button builds the dialog, and its layout is
    				// sized from the screen: at screenWidth 1080 the title text is 1080*50/720 =
    				// 75 px and the main panel is 1080*500/720 = 750 px wide.
    				if(shareDialog == null) 
    				{
    					shareDialog = new Dialog(getActivity(),R.style.Theme_Transparent);
    					shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    					shareDialog.setContentView(R.layout.share_download);
    					
    					shareDialog.setCancelable(true); 
    					

    					// animation
    					WindowManager.LayoutParams wmlp = shareDialog.getWindow().getAttributes();
    					wmlp.windowAnimations = R.style.PauseDialogAnimation;  
    					
    					LinearLayout mainLayout = shareDialog.findViewById(R.id.main_linear);
    					shareTitle = shareDialog.findViewById(R.id.title);
    					LinearLayout buttonLayout = shareDialog.findViewById(R.id.button_linear);
    					// The option views keep the layout's ids exit, rate and later; here they
    					// act as the photo, video and GIF choices.
    					TextView photoButton = shareDialog.findViewById(R.id.exit);
    					TextView videoButton = shareDialog.findViewById(R.id.rate);
    					TextView gifButton = shareDialog.findViewById(R.id.later);
    					
    					shareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*50)/720);
    					photoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*42)/720);
    					videoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*45)/720);
    					gifButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*42)/720);
    										
    					LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
    					titleParam.topMargin = (screenConfig.screenHeight*30)/1280; titleParam.bottomMargin = (screenConfig.screenHeight*30)/1280;
    					shareTitle.setLayoutParams(titleParam);
    					
    					int bw = (screenConfig.screenWidth*330)/720;
    					LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams( bw,  LinearLayout.LayoutParams.WRAP_CONTENT);
    					buttonLayoutParam.bottomMargin = (screenConfig.screenHeight*30)/1280;
    					buttonLayout.setLayoutParams(buttonLayoutParam);
    					
    					int h = (screenConfig.screenHeight*80)/1280;
    					LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  h);
    					photoButton.setLayoutParams(buttonParam); gifButton.setLayoutParams(buttonParam); 
    					LinearLayout.LayoutParams videoButtonParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  h);
    					int videoButtonMargin = (screenConfig.screenWidth*30)/720;
    					videoButtonParam.topMargin = videoButtonMargin; videoButtonParam.bottomMargin = videoButtonMargin; 
    					videoButton.setLayoutParams(videoButtonParam);
    					
    					int mW = (screenConfig.screenWidth*500)/720;
    					FrameLayout.LayoutParams mainParam =  new FrameLayout.LayoutParams(mW,  LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    					mainLayout.setLayoutParams(mainParam);
    					
    					photoButton.setOnClickListener(new ShareDialogPhotoListener(EffectsFragment.this));
    					
    					videoButton.setOnClickListener(new ShareDialogVideoListener(EffectsFragment.this));
    					
    					gifButton.setOnClickListener(new ShareDialogGifListener(EffectsFragment.this));
    				}

    				// The title is reset on every tap because one dialog serves both buttons and
    				// would otherwise keep the title of the previous mode.
    				if(isShareMode)
    				{
    					shareTitle.setText(getActivity().getResources().getString(R.string.share));
    				}
    				else
    				{
    					shareTitle.setText(getActivity().getResources().getString(R.string.download));
    				}

    				if(shareDialog != null && !shareDialog.isShowing())
    					shareDialog.show();
    			}
    		});

    		savedFileView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View arg0) {

    				// Same flow as the share button, but in download mode, so the options save the
    				// media and then open StorageActivity.
    				isShareMode = false;

    				
    				if(shareDialog == null) 
    				{
    					shareDialog = new Dialog(getActivity(),R.style.Theme_Transparent);
    					shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    					shareDialog.setContentView(R.layout.share_download);
    					
    					shareDialog.setCancelable(true); 
    					

    					// animation
    					WindowManager.LayoutParams wmlp = shareDialog.getWindow().getAttributes();
    					wmlp.windowAnimations = R.style.PauseDialogAnimation;  
    					
    					LinearLayout mainLayout = shareDialog.findViewById(R.id.main_linear);
    					shareTitle = shareDialog.findViewById(R.id.title);
    					LinearLayout buttonLayout = shareDialog.findViewById(R.id.button_linear);
    					TextView photoButton = shareDialog.findViewById(R.id.exit);
    					TextView videoButton = shareDialog.findViewById(R.id.rate);
    					TextView gifButton = shareDialog.findViewById(R.id.later);
    					
    					shareTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*50)/720);
    					photoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*42)/720);
    					videoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*45)/720);
    					gifButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenConfig.screenWidth*42)/720);
    										
    					LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
    					titleParam.topMargin = (screenConfig.screenHeight*30)/1280; titleParam.bottomMargin = (screenConfig.screenHeight*30)/1280;
    					shareTitle.setLayoutParams(titleParam);
    					
    					int bw = (screenConfig.screenWidth*330)/720;
    					LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams( bw,  LinearLayout.LayoutParams.WRAP_CONTENT);
    					buttonLayoutParam.bottomMargin = (screenConfig.screenHeight*30)/1280;
    					buttonLayout.setLayoutParams(buttonLayoutParam);
    					
    					int h = (screenConfig.screenHeight*80)/1280;
    					LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  h);
    					photoButton.setLayoutParams(buttonParam); gifButton.setLayoutParams(buttonParam); 
    					LinearLayout.LayoutParams videoButtonParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  h);
    					int videoButtonMargin = (screenConfig.screenWidth*30)/720;
    					videoButtonParam.topMargin = videoButtonMargin; videoButtonParam.bottomMargin = videoButtonMargin; 
    					videoButton.setLayoutParams(videoButtonParam);
    					
    					int mW = (screenConfig.screenWidth*500)/720;
    					FrameLayout.LayoutParams mainParam =  new FrameLayout.LayoutParams(mW,  LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    					mainLayout.setLayoutParams(mainParam);
    					
    					photoButton.setOnClickListener(new ShareDialogPhotoListener(EffectsFragment.this));
    					
    					videoButton.setOnClickListener(new ShareDialogVideoListener(EffectsFragment.this));
    					
    					gifButton.setOnClickListener(new ShareDialogGifListener(EffectsFragment.this));
    				}


    				if(isShareMode)
    				{
    					shareTitle.setText(getActivity().getResources().getString(R.string.share));
    				}
    				else
    				{
    					shareTitle.setText(getActivity().getResources().getString(R.string.download));
    				}

    				if(shareDialog != null && !shareDialog.isShowing())
    					shareDialog.show();

    			}
    		});

    		
    		setupView(glView);

    		
    		Class<?> effectClass = null;
    		//initialize editor
    		try {

    			/**
    			 * First check if there was an image sent that we're supposed to load
    			 */
    			if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("load_image")) {					
    				// An image handed in by the caller is first copied into the working image, and
    				// the model is then loaded from the working image directory; the model's
    				// current effect, if it has one, decides which effect starts selected.
    				loadImagePath = getActivity().getIntent().getExtras().getString("load_image");

    				DataManager.copyIntoWorkingImage(loadImagePath);
    				model = AppModelFactory.loadModel(getActivity(),
    						DataManager.getWorkingImageDir());	
    				if (model.getEffect() != null) {
    					effectClass = model.getEffect().getClass();			
    				}
    				// Copies the fragment's flag as it stands when the view is created; later
    				// changes to the field do not reach the model through this line.
    				model.shouldLaunchShareMenu = shouldLaunchShareMenu;				
    			}
    			else
    			{
    				
    				// Empty when no default effect is configured
    				String defaultEffectClassString = getResources().getString(R.string.default_effect);
    				if (!defaultEffectClassString.equals("")) {
    					// Class.forName throws ClassNotFoundException for a name that does not
    					// resolve; the catch below then shows the error toast.
    					effectClass = Class.forName(defaultEffectClassString);
    				}		
    			}

    			
    			effects =  AppEffectFactory.getEffects();


    			// find the effect with the same class
    			selectedEffect = null;
    			if (effectClass != null)			
    			{
    				// Matches on the exact runtime class, so a subclass does not match; the first
    				// match wins, and selectedEffect stays null when nothing matches.
    				for (Effect effect : effects)	
    				{
    					if (effect.getClass().equals(effectClass)) {
    						selectedEffect = effect;		
    						break;
    					}
    				}
    			}			
    			
    			// A fresh model is built from ScreenConfig's image data only when no image was
    			// passed in, and selectedEffect may be null here.
    			if (loadImagePath == null)
        			model = AppModelFactory.createModel(getActivity(),
        					DataManager.getWorkingImageDir(), screenConfig.imageData, screenConfig.imageInfo.getWidth(), selectedEffect, screenConfig.imageInfo.getHeight());
    			
    			glView.setModel(model);
    			
    			
    		}
    		catch (Exception e) {
    			// Any failure above is reported with a toast rather than thrown, so the view is
    			// still returned even when model or effects were not set.
    			e.printStackTrace();
    			Toast.makeText(getActivity(),
    					"An error occurred setting up the animation effect",
    					Toast.LENGTH_LONG).show();
    		}

    		return view;

    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Forwards view creation to the model only when onCreateView managed to load or create
        // one.
        if (model != null) {
            model.onViewCreated();
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
    }
  
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the item as handled only while a purchase launch is pending; nothing else is
        // done with the item.
        return purchasePending;
    }

    /**
     * Called by the host for a back press; returns true when the press was consumed and false only
     * when the fragment is detached.
     */
    public final boolean handleBackPressed() {

    	// Leave edit mode if it is showing, otherwise exit on a second tap
    	Activity activity = getActivity();
    	if (activity != null) {

    		// While the edit controls are visible, back discards the pending edit and leaves edit
    		// mode instead of counting toward exit.
    		if (activity.findViewById(R.id.edit_control_view) != null
    				&& activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE
    				) {
    			model.getEngine().getEditor().cancelEditResult();
    			model.exitEditMode();
    			return true;
    		}

    		// A second press within 2000 ms of the first finds exitPending still true. The model
    		// is told the effect changed and is prepared for the scroll view, then the activity
    		// returns RESULT_OK and finishes with a fade.
    		if (exitPending) {

    			model.didChangeEffect();

    			model.prepareToGoBackToScrollView();
    			activity.setResult(Activity.RESULT_OK, new Intent());

    			activity.finish();
    			activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    		}

    		// The first press arms exitPending and the posted runnable disarms it after 2000 ms,
    		// so a second press at 2500 ms counts as a new first press.
    		exitPending = true;
    		Toast.makeText(activity, "Tap again to exit", Toast.LENGTH_SHORT).show();
    		new Handler().postDelayed(new Runnable() {
    			@Override
    			public void run() { exitPending = false; }
    		}, 2000);

    		return true;
    	}
    	return false;


    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);    

        setupView(previewView);
        

        // Row items are built only when onCreateView obtained the effect list; each item inflates
        // image_list_item and keeps its views in the parallel arrays at index i.
        if (effects != null)
        {
        	effectFrames = new FrameLayout[effects.length]; 
        	effectImages = new ImageView[effects.length]; 
        	selectedImages = new ImageView[effects.length]; 
        	lockImages = new ImageView[effects.length];

        	// Items are square: at screenWidth 1080, itemW = 1080*120/720 = 180 px, with side
        	// margins of 1080*7/720 = 10 px after truncation.
        	int itemW = (screenConfig.screenWidth*120)/720;

        	for (int i=0;i<effects.length;i++) {

        		View effectItem = getActivity().getLayoutInflater().inflate(R.layout.image_list_item, null);

        		effectFrames[i] = effectItem.findViewById(R.id.main_frame); 
        		effectImages[i] = effectItem.findViewById(R.id.image); 
        		selectedImages[i] = effectItem.findViewById(R.id.selected); 
        		lockImages[i] = effectItem.findViewById(R.id.lock); 


        		// set layout params
        		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(itemW,itemW, Gravity.CENTER);
        		param.leftMargin = (screenConfig.screenWidth*7)/720; param.rightMargin = (screenConfig.screenWidth*7)/720;
        		effectFrames[i].setLayoutParams(param);

        		// set image drawables
        		effectImages[i].setImageResource(effects[i].getImageResource());  
        		// No item starts with a selection marker; the marker is placed after the loop.
        		selectedImages[i].setImageResource(0);
        		// Lock badge rules: a free effect never shows one; a paid effect hides it once its
        		// SKU's preference flag is set; otherwise a video effect shows video_unlock as the
        		// background and any other effect shows the lock image.
        		if (effects[i].isFree())
        		{
        			lockImages[i].setVisibility(View.GONE);
        		}
        		else
        		{
        			// Before every SKU is purchased, any paid effect whose flag is unset shows a
        			// badge.
        			if (!AppController.isAllSkusPurchased()) {

        				try {
        					// If getSKU or getPreferenceFlag fails, the exception is only printed
        					// and the lock view keeps whatever visibility the layout gave it.
        					if (AppController.getPreferenceFlag(effects[i].getSKU())) {

        						lockImages[i].setVisibility(View.GONE);

        					}
        					else {

        						if (effects[i].isVideo()) {

        							lockImages[i].setVisibility(View.VISIBLE);
        							lockImages[i].setBackgroundResource(R.drawable.video_unlock);
        						}
        						else {

        							lockImages[i].setVisibility(View.VISIBLE);
        							lockImages[i].setImageResource(R.drawable.lock);
        						}
        					}
        				}
        				catch (Exception e) {
        					e.printStackTrace();
        				}
        			}
        			else {

        				// Once every SKU is purchased, only video effects still depend on their
        				// own flag; every other paid effect loses its badge.
        				try {
        					if (effects[i].isVideo()) {

        						if (AppController.getPreferenceFlag(effects[i].getSKU())) {

        							lockImages[i].setVisibility(View.GONE);
        						}
        						else {

        							lockImages[i].setVisibility(View.VISIBLE);
        							lockImages[i].setBackgroundResource(R.drawable.video_unlock);
        						}
        					}
        					else {

        						lockImages[i].setVisibility(View.GONE);
        					}
        				}
        				catch (Exception e) {
        					e.printStackTrace();
        				}

        			}

        		}

        		// the last item never shows a lock
        		if(i == (effects.length-1))
        		{

        			lockImages[i].setVisibility(View.GONE);

        		}

        		// set click listener
        		effectImages[i].setOnClickListener(this);

        		// add to linear layout
        		effectLayout.addView(effectItem);        		
        	}

        	// set selected item
        	selectedImages[1].setImageResource(R.drawable.effect_selected); 

        	// hide the last item once all SKUs are purchased
        	if(AppController.isAllSkusPurchased())
        	{
        		effectFrames[effects.length-1].setVisibility(View.GONE);
        	}

        	// The model refreshes its scroll view and selection only after all row items exist.
        	// Both calls need model to be set, and the marker placed above on index 1 needs at
        	// least two effects.
        	model.updateEffectsHorizontalScrollView();
        	model.setSelectedEffect();
        	

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Request 10001 goes to the billing helper first, and super only sees it when the helper
    	// does not handle it; request 101 is the VideoScreen that onClick launches.
    	if (requestCode == 10001 &&
    			IABSupport.getInstance() != null) {
    		if (!IABSupport.getInstance().handleActivityResult(requestCode, resultCode, data)) {
    			// not handled by billing, so pass it on
    			super.onActivityResult(requestCode, resultCode, data);
    		}
    	}
    	else if (requestCode == 101)
    	{

    		// A completed video unlocks effects[selectedIndex], the item onClick recorded just
    		// before starting VideoScreen.
    		if (resultCode == Activity.RESULT_OK)
    		{
    			Toast.makeText(getActivity(), "Congratulations, You unlocked new effect! Have a Fun!", Toast.LENGTH_SHORT).show();
    			unlockEffect(effects[selectedIndex]);
    		}
    	}
    }

    /**
     * Marks the effect's SKU as purchased and refreshes the badges; it uses selectedIndex, not the
     * effect's own position, to decide which row item changes.
     */
    public final void unlockEffect(Effect effect){


		String sku="";
		// A FreeEffectException from getSKU is only printed, and the preference write below still
		// runs with sku unchanged.
		try {
			sku = effect.getSKU();
			
		} catch (FreeEffectException e1) {
			e1.printStackTrace();
		}
		
		// mark the SKU as purchased
		SharedPreferences m_Prefs = AppController.getPreferences();
		SharedPreferences.Editor m_PrefsEditor= m_Prefs.edit();
		m_PrefsEditor.putBoolean(sku, true);
		// commit stores the flag synchronously before the badge refresh below runs.
		m_PrefsEditor.commit();
		
		try {
			// When the last item was the one bought, its row item is hidden and every badge is
			// recomputed: only video effects whose flag is still unset keep video_unlock, and
			// every other badge, free or paid, is hidden.
			if(selectedIndex == (effects.length-1))
			{
				effectFrames[selectedIndex].setVisibility(View.GONE);
				for(int i=0;i<effects.length ;i++)
				{
					if(effects[i].isVideo() && !AppController.getPreferenceFlag(effects[i].getSKU()))
					{
						lockImages[i].setVisibility(View.VISIBLE); 
						lockImages[i].setBackgroundResource(R.drawable.video_unlock);
					}
					else
					{
						lockImages[i].setVisibility(View.GONE);
					}
				}
			}
			else
			{
				// Any other purchase only hides that item's own badge.
				lockImages[selectedIndex].setVisibility(View.GONE); 
			}

			
			
			// Hides the last item whenever every SKU now counts as purchased. Any exception in
			// this refresh is swallowed, so the flag written above stays saved even if the badges
			// are not updated.
			if(AppController.isAllSkusPurchased())
			{
				effectFrames[effects.length-1].setVisibility(View.GONE);
			}
			
		} catch (Exception e) {}
		
		
    	
    }
    
    /**
     * Starts ResetBusyTask on a new thread, which clears purchasePending about 500 ms later
     * through handler.
     */
    private void scheduleBusyReset(){
    	final Thread thread=new Thread(new ResetBusyTask());
    	thread.start();
    }
    
    /**
     * Confirms or abandons the current edit, depending on model.didEditEnough.
     */
    public final void applyEdit() {

    	// The copy back to loadImagePath runs after applyEditResult, and didEdit is set only for
    	// images that came in through the intent.
    	if (model.didEditEnough()) {
    		model.showProgressBar();
    		model.saveFeaturePoints();

    		model.getEngine().getEditor().applyEditResult();

    		if (loadImagePath != null) {
    			
    			DataManager.copyWorkingImageTo(new File(loadImagePath));
    			model.didEdit = true;
    		}

    		// Unlike the else branch, this path does not call exitEditMode; it only sets
    		// shouldExitEditMode on the model.
    		model.shouldExitEditMode = true;
    		model.hideProgressBar();
    	}
    	else {
    		model.exitEditMode();
    		model.getEngine().getEditor().cancelEditResult();

    		// Clears FLAG_NOT_TOUCHABLE so the window accepts touches again after the cancelled
    		// edit.
    		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    	}
    }


    /**
     * PHOTO shares model.currentJpegName, while VIDEO and GIF both take their file name from
     * model.currentVideoName.
     */
    enum MediaType{
    	PHOTO,
    	VIDEO,
    	GIF
    }

    /**
     * Builds a file URI for the latest exported media of the given type and opens a share chooser.
     * It can be called from a worker thread, because the intent work is posted to the UI thread.
     */
    public final void shareMedia(MediaType type) {

    	Activity activity = getActivity();
    	if (activity != null) {

    		// mime type
    		String mimeType = "";

    		// file name
    		switch(type) {

    		case PHOTO:

    			shareFileName = model.currentJpegName;
    			mimeType = "image/*";
    			break;

    		case VIDEO:

    			shareFileName = model.currentVideoName;
    			mimeType = "video/*";
    			break;

    		case GIF:

    			// replace changes every occurrence of mp4, so clip.mp4 becomes clip.gif.
    			shareFileName = model.currentVideoName.replace("mp4", "gif");
    			mimeType = "image/gif";
    			break;
    		}


    		// final share uri
    		shareUri = Uri.parse("file://" + DataManager.getMonsterDir() + "/" + shareFileName);


    		// The runnable needs an effectively final copy of mimeType, which the switch assigns.
    		final String finalMimeType = mimeType; 
    		activity.runOnUiThread(new Runnable() {
    			public void run() {


    				shareIntent = new Intent(Intent.ACTION_SEND);
    				shareIntent.setType(finalMimeType);
    				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

    				shareText = "Scare your friends with horror pics, gif and video.\nDownload from here:\nhttps://play.google.com/store/apps/details?id=com.horror.monstereffect";
    				shareSubject = "Monster";

    				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
    				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
    				startActivity(Intent.createChooser(shareIntent, "Share via..." ));

    				// ask the media scanner to pick up the file
    				try
    				{
    					// From API 19 the single shared file is scanned; older releases get
    					// ACTION_MEDIA_MOUNTED for the public Pictures directory. Failures are
    					// only printed.
    					if (Build.VERSION.SDK_INT >= 19)
    					{
    						Intent intent =
    								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    						intent.setData(Uri.fromFile(new File(DataManager.getMonsterDir() + "/" + shareFileName)));
    						getActivity().sendBroadcast(intent);

    					}
    					else
    					{
    						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
    					}

    				}
    				catch(Exception e)
    				{
    					e.printStackTrace();
    				}


    			}
    		});

    	}
    }

    public final void showLoading()
    {
    	showLoadingDialog();

    
    }
    
    /**
     * Dismisses the dialog but keeps it, so showLoadingDialog can reuse it; any exception is
     * ignored.
     */
    public final void dismissLoading()
    {
    	
    	try
    	{
    		if(loadingDialog != null)
    		{
    			loadingDialog.dismiss();
    		}

    		
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    /**
     * Builds the non-cancelable loading dialog once, then shows it if it is not already showing.
     * Build errors are ignored, so a dialog whose build failed partway can still be shown.
     */
    private void showLoadingDialog()
    {
    	try
    	{
    		if(loadingDialog == null)
    		{

    			loadingDialog = new Dialog(getActivity(),R.style.Theme_Transparent);
    			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			loadingDialog.setContentView(R.layout.loading_dialog);
    			loadingDialog.setCancelable(false); 
    			
    			
    			LinearLayout mainLayout = loadingDialog.findViewById(R.id.main_linear);
    			LinearLayout loaderLayout = loadingDialog.findViewById(R.id.loader_linear);
    			loadingText = loadingDialog.findViewById(R.id.desc);
    			ProgressBar loadingProgress = loadingDialog.findViewById(R.id.progressBar1);
    			
    			loaderLayout.setVisibility(View.VISIBLE);
    			
    			FrameLayout.LayoutParams mainParam =  new FrameLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    			mainLayout.setLayoutParams(mainParam);
    			
    			// At screenHeight 1920, the loader row is 1920*100/1280 = 150 px tall and the
    			// spinner is 1920*80/1280 = 120 px square.
    			int loaderHeight = (ScreenConfig.getInstance().screenHeight*100)/1280;
    			LinearLayout.LayoutParams loaderParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,loaderHeight);
    			
    	
    			int pw = (ScreenConfig.getInstance().screenHeight*80)/1280;
    			LinearLayout.LayoutParams indicator = new LinearLayout.LayoutParams(pw,pw);
    			int loaderMargin = (ScreenConfig.getInstance().screenWidth*15)/720;
    			indicator.rightMargin = loaderMargin;
    			loadingProgress.setLayoutParams(indicator);
    			
    			
    			loaderLayout.setLayoutParams(loaderParam);
    			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.getInstance().getTextSize());
    			
    		}

    		
    	}
    	catch(Exception e)
    	{
    		
    	}

    	try
    	{
    		if(loadingDialog != null && !loadingDialog.isShowing())
    		{
    			
    			loadingDialog.show();
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    }

    /**
     * Runs export action menuId: ids 0 to 2 share a photo, video or GIF, and ids 3 to 5 save the
     * same kinds and open StorageActivity. Returns false for any other id.
     */
    public final boolean performMenuAction(int menuId) {
    	switch (menuId) {



    	case 0:
    		// The snapshot is requested first. The worker then polls hasTakenSnapshot every 50 ms
    		// with no time limit, and afterwards saves to the gallery and shares from that worker
    		// thread.
    		model.takeSnapshotForShare();		
    		new Thread() {
    			public void run(){
    				while (!model.hasTakenSnapshot()){
    					try {
    						Thread.sleep(50);
    					} catch (Exception e) {
    					}
    				}
    				saveToGallery();
    				shareMedia(MediaType.PHOTO); 
    			}
    		}.start();
    		return true;

    	case 1:


    		// isExportingGif is set to false for video before saveVideo runs, and a random video
    		// action is picked each time.
    		model.isExportingGif = false;
    		model.currentVideoAction =  model.getRandomVideoAction();
    		model.saveVideo(); 


    		new Thread() {

    			class ShareVideoRunnable implements Runnable {      
    				public final void run() {
    					shareMedia(MediaType.VIDEO);
    				}
    			}

    			public void run(){

    				// The worker waits at least 1 s, then polls isSavingVideo once a second; if
    				// saving ends 3.5 s after the start, the share runs at about 4 s. The share is
    				// posted through handler rather than run on the worker.
    				try {
    					Thread.sleep(1000);
    					while (model.isSavingVideo)
    						Thread.sleep(1000);
    				} catch (Exception e) {
    				}

    				handler.post(new ShareVideoRunnable());
    			}
    		}.start();

    		return true;

    	case 2: 


    		// Same as case 1, but with isExportingGif true, sharing the GIF whose name shareMedia
    		// derives from the video name.
    		model.isExportingGif = true;
    		model.currentVideoAction =  model.getRandomVideoAction();
    		model.saveVideo();  

    		new Thread() {

    			class ShareGifRunnable implements Runnable {      
    				public final void run() {
    					shareMedia(MediaType.GIF);

    				}
    			}

    			public void run(){


    				try {
    					Thread.sleep(1000);
    					while (model.isSavingVideo)
    						Thread.sleep(1000);
    				} catch (Exception e) {
    				}

    				handler.post(new ShareGifRunnable());
    			}
    		}.start();

    		return true;

    	case 3: 
    		// save image to gallery
    		model.takeSnapshotForShare();      
    		// Same snapshot wait as case 0, but after saving it opens StorageActivity from the
    		// worker thread instead of sharing.
    		new Thread() {
    			public void run(){
    				while (!model.hasTakenSnapshot()){
    					try {
    						Thread.sleep(50);
    					} catch (Exception e) {
    					}
    				}

    				// save to gallery
    				saveToGallery();

    				startActivity(new Intent(getActivity(), StorageActivity.class));
    			}
    		}.start();

    		return true;

    	case 4: 

    		model.isExportingGif = false;
    		model.currentVideoAction =  model.getRandomVideoAction();
    		model.saveVideo();

    		// Same wait as the share cases; once isSavingVideo is false, StorageActivity is opened
    		// through handler.
    		new Thread() {

    			class OpenStorageVideoRunnable implements Runnable {      
    				public final void run() {
    					// open storage
    					startActivity(new Intent(getActivity(), StorageActivity.class));

    				}
    			}

    			public void run(){

    				try {
    					Thread.sleep(1000);
    					while (model.isSavingVideo)
    						Thread.sleep(1000);
    				} catch (Exception e) {
    				}

    				handler.post(new OpenStorageVideoRunnable());
    			}
    		}.start();

    		return true;

    	case 5: 

    		model.isExportingGif = true;
    		model.currentVideoAction =  model.getRandomVideoAction();
    		model.saveVideo();

    		new Thread() {

    			class OpenStorageGifRunnable implements Runnable {      
    				public final void run() {
    					// open storage
    					startActivity(new Intent(getActivity(), StorageActivity.class));

    				}
    			}

    			public void run(){


    				try {
    					Thread.sleep(1000);
    					while (model.isSavingVideo)
    						Thread.sleep(1000);

    				} catch (Exception e) {
    				}

    				handler.post(new OpenStorageGifRunnable());
    			}
    		}.start();

    		return true;


    	default:
    		// Action not handled
    		break;
    	}
    	return false;
    }


    /**
     * Delegates the gallery save to the model; performMenuAction calls it only after
     * hasTakenSnapshot is true.
     */
    final void saveToGallery() {
    	model.saveImageToGallery();

    }



    @Override
    public void onResume() {
        super.onResume();
        // Resets the model's snapshot state on each resume; selectEffect also calls onResume to
        // get this reset.
        if (model!= null) {
        	model.resetSnapshot();
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    


  
   
    /**
     * Sizes of the GL view; both are 0 until it has been laid out.
     */
    public final int getPreviewWidth() { return glView.getWidth(); }
    public final int getPreviewHeight() { return glView.getHeight(); }

    

  

	/**
	 * Handles taps on effect row images: it finds the tapped index, runs the unlock flow for
	 * locked paid effects, and otherwise selects the effect. selectedIndex is recorded before any
	 * branch, so onActivityResult and unlockEffect refer to this item.
	 */
	@Override
    public void onClick(View v){
    	
    	
        for (int i = 0; i < effects.length; i++) { 
        	if (v == effectImages[i]) {


        		selectedIndex = i;

        		if (!effects[i].isFree()) {

        			// With every SKU purchased, only a video effect whose own flag is unset still
        			// needs the video screen; any other paid effect falls through to selection.
        			if (AppController.isAllSkusPurchased()) {

        				try {
        				if (effects[i].isVideo() && !AppController.getPreferenceFlag(effects[i].getSKU()))
        				{
            	    		Intent videoIntent = new Intent(getActivity(),VideoScreen.class);
            	    		startActivityForResult(videoIntent,101);
            	    		return;
        				}
        				}
        				catch (Exception e) {
        					e.printStackTrace();
        				}
        			}
        			else {

        				try {
        					// Without every SKU purchased, an unflagged paid effect opens the
        					// video screen if it is a video effect and otherwise starts a
        					// purchase, while a flagged one falls through to selection. An
        					// exception from the flag lookup is printed and also falls through.
        					if (!AppController.getPreferenceFlag(effects[i].getSKU())) {

        						if (effects[i].isVideo()) {

        							Intent videoIntent = new Intent(getActivity(),VideoScreen.class);
        							startActivityForResult(videoIntent,101);
        							return;
        						}

        						Effect effect = effects[i];

        						// guarding from purchase 'storm'
        						if (!purchasePending) 
        						{
        							// scheduleBusyReset in finally clears the flag about 500 ms
        							// after the launch, whether or not purchase threw; taps during
        							// that window start no purchase but still return.
        							purchasePending = true;
        							try{ 
        								purchaseSupport.purchase(getActivity(), effect, new EffectPurchaseCallback(EffectsFragment.this,effect));
        							}
        							catch(Exception ex)
        							{
        								ex.printStackTrace();
        							}
        							finally
        							{
        								scheduleBusyReset();
        							}
        						}
        						return;
        					}
        				}
        				catch (Exception e) {
        					e.printStackTrace();
        				} 

        			}

        		}

        		

        		// Select the skin
        		pendingIndex = i;
        		
        		// The first and last items are selected at once, without the loading delay.
        		if(i == 0 || i==(effects.length-1) )
        		 {
        			 
        			selectEffect(pendingIndex);
        			 return;
        		 }

        		
        		// Middle items show the loading dialog and are selected after 2000 ms. The timer
        		// reads pendingIndex when it finishes, so if another item is tapped in the
        		// meantime, both timers select the later one.
        		showLoadingDialog();
        		 new CountDownTimer(2000, 1000) {

        			public void onTick(long millisUntilFinished) {
        				// not used
        			}
        		
        			public void onFinish() {
        				
        				// Select the skin
        				selectEffect(pendingIndex);        				
        		
        			}


        		}.start();
        		
        	}
        }
    }   
	
	int pendingIndex=0; // index pending to be selected after the loading delay
	/**
	 * Applies effects[index] to the model and moves the selection marker. Index 0 and the last
	 * index change the effect but leave the markers as they were; any other index clears markers 1
	 * to length-2 and then marks itself.
	 */
	final void selectEffect(int index)
	{
		selectedEffect = effects[index];
		model.setEffect(effects[index]);
		this.onResume();

		if(index == 0 || (index == (effects.length-1)))
		{

			return;
		}
		else{
			
			for(int j = 1; j < effects.length-1; j++)
			{
				selectedImages[j].setImageResource(0);
			}

			selectedImages[index].setImageResource(R.drawable.effect_selected);
		}
		
	}
  
   
    /**
     * Runs on its own thread: it sleeps 500 ms, then posts ClearBusyTask to handler, so
     * purchasePending is reset on the handler's thread. An interrupted sleep skips the post.
     */
    final class ResetBusyTask implements Runnable{

    	class ClearBusyTask implements Runnable {
    		public final void run() {
    			purchasePending = false;
    		}
    	}

    	public final void run() {
    		try{
    			Thread.sleep(500);
    			handler.post(new ClearBusyTask());
    		}catch(Exception ignored){

    		}
    		
    	}
    }
    
    
    
}
