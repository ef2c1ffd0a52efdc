/*
 * Shows a two-column reader in which each list row pairs a paragraph from a left-language page
 * file with the paragraph at the same index from a right-language page file. onCreate restores the
 * languages, page number and text size from SharedPreferences. On first start it also launches the
 * unpack of the bundled zip through unpackHandler, then builds the first list. Each later change
 * (flag buttons, swipes, the contents button, a row tap on page 0) updates LeftPageLang,
 * RightPageLang or currentPage and then calls reloadList, which rereads both files, rebuilds the
 * adapter and saves the state through commitPref. When constants.is_ad is set, a banner and an
 * interstitial ad are loaded, and the interstitial is shown when the screen is closed.
 */
package com.norveza.mt;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norveza.mt.interpolator.BackInterpolator;
import com.norveza.mt.interpolator.EasingType;
import com.norveza.mt.interpolator.ExpoInterpolator;
import com.norveza.mt.widget.Panel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class TestPanels extends Activity implements Panel.OnPanelListener{
	
    private Panel bottomPanel;
	private Panel topPanel;
	private SharedPreferences prefs ;
	private AdView mAdView;
	/**
	 * Row text size handed to the adapter; changed by Plus and Minus and stored under the
	 * "textSize" key.
	 */
	private float textSize;
	/**
	 * Paragraphs parsed from the current left and right page files. If a read throws, both keep
	 * their previous values, which are null before the first successful read.
	 */
	private ArrayList<String> TEXT1;  
	private ArrayList<String> TEXT2;
	/**
	 * Joined rows, each the left text plus constants.separator plus the right text, which
	 * textArrayAdapter splits apart again.
	 */
	private ArrayList<String> TEXTS ;
	/**
	 * Together with currentPage these name the page files as "_" + language + "_" + page, so "en"
	 * and page 3 read "_en_3". All three are saved by commitPref and restored in onCreate with
	 * defaults "en", "de" and 0.
	 */
	public String LeftPageLang ;
	public String RightPageLang ;
	public int currentPage ;
	
	public ImageButton close;
	private ImageButton agenda;
	public ImageButton Plus;
	public ImageButton Minus;
	
	private ImageButton EN1;	
	private ImageButton FR1;	
	private ImageButton CH1;	
	private ImageButton RU1;	
	private ImageButton IT1;	
	private ImageButton JP1;	
	private ImageButton DE1;	
	private ImageButton ES1;	
	private ImageButton POR1;	
	
	private ImageButton EN2;	
	private ImageButton FR2;	
	private ImageButton CH2;	
	private ImageButton RU2;	
	private ImageButton IT2;	
	private ImageButton JP2;	
	private ImageButton DE2;	
	private ImageButton ES2;	
	private ImageButton POR2;

	private ProgressDialog progressDialog;
	public Decompress decompress;
	
	/**
	 * Created only when constants.is_ad is set.
	 */
	InterstitialAd mInterstitialAd;
	  
	  private Button buttonTab;
	  
	  public ListView listView ;
	  public textArrayAdapter adapter ;
	  /**
	   * The no-argument Handler binds to the thread that builds the activity, so a message sent
	   * from the unpack thread makes reloadList run on the UI thread, where the list may be
	   * touched.
	   */
	  private Handler reloadHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            reloadList();
	        }
	  } ;
	  /**
	   * Unpacks the bundled zip on a worker thread, then passes the reload back through reloadHandler.
	   * The existence check is repeated so a finished unpack is not redone.
	   */
	  private Handler unpackHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            
	            // The unzip runs on its own thread so the UI thread stays free while the spinner
	            // is shown.
	            Thread unpackThread = new Thread(new Runnable() {
	    			@Override
	    			public void run() {
	    				
	    				
	    			    File f = new File (constants.getFilePath(getBaseContext()));
	    			    if( !f.exists()){
			    			    	decompress = new Decompress(constants.zipFile,constants.getFilePath(getBaseContext()));
			    			    	decompress.unzip_from_asset(getBaseContext());
	    			    	} 
	        		  
	        		    // Closes the spinner opened by showDialog(0) in onCreate, then asks
	        		    // reloadHandler to reload the list now that the page files exist.
	        		    removeDialog(0);	
	        		    reloadHandler.sendEmptyMessage(0);
	    				
	    			}
	    		});

	        	 unpackThread.start();
	            
	        }
	    } ;
	    /**
	     * Called once at start and again from onAdClosed, so an interstitial that has been shown
	     * is replaced by a fresh one for the next close.
	     */
	    private void requestNewInterstitial() {
			     AdRequest adRequestI = new AdRequest.Builder()
		              .build();
			    mInterstitialAd.loadAd(adRequestI);
			  }
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.panel_main);
			
			// The banner and the interstitial are both set up only when ads are enabled; otherwise
			// mAdView and mInterstitialAd stay null.
			if(constants.is_ad)
			{
			mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			mAdView.loadAd(adRequest);
			}
			 
			  if(constants.is_ad)
			  {
			  mInterstitialAd = new InterstitialAd(this);
			  
			  mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobIdI));
			  
			  mInterstitialAd.setAdListener(new AdListener() {
			    @Override
			    public void onAdClosed() {
			    	requestNewInterstitial();
			    }
			  });
			  requestNewInterstitial();
			  }
			prefs = this.getSharedPreferences(constants.prefName, MODE_PRIVATE);
			// Each panel reports open and close events to this activity and slides with its own
			// easing curve.
			final Panel leftPanel = (Panel) findViewById(R.id.leftPanel1);
			leftPanel.setOnPanelListener(this);
			leftPanel.setInterpolator(new BackInterpolator(EasingType.Type.OUT, 2.0f));

			final Panel rightPanel = (Panel) findViewById(R.id.rightPanel);
			rightPanel.setOnPanelListener(this);
			rightPanel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));
 
			// Stores the application context in a shared static field of constants.
			constants.ctxt=getApplicationContext();
			LeftPageLang = prefs.getString("LeftPageLang", "en");
			RightPageLang = prefs.getString("RightPageLang", "de");
			currentPage = prefs.getInt("currentPage", 0);
			
			// unpack the bundled texts on first start
		    File f = new File (constants.getFilePath(getBaseContext()));
		    if( !f.exists())
		    {
		    	// Shows the spinner built in onCreateDialog case 0.
		    	showDialog(0);
		    	// The message is handled only after onCreate returns, so the reads below still
		    	// find no files on first start. The list then starts with the placeholder row, and
		    	// reloadHandler reloads it once unpacking ends.
		    	unpackHandler.sendEmptyMessage(0);
		    }
			
			textSize = prefs.getFloat("textSize", constants.defaultTextSize);

			listView = (ListView) findViewById(R.id.main_list_);

			try {
				
				// Each file name is the language code and page number, so a missing file throws
				// FileNotFoundException, which is only printed.
				TEXT1 = constants.parseTxt(constants.readTxt("_"+ LeftPageLang+"_" + currentPage, getBaseContext()));			
				TEXT2 = constants.parseTxt(constants.readTxt("_"+ RightPageLang+"_" + currentPage, getBaseContext()));			

				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		     
			TEXTS =new ArrayList<String>(); 
					
					
		      //Array adapter 
					if (TEXT1!=null && TEXT2!=null)
						{
							// Rows are limited to the shorter list: 12 left and 10 right
							// paragraphs give 10 rows, and the last two left paragraphs are not
							// shown.
							int sz = TEXT1.size();
							if (sz>TEXT2.size()) sz=TEXT2.size();
							
							for(int i=0;i<sz;i++)
					        	TEXTS.add(TEXT1.get(i)+constants.separator+TEXT2.get(i));
					        
						}
					// A placeholder of a space, the separator and a space keeps the list
					// non-empty, and textArrayAdapter can still split it.
					if (TEXTS.size() <=0) TEXTS.add(" "+constants.separator+" " );
					
			          adapter = new textArrayAdapter(getBaseContext(), TEXTS);

			          adapter.textSize=textSize;
			          listView.setAdapter(adapter);
			          
			// swiping moves to the next or previous page if it exists
			SwipeListViewTouchListener touchListener =
		                new SwipeListViewTouchListener(
		                        listView,
		                        new SwipeListViewTouchListener.OnSwipeCallback() {
		                            @Override
		                            public void onSwipeLeft(ListView listView, int[] reverseSortedPositions) {
		                            	
		                                // Only the left-language file decides whether a page
		                                // exists. If page 4 is the last, currentPage becomes 5,
		                                // "_en_5" is missing, so it returns to 4 and page 4 is
		                                // reloaded.
		                                currentPage++;
		                                File f = new File(constants.getFilePath(getBaseContext())+"_"+LeftPageLang+"_" + currentPage);
		    							if (!f.exists())
		    							{
		    								currentPage--;
		    							}
		                            	reloadList();
		                            }

		                            @Override
		                            public void onSwipeRight(ListView listView, int[] reverseSortedPositions) {
		                            	
		                                // From page 0 the value drops to -1, "_en_-1" is not
		                                // found, and it goes back to 0.
		                                currentPage--;
		                                File f = new File(constants.getFilePath(getBaseContext())+"_"+LeftPageLang+"_" + currentPage);
		    							if (!f.exists())
		    							{
		    								currentPage++;
		    							}
		                            	reloadList();
		                            }
		                        },
		                        true,
		                        false);
			listView.setOnTouchListener(touchListener);
	        listView.setOnScrollListener(touchListener.makeScrollListener());
			  
			  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		          @Override
		          public void onItemClick(AdapterView<?> parent, View view,
		              int position, long id) {
		        	  
		        	  // page 0 is the table of contents
		        	  if(currentPage==0){
		        	  // On the contents page the tapped row index becomes the page number, so
		        	  // tapping row 3 opens the files ending in "_3".
		        	  currentPage=position;
		        	  reloadList();
		        	  }
		          }
		        }); 
		        
		       close = (ImageButton)findViewById(R.id.buttonClose);
		   	close.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // The nested if has no braces, so finish runs after every tap whether or not an
				  // ad was shown.
				  if(constants.is_ad)
					if (mInterstitialAd.isLoaded()) {
						 	  mInterstitialAd.show();
						  		}
					finish();
				  }
			  });
		   	agenda = (ImageButton)findViewById(R.id.buttonSave);
		   	agenda.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // Returns to the contents page.
				  currentPage=0;
				  reloadList();
				  }
			  });
		   	Plus = (ImageButton)findViewById(R.id.buttonplus);
		   	Plus.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				 	// There is no upper limit; invalidateViews redraws the visible rows with the
				 	// new size without rebuilding the adapter, and the size is saved at once.
				 	textSize=textSize+1;
				 	adapter.textSize=textSize;
				 	listView.invalidateViews();
				 	commitPref();
			  }
			  });
		   	Minus = (ImageButton)findViewById(R.id.buttonminus);
		   	Minus.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				 	// Same as Plus, one unit smaller per press, down to 1.
				 	if (textSize>1) textSize=textSize-1;
				 	adapter.textSize=textSize;
				 	listView.invalidateViews();
				 	commitPref();
				  }
			  });
		   	
		   	// Each flag button ending in 1 sets the left language and each ending in 2 sets the
		   	// right one, then reloads the current page in that language; the codes used are "en",
		   	// "fr", "zh", "ru", "it", "jp", "de", "es" and "pt".
		   	EN1 = (ImageButton)findViewById(R.id.en1);
			EN1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {		
				   	LeftPageLang="en";
				 	reloadList();
	
				  }
			  });
			
			EN2 = (ImageButton)findViewById(R.id.en2);
			EN2.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    RightPageLang="en";
				 	reloadList();

				  }
			  });
			
			FR1 = (ImageButton)findViewById(R.id.fr1);
			FR1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="fr";
				 	reloadList();

				  }
			  });
			FR2 = (ImageButton)findViewById(R.id.fr2);
			FR2.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    RightPageLang="fr";
				 	reloadList();

				  }
			  });
			
			CH1 = (ImageButton)findViewById(R.id.ch1);
			CH1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="zh";
				 	reloadList();

				  }
			  });
			CH2 = (ImageButton)findViewById(R.id.ch2);
			CH2.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    RightPageLang="zh";
				 	reloadList();

				  }
			  });
			
			RU1 = (ImageButton)findViewById(R.id.ru1);
			RU1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="ru";
				 	reloadList();

				  }
			});

			RU2 = (ImageButton)findViewById(R.id.ru2);
			RU2.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {	
					    RightPageLang="ru";
					 	reloadList();

					  }
				});
			
			IT1 = (ImageButton)findViewById(R.id.it1);
			IT1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="it";
				 	reloadList();

				  }
			});

			IT2 = (ImageButton)findViewById(R.id.it2);
			IT2.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {	
					    RightPageLang="it";
					 	reloadList();
						 }
				});
			
			JP1 = (ImageButton)findViewById(R.id.jp1);
			JP1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="jp";
				 	reloadList();

				  }
			});
			JP2 = (ImageButton)findViewById(R.id.jp2);
			JP2.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    RightPageLang="jp";
				 	reloadList();

				  }
			});
			
			DE1 = (ImageButton)findViewById(R.id.de1);
			DE1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="de";
				 	reloadList();

				  }
			});
			DE2 = (ImageButton)findViewById(R.id.de2);
			DE2.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    RightPageLang="de";
				 	reloadList();

				  }
			});
			
			ES1 = (ImageButton)findViewById(R.id.es1);
			ES1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="es";
				 	reloadList();

				  }
			});
			ES2 = (ImageButton)findViewById(R.id.es2);
			ES2.setOnClickListener(new View.OnClickListener() {
			 @Override
			  public void onClick(View v) {	
				    RightPageLang="es";
				 	reloadList();

			  }
			});
			
			POR1 = (ImageButton)findViewById(R.id.por1);
			POR1.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {	
				    LeftPageLang="pt";
				 	reloadList();

				  }
			});

			POR2 = (ImageButton)findViewById(R.id.por2);
			POR2.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {	
					    RightPageLang="pt";
					 	reloadList();

					  }
			});

		}
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	            return super.onKeyDown(keyCode, event);
	    }

	    @Override
	    public void onPanelClosed(Panel panel) {
	    	// Logs the resource entry name of the panel's view id.
	    	final String panelName = getResources().getResourceEntryName(panel.getId());
	    	Log.d("TestPanels", "Panel [" + panelName + "] closed");
	    }

	    @Override
	    public void onPanelOpened(Panel panel) {
	    	final String panelName = getResources().getResourceEntryName(panel.getId());
	    	Log.d("TestPanels", "Panel [" + panelName + "] opened");
	    }
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog = null;
	        switch (id) {
	            case 0:
	                progressDialog = new ProgressDialog(this);
	                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                // A tap outside the spinner does not close it, so it stays up until unpacking
	                // ends.
	                progressDialog.setCanceledOnTouchOutside(false);
	                progressDialog.setMessage("Unpacking.This will take several minutes.");
	                dialog = progressDialog;
	                break;


	        }
	        return dialog;
	    }
	    /**
	     * Rereads both page files for the current languages and page, rebuilds the rows and the
	     * adapter, and saves the state. Unlike onCreate, it adds no placeholder row, so a page
	     * with no matching paragraphs shows an empty list.
	     */
	    public void  reloadList()
		  {
			  
			        adapter.clear();
			        
			    	try {
						
						// If the left read throws, the right read is skipped, and both lists keep
						// their previous contents.
						TEXT1 = constants.parseTxt(constants.readTxt("_"+ LeftPageLang+"_" + currentPage, getBaseContext()));			
						TEXT2 = constants.parseTxt(constants.readTxt("_"+ RightPageLang+"_" + currentPage, getBaseContext()));			
			    	
						}
					catch (FileNotFoundException e) {
						e.printStackTrace();
						}
			    	
			    	TEXTS =new ArrayList<String>(); 
			        
					if (TEXT1!=null && TEXT2!=null)
					{
					int sz = TEXT1.size();
					if (sz>TEXT2.size()) sz=TEXT2.size();
					for(int i=0;i<sz;i++)
			        	TEXTS.add(TEXT1.get(i)+constants.separator+TEXT2.get(i));
					}
					
			        adapter = new textArrayAdapter(getBaseContext(), TEXTS);

			        adapter.textSize=textSize;
			        adapter.notifyDataSetChanged();
			        
			  
			          // The new adapter replaces the old one, so the rows, and the text size set
			          // just before, apply to the whole list.
			          listView.setAdapter(adapter);
			          listView.invalidateViews();
			          
			    	 // Saving here means the next start reopens the same page and languages.
			    	 commitPref();
			  }
			  
			  
			  
			  /**
			   * Writes all four reader settings; commit writes synchronously on the calling
			   * thread, and its result is not checked.
			   */
			  public void commitPref() {
			  SharedPreferences.Editor restorePrefsEditor = prefs.edit();
 
	          restorePrefsEditor.putFloat("textSize", textSize);
	          restorePrefsEditor.putString("LeftPageLang", LeftPageLang);
	          restorePrefsEditor.putString("RightPageLang", RightPageLang);
	          restorePrefsEditor.putInt("currentPage", currentPage);          
	          restorePrefsEditor.commit();
			}
}
