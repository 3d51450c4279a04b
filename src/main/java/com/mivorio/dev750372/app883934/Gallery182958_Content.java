/*
 * Shows the photos listed in a string array of bundled assets as swipeable pages, with a caption
 * toggle, sharing and setting the current photo as wallpaper. onCreate wires a PhotoPagerAdapter
 * into the pager and registers a wallpaper-changed receiver, which onDestroy unregisters. Menu
 * actions use the pager's current page. Sharing copies the asset into internal storage and offers
 * it through a content URI. Setting a wallpaper first passes the storage permission check, then
 * either streams the asset to WallpaperManager or exports it to public Pictures, registers it with
 * MediaStore and opens a "Set as" chooser. captionsShown is saved across recreation and pushed to
 * live pages through the adapter's weak fragment map.
 */
package com.mivorio.dev750372.app883934;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev750372.app883934.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also its own pager's page-change listener, so scrolling and selecting pages
 * keeps each visible page's caption in step with captionsShown.
 */
public class Gallery182958_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shared across instances and used only by isParentReachable to test for the "material" theme.
	 */
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	
	/*** START USER CONFIGURABLE VARIABLES ***/
	// If wallpaperEnabled is set to true, the user can set the current image as
	// their wallpaper via options or context menu.
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	// If shareEnabled is set to true, the user can share the current image.
	private boolean shareEnabled = true;
	// If captionsDefault is set to true, captions will be enabled by default.
	private boolean captionsDefault = true;
	
	/*** END USER CONFIGURABLE VARIABLES ***/
    
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	/**
	 * Fires on every system wallpaper change, but shows the success toast only while
	 * wallpaperPending is set. A change made by another app stays silent, and clearing the flag
	 * limits each request to one toast.
	 */
	private class WallpaperSetReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
	    		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	    		wallpaperPending = false;
	    	}
	    }
	}
	
	/**
	 * Set just before WallpaperManager.setStream and cleared either by the receiver or when the
	 * stream fails.
	 */
	private boolean wallpaperPending = false;
	
	private static String uniqueFilePath(String path, String prefix, String postfix) {
		int postfixCounter = 0;

		String candidate = prefix + postfix;
		File f = new File(path, candidate);
		while (f.exists()) {
			postfixCounter += 1;
			candidate = prefix + postfixCounter + postfix;
			f = new File(path, candidate);
		}
		return "file://" + path + File.separator + candidate;
	}
	
	/**
	 * Copies the asset to a new, uniquely named file in the public pictures folder and asks the
	 * media scanner to index it. The URI is built before the copy and is returned even when the
	 * copy throws, which removes the partial file, so callers must check that the file exists.
	 */
	private Uri exportPhoto(int position, boolean isWallpaper) {
		// An empty path means the position is out of range or the array entry is empty.
		String assetPath = getPhotoPath(position);
		if (assetPath != "") {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				String fileNamePrefix = fileName;
				// The postfix keeps the dot, so "sunset.png" gives ".png".
				String fileNamePostfix = fileName.substring(fileName.lastIndexOf("."));
				// For wallpapers the prefix becomes "wallpaper" and only the extension is kept, so
				// repeated exports land as wallpaper.png, wallpaper1.png and so on.
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileNamePrefix = "wallpaper";
						fileNamePostfix = fileName.substring(fileName.lastIndexOf("."));
					} else {
						fileNamePrefix = "wallpaper";
						fileNamePostfix = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileNamePrefix = "image";
						fileNamePostfix = ".jpg";
					}
				}
				
				final File dir;
				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the Pictures path under the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		                    File.separator + "Sad Quotes Wallpapers");
		        } else {
		            dir = new File(Environment.getExternalStorageDirectory() +
		                    File.separator + "Pictures" +
		                    File.separator + "Sad Quotes Wallpapers");
		        }
		        // mkdirs also creates any missing parent folders.
		        if (!dir.exists()) {
		            dir.mkdirs();
		        }
		        Uri exportUri = null;
		        File exportFile = null;
		        String path = dir.getAbsolutePath();
		        if (path != null) {
		        	exportUri = Uri.parse(uniqueFilePath(path, fileNamePrefix, fileNamePostfix));
		        	if (exportUri != null) {
		        		exportFile = new File(exportUri.getPath());
		        	}
		        }
		        if (exportFile != null) {
		        	try {
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws an IOException, which lands in the catch below.
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFd, exportFile);
						// Inform the media scanner about the new file
						Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
						sendBroadcast(mediaIntent);
					} catch (IOException e) {
						e.printStackTrace();
						exportFile.delete();
					}
		        }
		        return exportUri;
			}
		}
		return null;
	}
	
	/**
	 * Streams the asset into the file through an 8 KB buffer. Errors are logged and rethrown so
	 * that exportPhoto can delete the partial file, and both streams are closed in the finally
	 * block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		
		try {
			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[8192];
			int bytesRead;
			while (true) {
				// read returns -1 only at end of stream; shorter reads are written with their
				// exact byte count.
				if ((bytesRead = is.read(buffer)) == -1) {
					break;
				}
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Copies the asset into the app's private files folder under a "<current millis><ext>" name,
	 * so each share gets a fresh file. It then wraps that file in a content URI under the
	 * "<package>.provider" authority with a read grant. The result is null when sharing is off,
	 * the path is empty or any step throws.
	 */
	private Intent buildShareIntent(int position) {
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				String ext = assetPath.substring(assetPath.lastIndexOf("."));
				String imageFileName = System.currentTimeMillis() + ext;
				File internalImageFile = new File(getFilesDir(), imageFileName);
				try (InputStream is = getAssets().open(assetPath);
						FileOutputStream fos = new FileOutputStream(internalImageFile)) {
					byte[] buffer = new byte[1024];
					int n;
					// The loop ends when read returns -1 or 0.
					while ((n = is.read(buffer, 0, 1024)) > 0) { 
						fos.write(buffer, 0, n); 
					}
					Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", internalImageFile);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				} catch (Exception e) {
					intent = null;
				}
			} else {
				intent = null;
			}
		}
		return intent;
	}
	
	/**
	 * The chooser titled share_using is created only when buildShareIntent succeeds; callers must
	 * check for null.
	 */
	private Intent createShareChooser(int position) {
		Intent chooser = null;
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}
	
	/**
	 * Maps a page index to its asset path. Example: index 0 with entry "a.jpg" gives
	 * "Gallery182958/gallery_883934_750372_182958/a.jpg", while -1 or an index equal to the array
	 * length gives "".
	 */
	private String getPhotoPath(int position) {
		String assetPath = "";
		String fileNames[] = getResources().getStringArray(R.array.Gallery182958_photo_files);
		if (position >= 0 && position < fileNames.length && fileNames[position] != "") {
			assetPath = "Gallery182958/gallery_883934_750372_182958/" + fileNames[position];
		}
		return assetPath;
	}
	
	/**
	 * This is the entry point for every wallpaper request. With permission already granted it
	 * applies the wallpaper at once for the current page. Otherwise it asks, directly or after a
	 * rationale dialog, and onRequestPermissionsResult finishes the job.
	 */
	private void checkStoragePermission() {
		// The dialog listener below reads this field when it sends the request.
		permissionRequestCode = PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					      switch (which) {
					         case DialogInterface.BUTTON_POSITIVE:
					        	 // Inside the anonymous listener, plain "this" would be the
					        	 // listener, so the activity is named explicitly.
					        	 ActivityCompat.requestPermissions(Gallery182958_Content.this, new String[]
								    		 { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
								    		 permissionRequestCode);
					            break;
					         case DialogInterface.BUTTON_NEGATIVE:
					            // do nothing
					            break;
					      }
					   }
					};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Cancel only closes the dialog, so no permission request is made and no wallpaper
				// is set.
				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				 ActivityCompat.requestPermissions(this, new String[]
						 { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
						 PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * There are two routes: a direct WallpaperManager stream, or exporting the file and sending it
	 * to a "Set as" handler. The direct stream also serves as the fallback when no handler exists.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// The direct stream is used only below API 9 when WallpaperSupport does not prefer the
			// intent; every other case takes the intent route.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
					!WallpaperSupport.prefersIntent())) {
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try (InputStream is = getResources().getAssets().open(assetPath)) {
						// Wallpaper API
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						// Intent API
						
						// First attempt with export of the image to a shared location and insertion into the MediaStore
						Uri exportUri = exportPhoto(position, wallpaperEnabled);
						File exportFile = new File(exportUri.getPath());
						
						String exportPath = exportFile.getAbsolutePath();
						
						// Insert file into MediaStore, or get URI if it already exists
						Cursor imageCursor = getContentResolver().query(
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { android.provider.MediaStore.Images.Media._ID },
								android.provider.MediaStore.Images.Media.DATA + "=? ",
								new String[] { exportPath }, null);
						
						// An existing row is reused through its content URI. Example: _ID 42 gives
						// EXTERNAL_CONTENT_URI plus "/42".
						if (imageCursor != null && imageCursor.moveToFirst()) {
							int id = imageCursor.getInt(imageCursor.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
							exportUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (exportFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(android.provider.MediaStore.Images.Media.DATA, exportPath);
	
							exportUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							exportUri = null;
						}
						// The cursor is closed on every branch before the intent is built.
						if (imageCursor != null) {
							imageCursor.close();
						}
						
						if (exportUri != null) {
							// ATTACH_DATA with an image type reaches "Set as" handlers. The type
							// is also put in a "mimeType" extra.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(exportUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app gets read and write access to the MediaStore URI
							// through these grants.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK is added to the chooser intent itself, not to the wrapped
							// ATTACH_DATA intent.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								getActivityTitleForAnalytics();
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// No activity can take the image, fall back to the Wallpaper API
								if (WallpaperSupport.hasFallbackHandler()) {
									WallpaperSupport.runFallbackHandler(this);
								} else {
									try {
										if (assetPath != "") {
											try (InputStream is = getResources().getAssets().open(assetPath)) {
												// Wallpaper API
												wallpaperPending = true;
												WallpaperManager.getInstance(this).setStream(is);
												getActivityTitleForAnalytics();
											} catch (IOException ioException) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
										
									}
								}
							}
						} else {
							// The photo could not be copied or registered.
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Identifies the storage request in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE = 2;
	
	/**
	 * checkStoragePermission always sets this to PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE.
	 */
	private int permissionRequestCode;

	/**
	 * For the storage request, the wallpaper is applied only if the first result is granted. A
	 * denial or an empty result array, as from a cancelled request, does nothing, and other
	 * request codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
				break;
			}
		}
	}

	/**
	 * As shown this is always true, so onCreate always honours the "index_position" extra.
	 */
	private boolean applyIntentIndex = true;

	@Override
	protected boolean isParentReachable() {
		return themeHelper.matchesTheme(this, "material");
	}
	
	@Override 
    protected boolean isToolbarEnabled() { 
        return true; 
    } 

	@Override
    protected boolean isDetailActivity() {
		return true;
	}

	@Override
    protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts and returns any other style
	 * unchanged. Example: DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int detailOverridesResId = super.getDetailOverridesResId();
		if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return detailOverridesResId;
	}

	@Override 
    protected String getActivityTypeForAnalytics() { 
        return "Photo"; 
    } 

	@Override 
    protected String getActivityTitleForAnalytics() { 
        return getString(R.string.Gallery182958_activity_title);
    } 

	int pendingIndex = -1;

	@Override 
    public String[] getParentClassNamesArray() { 
        return getResources().getStringArray(R.array.activity_000_classes);
    } 

	PhotoViewPager pager;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	PhotoPagerAdapter pagerAdapter;
	
	/**
	 * Field initializers run in order and captionsDefault is declared earlier, so this starts as
	 * true; saved state can overwrite it.
	 */
	private boolean captionsShown = captionsDefault;
	
	private static final String KEY_CAPTION_STATE = "CaptionState";
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// This matches onCreate's read, and a missing key counts as shown.
			captionsShown = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
    }
	
	@Override 
    public void onSaveInstanceState(Bundle outState) { 
        super.onSaveInstanceState(outState);
        if (outState != null) {
        	outState.putBoolean(KEY_CAPTION_STATE, captionsShown);
        }
    }

	/**
	 * Creates one PhotoViewerFragment per entry of the photo files array. pageFragments maps each
	 * position to a weak reference to its attached fragment, so the caption toggle can reach live
	 * pages without keeping destroyed ones alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The reference is cleared but the map entry stays; a cleared reference yields null,
			// which the caption loop skips.
			WeakReference<Fragment> oldFragmentWeakRef = pageFragments.get(position);
	        if (oldFragmentWeakRef != null) {
	        	oldFragmentWeakRef.clear();
	        }
	    }

		@Override
		public int getCount() {
			// The titles and captions arrays are indexed by the same position, so they must hold
			// at least this many entries.
			return getResources().getStringArray(R.array.Gallery182958_photo_files).length;
		}

		@Override
	    public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already attached for this position or builds one through
			// getItem. Repeated calls, as from updateFragmentCaptions, just replace the map entry.
			Object returnedObject = super.instantiateItem(container, position);
			if (returnedObject != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)returnedObject;
	            WeakReference<Fragment> oldFragmentWeakRef = pageFragments.get(position);
	            if (oldFragmentWeakRef != null) {
	            	oldFragmentWeakRef.clear();
	            }
	            WeakReference<Fragment> newFragmentWeakRef = new WeakReference<Fragment>(fragment);
	            pageFragments.put(position, newFragmentWeakRef);
	        }
	        return returnedObject;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] filenames = resources.getStringArray(R.array.Gallery182958_photo_files); 
				String[] titles = resources.getStringArray(R.array.Gallery182958_photo_titles); 
				String[] captions = resources.getStringArray(R.array.Gallery182958_photo_captions); 
				if (filenames != null && titles != null && captions != null) {
					// Each page starts with the current captionsShown, so pages created after a
					// toggle already match. The shared imageCache must be set before the pager
					// asks for pages.
					fragment = PhotoViewerFragment.newInstance("Gallery182958/gallery_883934_750372_182958/" + filenames[position], titles[position], captions[position], captionsShown, imageCache);
				}
			}
			return fragment;
		}
	}

	/**
	 * During a drag, both the page on the left and the next one get the current caption state;
	 * position + 1 past the last page is dropped by the range check.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragmentCaptions(position, captionsShown, false);
		updateFragmentCaptions(position + 1, captionsShown, false);
	}

	private void updateFragmentCaptions(int position, boolean show, boolean animate) {
		// Show or hide the caption of the page at the given position.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem is used as a lookup: for a page already in the pager it returns the
			// existing fragment instead of creating one.
			PhotoViewerFragment photoViewerFragment = ((PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position));
			if (photoViewerFragment != null) {
				photoViewerFragment.showCaption(show, animate);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Clear the pager's pending page listener
		pager.pageListener = null;
		
		// The newly selected page is set without animation, unlike the menu toggle.
		updateFragmentCaptions(position, captionsShown, false);
	}
	
	private BitmapCache imageCache = null;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        setToolbarTitle(R.string.Gallery182958_activity_title);
        
        // Must come before the adapter is created, because getItem passes this cache to every
        // page.
        imageCache = BitmapCache.getInstance(this);
        
		if (savedInstanceState != null) {
        	captionsShown = savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }
        
        // Register wallpaperReceiver to receive the broadcast intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once here and unregistered in onDestroy; without the pairing the receiver
        // would leak after the activity closes.
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16dp margin between pages
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // A missing bundle or an "index_position" of -1 leaves the pager on page 0.
        if (applyIntentIndex) {
	    	Bundle bundle = getIntent().getExtras();
	        int position = -1;
	        if(bundle != null){
	          position = bundle.getInt("index_position", -1);
	        }
	
	        if (position != -1) {
	        	pager.pagerSmoothScroll(position, false);
	        }
        }

        // Show an ad for this activity
		AdManager.loadAd(this,
        		findViewById(R.id.contentAdLayout),
        		AdPlacement.CONTENT);
        }

	@Override
	protected void setContentView() {
		// This layout must contain the pager and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_viewer_main);
	}

	@Override 
    public void onDelayedAdLoad() {
		// Loads the same content ad again into the same container after the base class's
		// delayed-load handling.
		super.onDelayedAdLoad();
		// Show an ad for this activity
		AdManager.loadAd(this,
        		findViewById(R.id.contentAdLayout),
        		AdPlacement.CONTENT);
    }

	@Override 
    protected void onStart() { 
        super.onStart(); 
    } 

	@Override 
    protected void onResume() { 
        super.onResume();
    } 

	@Override 
    protected void onPause() { 
        super.onPause(); 
    } 

	@Override 
    protected void onStop() { 
        super.onStop(); 
    } 

	@Override 
    public void onDestroy() { 
		// Unregister since the activity is about to be closed.
        super.onDestroy();
        // Balances the single registration in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

	@SuppressWarnings("deprecation")
	@Override 
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) { 
        super.onCreateContextMenu(menu, view, menuInfo); 
        
        // onContextItemSelected tells the entries apart by group id: group 1 for wallpaper and
        // group 3 for share. Both items use id 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
        	menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
        	menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    } 

	@Override 
    public boolean onContextItemSelected(MenuItem menuItem) { 
        // Wallpaper requests do not use this position, because checkStoragePermission reads the
        // current page again itself.
        int position = pager.getCurrentItem();
        if (position != -1) {
          switch (menuItem.getGroupId()) {
              case 1:
        	  	if (wallpaperEnabled) {
                	checkStoragePermission();
        	  	}
          		break;
              // No menu entry uses group 2, so this case is consumed without any action.
              case 2:
          		break;
              case 3:
          		if (shareEnabled) {
                	Intent chooser = createShareChooser(position);
                	if (chooser != null) {
        	  			startActivity(chooser);
	            	}
        		}
          		break;
              default:
                  return super.onContextItemSelected(menuItem);
          }
          return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    } 

	@SuppressWarnings("deprecation")
	@Override 
    public boolean onCreateOptionsMenu(Menu menu) {
	  	// After inflating, the captions item is removed when captionsDefault is false and the
	  	// wallpaper item when wallpapers are disabled. A share action with an icon is then added
	  	// and always shown in the toolbar.
	  	getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
        	if (!captionsDefault) {
        		menu.removeItem(R.id.captions);
        	}
        	if (!wallpaperEnabled) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        if (shareEnabled) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
            	menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            	menuItem.setIcon(R.drawable.ic_share_black_24dp);
            } 
        }
        return super.onCreateOptionsMenu(menu);
    }

	@Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case R.id.share:
	        	Intent chooser = createShareChooser(pager.getCurrentItem());
	        	if (chooser != null) {
	        		startActivity(chooser);
	        	}
        		return true;
	        case R.id.set_as_wallpaper:
	        	checkStoragePermission();
	        	return true;
	        case R.id.captions:
	        	// The current page animates its change first, and the loop below updates the other
	        	// live pages without animation. Pages not yet created pick up the new value in
	        	// getItem.
	        	captionsShown = !captionsShown;
	        	
	        	int currentPageIndex = pager.getCurrentItem();
	        	updateFragmentCaptions(currentPageIndex, captionsShown, true);
	        	
	        	for (int i = 0; i < pagerAdapter.getCount(); i++) {
	        		PhotoViewerFragment photoViewerFragment = null;
		        	WeakReference<Fragment> pageFragmentWeak = pagerAdapter.pageFragments.get(i);
		        	if (pageFragmentWeak != null) {
		        		photoViewerFragment = (PhotoViewerFragment) pageFragmentWeak.get();
		        	}
		        	// The current page is skipped here because it was already updated with
		        	// animation above.
		        	if (i != currentPageIndex && photoViewerFragment != null) {
		        		photoViewerFragment.showCaption(captionsShown, false);
		        	}
	        	}
	        	return true;
	        default:
	        	return super.onOptionsItemSelected(item);
        }
    }

}
