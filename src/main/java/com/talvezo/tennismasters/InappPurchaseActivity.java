package com.talvezo.tennismasters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.talvezo.tennismasters.billing.BillingService;
import com.talvezo.tennismasters.billing.Consts;
import com.talvezo.tennismasters.billing.PurchaseDatabase;
import com.talvezo.tennismasters.billing.PurchaseObserver;
import com.talvezo.tennismasters.billing.ResponseHandler;
import com.talvezo.tennismasters.data.OfferData;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.MyButtonOnClickListener;
import com.talvezo.tennismasters.util.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Represents a screen that allows the user to buy respect points from Google Play for the application. 
 * The layout for this screen is a dynamic grid populated and arranged based on a CATALOG of available products.
 *
 */
public class InappPurchaseActivity extends FragmentActivity {
    Button buyButtons[];
    GridView grid_main;
    
	/**
	 * Array order sets both the on-screen order and the buyButtons index. Each sku must equal the
	 * item id Google Play reports, because onPurchaseStateChange credits respectAdd only on an
	 * exact match. The android.test.* ids are Google Play's reserved static test products, and of
	 * these only the purchased one credits points (5).
	 */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
        new CatalogEntry("10_respect_points",       "10 Respect Points",   R.string.respect_points_10,           "$ 0.99",  10, Managed.UNMANAGED),
        new CatalogEntry("50_respect_points",       "50 Respect Points",   R.string.respect_points_50,           "$ 3.99",  50, Managed.UNMANAGED),
        new CatalogEntry("100_respect_points",      "100 Respect Points",  R.string.respect_points_100,          "$ 6.99", 100, Managed.UNMANAGED),
        new CatalogEntry("250_respectpoints",       "250 Respect Points",  R.string.respect_points_250,          "$ 14.99",250, Managed.UNMANAGED),
        new CatalogEntry("500_respect_points",      "500 Respect Points",  R.string.respect_points_500,          "$ 37.99",500, Managed.UNMANAGED),
        new CatalogEntry("1000_respect_points",     "1000 Respect Points", R.string.respect_points_1000,         "$ 72.99",1000,Managed.UNMANAGED),
        new CatalogEntry("android.test.purchased",            "android.test.purchased",            R.string.android_test_purchased,           "FREE",   5,Managed.UNMANAGED),
        new CatalogEntry("android.test.canceled",             "android.test.canceled",             R.string.android_test_canceled,            "FREE",   0,Managed.UNMANAGED),
        new CatalogEntry("android.test.refunded",             "android.test.refunded",             R.string.android_test_refunded,             "FREE",   0,Managed.UNMANAGED),
        new CatalogEntry("android.test.item_unavailable",     "android.test.item_unavailable",     R.string.android_test_item_unavailable,     "FREE",   0,Managed.UNMANAGED),
    };
	
	
	/**
	 * The back button of this screen.
	 */
    View backButton=null;
    
    ArrayList<OfferData> offerList = new ArrayList<OfferData>();
    private Set<String> mOwnedItems = new HashSet<String>();
	
	// Member variables for interacting with the Android Market application
	private OffersPurchaseObserver mOffersPurchaseObserver;
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	private Handler mHandler;
	private String mPayloadContents = null;
	
	// The SKU of the last item we tried to purchase.
	private String mSku;
	
	// The last item we tried to purchase.
	private String mItemName;
	
	// The preference key that tracks whether the database has been
	// initialized with information about items that were purchased
	// before this application was installed.
	private static final String DB_INITIALIZED = "db_initialized";
	
	// Dialog identifiers
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	 SharedPreferences myPrefs;
	 SharedPreferences.Editor prefsEditor;
	 
	 UserData player;
	 GoToServer serverThread;
	 TimerThread responseTimer;
	 ProgressDialog pDialog;
	 	
	
	/**
	 * An entry of the in-app product catalog: its SKU, display name,
	 * price text and the respect points it adds.
	 */
  private static class CatalogEntry {
      public String sku;
      public String nameTxt;
      public int nameId;
      public Managed managed;
      public String price;
      public int respectAdd;
      /**
       * p is the display price text and ra the respect points added on purchase. The price is only
       * shown and is never sent with the purchase request.
       */
      public CatalogEntry(String sku, String nameTxt, int nameId, String p, int ra, Managed managed) {
          this.sku = sku;
          this.nameTxt=nameTxt;
          this.nameId = nameId;
          this.managed = managed;
          this.price = p;
          this.respectAdd=ra;
      }
  }

  private enum Managed {
      MANAGED,
      UNMANAGED
  }
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        // Make the view full-screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Remove the title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.inapp_purchase);
		
	    myPrefs = getSharedPreferences(AppConsts.SP_GAME_DATA,Context.MODE_PRIVATE);
	    prefsEditor = myPrefs.edit();
        
		FlurryAgent.onPageView();
		
		backButton = (Button)findViewById(R.id.backButton);
		
		Utility.setBackFunction(this,backButton,false);
		
		pDialog = ProgressDialog.show(this, AppConsts.GAME_TITLE, "Loading offers ...", true);
		
		// buyButtons must be sized before offersDynamicContent runs, because that method stores
		// each button at its catalog index.
		buyButtons=new Button[CATALOG.length];
		offersDynamicContent(CATALOG.length);
		pDialog.dismiss();

		/*
		 * Create a handler that can be used to pass messages to the main thread
		 */
		mHandler = new Handler();
		
		mOffersPurchaseObserver = new OffersPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		
		mPurchaseDatabase = new PurchaseDatabase(this);
		
		// Check if billing is supported. init.
		ResponseHandler.register(mOffersPurchaseObserver);
		
		
		// A false return means the request could not be sent. Whether billing is actually
		// supported arrives later through onBillingSupported.
		if (!mBillingService.checkBillingSupported()) {
            showDialog(DIALOG_CANNOT_CONNECT_ID);
        }
		
		
	}

  @Override
  protected void onStart() {
      super.onStart();
      ResponseHandler.register(mOffersPurchaseObserver);
      // Runs on every start. Owned items are only ever added, so repeated starts never shrink the
      // set.
      initializeOwnedItems();
  }
  
  @Override
  protected void onStop() {
      super.onStop();
      // Paired with the register call in onStart.
      ResponseHandler.unregister(mOffersPurchaseObserver);
  }
  
	

	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Releases the purchase database and the billing service binding; neither may be used
	    // after this.
	    mPurchaseDatabase.close();
	    mBillingService.unbind();
	}
	
	   @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }

	    /**
	     * Restores the current state, e.g. when returning from a device
	     * orientation event.
	     */
	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	    }
	    
	/**
	 * Ids other than the two dialog constants return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch (id) {
	    case DIALOG_CANNOT_CONNECT_ID:
	        dialog = createDialog(R.string.cannot_connect_title,
	                R.string.cannot_connect_message);
	        break;
	    case DIALOG_BILLING_NOT_SUPPORTED_ID:
	        dialog = createDialog(R.string.billing_not_supported_title,
	                R.string.billing_not_supported_message);
	        break;
	    }
	    return dialog;
	}

	/**
	 * Helper function to create a Dialog
	 * @param titleId - resource id for the Dialog title
	 * @param messageId - resource id for the Dialog's message
	 * @return Dialog
	 */
	private Dialog createDialog(int titleId, int messageId) {
	    String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
	    final Uri helpUri = Uri.parse(helpUrl);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(titleId)
	    .setIcon(android.R.drawable.stat_sys_warning)
	    .setMessage(messageId)
	    .setCancelable(false)
	    .setPositiveButton(android.R.string.ok, null)
	    .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
	            startActivity(intent);
	        }
	    });
	    return builder.create();
	}

	/**
	 * Replaces the language and/or country of the device into the given string.
	 * The pattern "%lang%" will be replaced by the device's language code and
	 * the pattern "%region%" will be replaced with the device's country code.
	 *
	 * @param str the string to replace the language/country within
	 * @return a string containing the local language and region codes
	 */
	private String replaceLanguageAndRegion(String str) {
	    // Substitute language and or region if present in string
	    if (str.contains("%lang%") || str.contains("%region%")) {
	        Locale locale = Locale.getDefault();
	        // Locale.getCountry may return an empty string, in which case "%region%" is simply
	        // removed.
	        str = str.replace("%lang%", locale.getLanguage().toLowerCase());
	        str = str.replace("%region%", locale.getCountry().toLowerCase());
	    }
	    return str;
	}
	
	/**
	 * Creates a background thread that reads the database and initializes the
	 * set of owned items.
	 */
	private void initializeOwnedItems() {
	    new Thread(new Runnable() {
	        public void run() {
	            doInitializeOwnedItems();
	        }
	    }).start();
	}

	/**
	 * Runs on a background thread and only collects into a local set. mOwnedItems is a plain
	 * HashSet, so it is changed only on the main thread through mHandler. A null cursor leaves the
	 * owned set unchanged.
	 */
	private void doInitializeOwnedItems() {
	    Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
	    if (cursor == null) {
	        return;
	    }
	
	    final Set<String> ownedItems = new HashSet<String>();
	    try {
	        // The product id is read from the "_id" column.
	        int productIdCol = cursor.getColumnIndexOrThrow("_id");
	        while(cursor.moveToNext()) {
	            String productId = cursor.getString(productIdCol);
	            ownedItems.add(productId);
	        }
	    } finally {
	        cursor.close();
	    }
	
	    // We will add the set of owned items in a single task to avoid
	    // inconsistency and improve performance.
	    mHandler.post(new Runnable() {
	        public void run() {
	            mOwnedItems.addAll(ownedItems);
	        }
	    });
	}

	private void prependLogEntry(CharSequence cs) {
		new SpannableStringBuilder(cs).append('\n');		
	}

    /**
     * If the database has not been initialized, we send a
     * RESTORE_TRANSACTIONS request to Android Market to get the list of purchased items
     * for this user. This happens if the application has just been installed
     * or the user wiped data. We do not want to do this on every startup, rather, we want to do
     * only when the database needs to be initialized.
     */
    private void restoreDatabase() {
        // getPreferences is scoped to this activity and separate from the game preferences in
        // myPrefs, so DB_INITIALIZED is kept apart from game data.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        // The flag is set only on RESULT_OK in onRestoreTransactionsResponse. A failed or
        // unanswered restore is therefore requested again the next time billing support is
        // confirmed.
        if (!initialized) {
            mBillingService.restoreTransactions();
            Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }
    }
	
	private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
        contents.append(activity);
		
		prependLogEntry(contents);		
	}
	
    /**
     * A PurchaseObserver is used to get callbacks when Android Market sends
     * messages to this application so that we can update the UI.
     */
    private class OffersPurchaseObserver extends PurchaseObserver {
        public OffersPurchaseObserver(Handler handler) {
            super(InappPurchaseActivity.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            // Transactions are restored only once billing is confirmed as supported.
            if (supported) {
                restoreDatabase();
            } else {
            	showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            // A state change without a payload is logged with the state alone.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }
            
            // Only PURCHASED changes anything; canceled or refunded states leave both the owned
            // set and the seed count as they are.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                mOwnedItems.add(itemId);
                if (AppConsts.ENABLE_LOG) {Log.d("TennisMasters_Debug","------------ Purchased ItemId is: "+itemId);}
                
                // Linear search by SKU. When nothing matches, i ends at CATALOG.length and no
                // points are credited, though the item is still recorded as owned.
                int i;
                for (i=0;i<CATALOG.length;i++){
        		      if (CATALOG[i].sku.equals(itemId)) break;}

                if (i<CATALOG.length){  //// if this purchased item is a respect offer
                	
                	pDialog = ProgressDialog.show(InappPurchaseActivity.this, AppConsts.GAME_TITLE, "Updating purchase...", true);
                	
                	// Update server with new extra respect
    				prefsEditor.putString(AppConsts.SP_ITEM_PURCHASED,itemId);
    				prefsEditor.commit();	

    				// A fresh UserData is filled from the stored preferences, so the credit is
    				// added to the saved value rather than to an earlier in-memory player.
    				player=new UserData();
    				Utility.resetUserExtraInformation(InappPurchaseActivity.this);
    				Utility.sharedPreferencesToUser(InappPurchaseActivity.this,player);
    				// Respect points are stored as the player's seeds. For the 50-point entry, a
    				// player with 120 seeds is sent to the server with 170.
    				player.setSeeds(player.getSeeds()+CATALOG[i].respectAdd);
    				if (AppConsts.ENABLE_LOG) {Log.d("TennisMasters_Debug","++++++++++++++++++ RESPECT ADDED: "+CATALOG[i].respectAdd);}
    				
	    	        serverThread=new GoToServer(InappPurchaseActivity.this,purchaseHandler,player);
	    	        serverThread.setRequestType(AppConsts.REQUEST_TYPE_UPDATE_PLAYER);
	    	        // The timer reports to purchaseHandler. If it completes before
	    	        // HANDLER_PLAYER_UPDATED arrives, a no-response toast is shown and the screen
	    	        // closes.
	    	        responseTimer=new TimerThread("Response Timer",purchaseHandler,AppConsts.TIMER_SECS_SERVER);
					responseTimer.addCycle();
					responseTimer.start();
    				
                } //// end if (i<CATALOG.length)
            } // end if (purchaseState == PurchaseState.PURCHASED)
            
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                logProductActivity(request.mProductId, "sending purchase request");
                
                
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            // Any other response code leaves the flag false, so the restore is retried later.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            }
        }
   
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
    	// The back key closes this screen directly; other keys get the default handling.
    	boolean consumed=false;
    	
            if(keyCode==KeyEvent.KEYCODE_BACK)
            {  
                    finish();  
                    consumed=true;
            }    
            else
            	consumed=super.onKeyDown(keyCode,event);
            
            return consumed;
    } 
    
    /**
     * Created during activity construction on the main thread, so messages from the timer and the
     * server thread are handled on the UI thread and may touch views.
     */
    public Handler purchaseHandler = new Handler(){
       	
        @Override  
        public void handleMessage(Message msg) {  
     
            switch(msg.what) {  
    			
                // Intermediate timer ticks need no action.
                case AppConsts.HANDLER_TIMER_INCOMPLETE:  
                	break; 
                	
                case AppConsts.HANDLER_PLAYER_UPDATED:  
                	
               	 	// The timer is stopped first so that a later HANDLER_TIMER_COMPLETE cannot
               	 	// close the screen after a successful update.
               	 	responseTimer.stopTimer();
	    	        
            	 	////update local data
            	 	Utility.userToSharedPreferences(InappPurchaseActivity.this,player);
	                ///////////// update display
            	 	pDialog.dismiss();
	    	        Toast.makeText(InappPurchaseActivity.this,"Congratulations! You have successfully purchased extra respect points.",Toast.LENGTH_SHORT).show();
                    //////end update display
	    	        prefsEditor.putString(AppConsts.SP_ITEM_PURCHASED,"");
	    	        prefsEditor.commit();

                	break;  
             
                // On timeout the server thread is interrupted and the screen closes. The stored
                // SKU and the local seed count are left unchanged.
                case AppConsts.HANDLER_TIMER_COMPLETE:
                	
                	Toast.makeText(InappPurchaseActivity.this,AppConsts.NO_SERVER_RESPONSE,Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                	serverThread.interrupt();
                	
                	finish();
                    
     			   break;
    			
    			// The timer is stopped so it cannot fire after finish.
    			case AppConsts.HANDLER_NO_INTERNET:
    				Toast.makeText(InappPurchaseActivity.this,AppConsts.NO_INTERNET_CONNECTIVITY,Toast.LENGTH_SHORT).show();
                    responseTimer.stopTimer();
                    pDialog.dismiss();
                    finish();
                    break;
                    
                // Only a toast is shown. The progress dialog and the timer stay active, so the
                // timeout case still ends the screen.
                case AppConsts.HANDLER_EXCEPTION:
                    Toast.makeText(InappPurchaseActivity.this,AppConsts.EXCEPTION_OCCURED, Toast.LENGTH_SHORT).show();
    				break;    			
    			    			
                default:  
                    super.handleMessage(msg);  
            } 
        } 
    };

    
	/**
	 * Builds the offer grid inside offersLinearLayout. It adds a top spacer, then each row of
	 * offers followed by a vertical spacer, with a horizontal spacer before every offer. listSize
	 * must not exceed CATALOG.length, since both CATALOG and buyButtons are indexed by the running
	 * count.
	 */
	public void offersDynamicContent(int listSize){  // This inserts the buttons into the Screen

		   //initialize generic variables 
		   LayoutParams paramsForEmptyHorFrame;
		   LayoutParams paramsForEmptyVerFrame;
		   LayoutParams paramsForOfferFrame;
		   LayoutParams paramsForLinearHor;
		   LayoutParams layoutParamsForImage;
		   LayoutParams layoutParamsForImgTxt; 	    
		   LayoutParams layoutParamsForBuyButton;
		   LayoutParams layoutParamsForPrice;
		   FrameLayout subFrame;
		   
		   int frameWidth;
		   int frameHeight;
		   
		   LinearLayout linearHor;
		   LinearLayout offerFrame;
		   ImageView img;
		   TextView imgTxt;
		   TextView priceTxt;
		  	    
		   //Call the main layout container
		   LinearLayout linearVer = (LinearLayout)findViewById(R.id.offersLinearLayout);	
		   
		   int i=0;
		   	    
	 	    // This LayoutParams object is shared by the top spacer and every row spacer, so
	 	    // changing it changes all of them.
	 	    paramsForEmptyVerFrame = new LayoutParams(LayoutParams.MATCH_PARENT, Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMPTY_PURCHASE_H));
	 	    paramsForEmptyVerFrame.gravity = Gravity.LEFT;
	 	    
	 	    //add the empty frame on top of grid
		    subFrame = new FrameLayout(this);
		    subFrame.setLayoutParams(paramsForEmptyVerFrame);
		    linearVer.addView(subFrame);
		    
		    while (i < listSize) {
		        paramsForLinearHor = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    paramsForLinearHor.gravity = Gravity.CENTER_HORIZONTAL;
	
			    int j=0;

	            //create a new horizontal linear layout
		        linearHor = new LinearLayout(this);
			    linearHor.setLayoutParams(paramsForLinearHor);	    
			    linearHor.setOrientation(LinearLayout.HORIZONTAL);
		 
			    
			    // The inner loop ends when the row holds GRID_COLUMNS_PURCHASE offers or the list
			    // is exhausted, and j restarts at 0 for each row. GRID_COLUMNS_PURCHASE must be at
			    // least 1, otherwise i never advances and the outer loop never ends. With 10
			    // entries and 2 columns this yields 5 rows.
			    while (i < listSize)
			    	if (j < AppConsts.GRID_COLUMNS_PURCHASE){
			            /////START CREATING AN OFFER FRAME
				        
				        frameWidth = Utility.getPixelValue(this, 230);
				        paramsForOfferFrame = new LayoutParams(frameWidth, LayoutParams.WRAP_CONTENT);
				        paramsForOfferFrame.gravity = Gravity.LEFT;
			        	offerFrame = new LinearLayout(this);
			            offerFrame.setLayoutParams(paramsForOfferFrame);
			            offerFrame.setOrientation(LinearLayout.HORIZONTAL);
			            offerFrame.setBackgroundResource(R.drawable.row_background_y);
			           			            
			            //now create the image, the text and the price of the offer
			            
				        frameWidth = Utility.getPixelValue(this, 40);
				        frameHeight= Utility.getPixelValue(this, 40);
  			        	layoutParamsForImage = new LayoutParams(frameWidth, frameHeight);
			            layoutParamsForImage.gravity= Gravity.CENTER_VERTICAL;
			        	layoutParamsForImage.leftMargin=Utility.getPixelValue(this,5);
			        	img = new ImageView(this);
			            img.setLayoutParams(layoutParamsForImage);
			        	img.setImageResource(R.drawable.respect);
			            
			        	frameWidth = Utility.getPixelValue(this, 75);
			        	frameHeight= Utility.getPixelValue(this, 50);
			        	layoutParamsForImgTxt = new LayoutParams(frameWidth, frameHeight);
			            layoutParamsForImgTxt.gravity= Gravity.CENTER_VERTICAL;
			            layoutParamsForImgTxt.leftMargin=Utility.getPixelValue(this,5);
			        	imgTxt = new TextView(this);
			            imgTxt.setLayoutParams(layoutParamsForImgTxt);
			            imgTxt.setText(CATALOG[i].nameTxt);
			            imgTxt.setGravity(Gravity.CENTER_VERTICAL);
				        imgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				        imgTxt.setTextColor(Color.BLACK);
	
				        frameWidth = Utility.getPixelValue(this, 40);
		                layoutParamsForPrice = new LayoutParams(frameWidth, LayoutParams.WRAP_CONTENT);
		                layoutParamsForPrice.gravity= Gravity.BOTTOM;
			            layoutParamsForPrice.leftMargin=Utility.getPixelValue(this,5);
				    	layoutParamsForPrice.bottomMargin=Utility.getPixelValue(this,5);
				    	priceTxt = new TextView(this);
			            priceTxt.setLayoutParams(layoutParamsForPrice);
			            priceTxt.setText(CATALOG[i].price);
			            priceTxt.setGravity(Gravity.CENTER_VERTICAL);
				        priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppConsts.LAYOUT_TEXT_SIZE_NORMAL);
				        priceTxt.setTextColor(Color.BLACK);
				        
				        frameWidth = Utility.getPixelValue(this, 55);
				        frameHeight= Utility.getPixelValue(this, 25);
				        layoutParamsForBuyButton = new LayoutParams(frameWidth, frameHeight);
					    layoutParamsForBuyButton.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					    layoutParamsForBuyButton.rightMargin=Utility.getPixelValue(this,10);
		    	        // buyButtons is indexed by catalog position, and the click handler relies
		    	        // on this to map a button back to its CATALOG entry.
		    	        buyButtons[i]=new Button(this);
		    	        buyButtons[i].setLayoutParams(layoutParamsForBuyButton);
				    	buyButtons[i].setBackgroundResource(R.drawable.buybutton);
		    	        buyButtons[i].setGravity(Gravity.CENTER);
			        	
				    	buyButtons[i].setOnClickListener(new MyButtonOnClickListener(InappPurchaseActivity.this) {
				    		@Override
				    		public void onClick(View v)
				    		{
				    			super.onClick(v);
				    			
				    			// find the catalog position of the clicked button
				    			int i;
				                for (i=0;i<buyButtons.length;i++)
				                	if (v==buyButtons[i]) break;
				                
				                // mItemName holds the name's string resource id as decimal text,
				                // not the display name.
				                mItemName=Integer.toString(CATALOG[i].nameId);
				                mSku=CATALOG[i].sku;
				                if (!mBillingService.requestPurchase(mSku, mPayloadContents)) {
    					            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
    					        }
				    		}
			    		});					        
		    	        
						//create an empty frame horizontal to fill space between two offers
						frameWidth = Utility.getPixelValue(this, AppConsts.GRID_COLUMN_EMTPY_PURCHASE_W);
						paramsForEmptyHorFrame = new LayoutParams(frameWidth, LayoutParams.WRAP_CONTENT);
						paramsForEmptyHorFrame.gravity = Gravity.LEFT;
						subFrame = new FrameLayout(this);
						subFrame.setLayoutParams(paramsForEmptyHorFrame);
						linearHor.addView(subFrame);
						
			        	//add the image to the offerFrame
			            offerFrame.addView(img);
			            //add the textView and button to the main frame
			            offerFrame.addView(imgTxt);
			            offerFrame.addView(priceTxt);
		                offerFrame.addView(buyButtons[i]);
	         		    ///////// add offerFrame to linear layout
	         		    linearHor.addView(offerFrame);
			            
			            j++;
			            i++;
			            ////////end of offer frame
			        	
			    	}else{  // the row is full
			    	    break;
			    	}

	    	    /////// add the row followed by an empty vertical frame
		        subFrame = new FrameLayout(this);
		        subFrame.setLayoutParams(paramsForEmptyVerFrame);
		            
		        ///////// add layout to linearLayout
        		linearVer.addView(linearHor);
        		linearVer.addView(subFrame);
			    
		    } ////end while
			    			    
	} ///end offerDynamicContent


}
