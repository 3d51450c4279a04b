/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one in a detail
 * screen, share it, or set it as wallpaper. onCreate sizes square thumbnails from the display
 * width and wires a RecyclerView to PhotoAdapter, whose view holders pass taps to onPhotoClick and
 * build a context menu whose group id picks the action and whose item id carries the adapter
 * position. The wallpaper action first checks WRITE_EXTERNAL_STORAGE, possibly through a rationale
 * dialog and onRequestPermissionsResult, keeping the position in selectedPosition across that
 * round trip. setWallpaper then either streams the asset to WallpaperManager or copies it to
 * public Pictures with exportPhoto, registers it with MediaStore and offers a "set as" chooser.
 * wallpaperSetPending is shared with WallpaperReceiver so a success toast follows only a change
 * this activity started.
 */
package com.mivorio.dev750372.app883934;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery182958 extends MivorioActivity implements PhotoClickListener
{
	//region Private Static Variables
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads and static, so it holds for every instance and is also
	 * read by the static nested view holder.
	 */
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	//endregion

	//region Package Variables
	int columnCount = -1;
	//endregion

	//region Package Variables
	int permissionRequestCode;
	//endregion

	//region Private Variables
	private int selectedPosition;
	private int pendingIndex = -1;
	/**
	 * Raised just before WallpaperManager.setStream and lowered on failure or by WallpaperReceiver
	 * once the change broadcast arrives.
	 */
	private boolean wallpaperSetPending = false;
	//endregion

	//region Private Variables
	private static MivorioActivity.ParentNavigator parentNavigator = new MivorioActivity.ParentNavigator();
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final android.content.BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	//endregion

	//region Private Variables
	private int thumbnailSize = 0;
	//endregion

	//region Private Variables
	private int columns = 0;
	//endregion

	//region Private Variables
	private int layoutType = 1; // 0 is linear    1 is grid
	//endregion

	//region Package Variables
	PhotoAdapter adapter;
	//endregion

	//region Protected Variables
	protected RecyclerView recycler;
	//endregion

	//region Protected Variables
	protected RecyclerView.LayoutManager layoutManager;
	//endregion

	//region Private Methods
	private Uri exportPhoto(int index, boolean setAsWallpaper)
	{
		Uri out = null;
		File dstFile = null;
		var assetFilePath = getPhotoPath(index);
		if (assetFilePath != "")
		{
			var src = Uri.parse(assetFilePath);
			if (src != null)
			{
				var origFileName = src.getLastPathSegment();
				// The extension runs from the last dot, so "sea.jpg" yields ".jpg".
				var fileExt = origFileName.substring(origFileName.lastIndexOf("."));

				String outFileName;
				// In wallpaper mode the base name becomes "wallpaper" while the extension is kept,
				// so "sea.jpg" is written as wallpaper.jpg, then wallpaper1.jpg and so on;
				// otherwise the original name is reused.
				if (setAsWallpaper)
				{
					if (origFileName != null && !"".equals(origFileName))
					{
						fileExt = origFileName.substring(origFileName.lastIndexOf("."));
						outFileName = "wallpaper";
					}
					else
					{
						outFileName = "wallpaper";
						fileExt = ".jpg";
					}
				}
				else if (origFileName != null && !"".equals(origFileName))
					outFileName = origFileName;
				else
				{
					outFileName = "image";
					fileExt = ".jpg";
				}

				File dstDir;
				// getExternalStoragePublicDirectory exists from API 8; older builds assemble the
				// same Pictures subfolder by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sad Quotes Wallpapers");

				}
				else
				{
					dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sad Quotes Wallpapers");
				}

				// Creates the folder and any missing parents on the first export.
				if (!dstDir.exists())
					dstDir.mkdirs();

				String filePath = dstDir.getAbsolutePath();
				if (filePath != null)
					filePath = uniqueFilePath(filePath, outFileName, fileExt);

				if (filePath != null)
				{
					out = Uri.parse(filePath);
					if (out != null)
						dstFile = new File(out.getPath());
				}

				if (dstFile != null)
				{

					try
					{
						// openFd only works on assets stored uncompressed in the package; a
						// compressed asset throws IOException, which is logged and leaves a
						// returned URI for a file that is absent.
						copyAssetToFile(getResources().getAssets().openFd(assetFilePath), dstFile);
						// setWallpaper queries MediaStore right after this call and inserts a row
						// itself if the scan has not yet added one.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, out));
					}
					catch (java.io.IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed, so callers find no file for the URI.
						dstFile.delete();
					}

				}

			}
		}

		return out;
	}
	//endregion

	//region Private Static Methods
	private static String uniqueFilePath(String dstDirPath, String fileName, String ext)
	{
		String filePath;
		filePath = fileName + ext;
		File newFile = new File(dstDirPath, filePath);

		int counter = 0;
		while (newFile.exists())
		{
			counter++;
			filePath = fileName + counter + ext;
			newFile = new File(dstDirPath, filePath);
		}

		//ex: file://dstDirPath/filePath.ext
		filePath = "file://" + dstDirPath + File.separator + filePath;

		return filePath;
	}

	private static void copyAssetToFile(android.content.res.AssetFileDescriptor src, File dst) throws IOException
	{
		// Copies the descriptor's bytes into dst through buffered streams in 8 KB chunks; errors
		// are logged and rethrown so exportPhoto can delete the partial file.
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buf = new byte[8192];

			in = new java.io.BufferedInputStream(src.createInputStream());
			out = new java.io.BufferedOutputStream(new FileOutputStream(dst));

			int len;
			// read returns -1 at end of stream, and only len bytes are written because the last
			// chunk is usually shorter than the buffer.
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	//endregion

	//region Private Methods
	private String getPhotoPath(int index)
	{
		// Maps an index to the asset path by prefixing the gallery asset folder to the entry in
		// the photo_files array; an empty entry gives "", which every caller tests. An index
		// outside the array throws ArrayIndexOutOfBoundsException. Positions from the grid, which
		// is filled from photo_index_files, index this array, so both arrays need the same order.
		var path = "";
		var files = getResources().getStringArray(R.array.Gallery182958_photo_files);
		if (files[index] != "")
			path = "Gallery182958/gallery_883934_750372_182958/" + files[index];

		return path;
	}

	private void setWallpaper(int index)
	{
		// Does nothing when wallpaper is disabled.
		if (wallpaperEnabled)
		{


			// Below Gingerbread, unless WallpaperSupport prefers an intent, the asset stream goes
			// straight to WallpaperManager; otherwise the photo is exported and handed to a "set
			// as" chooser.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersIntent())
			{
				var path = getPhotoPath(index);
				if (path != "")
				{
					try (var is = getResources().getAssets().open(path))
					{
						// Set before setStream so the WALLPAPER_CHANGED broadcast finds it, and
						// cleared in the catch so a failed attempt never shows the success toast
						// later.
						wallpaperSetPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			}
			else if (wallpaperEnabled)
			{
				var path = getPhotoPath(index);
				if (path != "")
				{
					// Writes the wallpaper-named copy described in exportPhoto.
					Uri out = exportPhoto(index, wallpaperEnabled);

					Uri uri = null;
					var file = new File(out.getPath());
					var filePath = file.getAbsolutePath();
					Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
					if (cur != null && cur.moveToFirst())
					{
						int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else
					{
						// When no row exists yet, one is inserted only if the copy produced a
						// file; otherwise uri stays null and the failure toast is shown.
						if (file.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, filePath);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cur != null)
						cur.close();

					if (uri != null)
					{
						Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
						attach.setDataAndType(uri, "image/*");
						attach.putExtra("mimeType", "image/*");
						// The grants let the chosen app open the content URI.
						attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooserIntent);
						}
						catch (android.content.ActivityNotFoundException ex)
						{
							// When no activity handles the chooser, a registered fallback runs;
							// without one the asset is set directly through WallpaperManager as on
							// older devices.
							if (WallpaperSupport.hasFallbackHandler())
							{
								WallpaperSupport.runFallbackHandler(this);
							}
							else
							{
								try
								{
									// Fall back to setting the wallpaper directly
									if (path != "")
									{
										try (var is = getResources().getAssets().open(path))
										{
											wallpaperSetPending = true;
											WallpaperManager.getInstance(this).setStream(is);
											getActivityTitleForAnalytics();
										}
										catch (IOException e)
										{
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e2)
								{

								}
							}
						}
					}
					else
					{
						// The photo could not be copied or registered.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	//endregion

	//region Overridden Methods
	@Override
	public final void onPhotoClick(int position)
	{
		// The detail activity is looked up by name at run time; if that class is absent the tap
		// does nothing. It opens with the tapped position in the "index_position" extra, and
		// CLEAR_TOP drops any activities stacked above an existing instance.
		Class<?> contentClass = null;
		try
		{
			contentClass = Class.forName("com.mivorio.dev750372.app883934.Gallery182958_Content");
		}
		catch (ClassNotFoundException e)
		{
			return;
		}

		Intent intent = new Intent(this, contentClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("index_position", position);
		NavigationHelper.startActivity(this, intent);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery182958_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentNavigator.canNavigateUp(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{


		// Item id carries the adapter position set in onCreateContextMenu; NO_POSITION means
		// the holder had no position.
		int idx = item.getItemId();
		if (idx == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(item);

		// Group ids mirror onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 adds no
		// item here and is simply consumed.
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled)
				{
					// Code and position are stored in fields because the dialog listener and
					// onRequestPermissionsResult run later and need them; 2 matches the case
					// handled in onRequestPermissionsResult.
					permissionRequestCode = 2;
					selectedPosition = idx;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// The rationale dialog appears after an earlier denial; OK asks again,
						// while Cancel does nothing and leaves the stored position unused.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							var msg = getString(R.string.file_save_permission_request);
							android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									switch (which)
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery182958.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						}
						else
						{
							ActivityCompat.requestPermissions(Gallery182958.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
					}
					else
					{
						// Permission already granted, so the wallpaper is set at once.
						setWallpaper(selectedPosition);
					}

				}
				return true;
			case 3:
				if (shareEnabled)
				{
					// The share intent points at the asset through the app's content provider and
					// always declares image/jpeg as its type.
					var share = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
					if (share != null)
					{
						share.setType("image/jpeg");
						var path = getPhotoPath(idx);
						// With an empty asset path share becomes null and no activity is started.
						if (path != "")
						{
							// The asset is served through the app's asset provider
							share.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev750372.app883934.provider.FileAssetProvider/" + path));

							share = Intent.createChooser(share, getString(R.string.share_using));
						}
						else
						{
							share = null;
						}
					}

					if (share != null)
					{
						startActivity(share);
					}
				}
				return true;
			case 2:
				return true;

		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		android.content.IntentFilter filter;
		filter = new android.content.IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (columnCount == -1)
		{
			columnCount = ColumnCalculator.getColumnCount(this);
		}

		setToolbarTitle(R.string.Gallery182958_activity_title);
		//region Setup RecyclerView
		recycler = findViewById(R.id.recycler);
		if (recycler != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Example: on a 1080x1920 display min(360, 640) gives 360, columns is 1080/360 = 3 and
			// the size stays 360. On 1920x1080, min(640, 360) gives 360, 1920/360 truncates to 5,
			// which is below 5.33, so columns becomes 6 and the size becomes 1920/6 = 320.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columns = display.getWidth() / thumbnailSize;

			// Rounding up when the width does not divide evenly lets the recomputed size shrink to
			// fill the width with no partial column.
			if (columns < (double) display.getWidth() / thumbnailSize)
				columns += 1;

			thumbnailSize = display.getWidth() / columns;

			recycler.setHasFixedSize(true);

			// layoutType is fixed at 1 here, so the grid branch is the one taken.
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columns);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}


			recycler.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1)
			{
				// Spacing between cells is added only for the grid.
				recycler.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}

			recycler.setAdapter(adapter);
		}
		//endregion Setup RecyclerView

		// Load content ads
		LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, linearLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// grantResults is empty when the request is interrupted; only a grant continues,
				// using the position stored before the request.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	//endregion

	//region Protected Methods
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	//endregion

	//region Private Classes
	private final class WallpaperReceiver extends android.content.BroadcastReceiver
	{
		@Override
        public final void onReceive(Context context, Intent intent)
		{
			// The toast shows only after a set this activity started, and the flag is reset so
			// later unrelated wallpaper changes stay silent. The receiver is an inner class so it
			// can read the activity's flag.
			if (wallpaperSetPending)
			{
				Toast.makeText(context
						, R.string.wallpaper_set_successfully
						, Toast.LENGTH_LONG).show();

				wallpaperSetPending = false;
			}
		}
	}
	//endregion

	//region Public Static Classes
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		//region Private Final Variables
		private final android.view.LayoutInflater inflater;
		//endregion Private Final Variables

		//region Private Variables
		private BitmapCache imageCache = null;
		//endregion Private Variables

		//region Package Variables
		String[] photoFiles;
		/**
		 * The grid lists the file names from this array.
		 */
		int photoNamesArrayRes = R.array.Gallery182958_photo_index_files;
		//endregion

		//region Private Variables
		private int thumbnailSize;
		//endregion

		//region Package Variables
		Resources resources;
		//endregion

		//region Private Variables
		private PhotoClickListener itemClickListener;
		//endregion

		//region Methods
		public PhotoAdapter(android.content.Context context, int size, PhotoClickListener listener)
		{
			inflater = android.view.LayoutInflater.from(context);
			// The bitmap cache is obtained as a shared instance rather than created per adapter.
			imageCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoNamesArrayRes);
			thumbnailSize = size;

			this.itemClickListener = listener;
		}
		//endregion

		//region Overridden Methods
		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null)
			{
				// The tag records which asset this view was last bound to; a cache hit sets the
				// drawable here and clears the tag, while on a miss the ImageLoadTask handed to
				// the cache is left to supply the image.
				var fileName = "Gallery182958/gallery_883934_750372_182958/" + photoFiles[position];
				var load = new ImageLoadTask(photoViewHolder.thumbnail, fileName);
				photoViewHolder.thumbnail.setTag(fileName);
				var bitmapDrawable = imageCache.getBitmap(fileName, load);
				if (bitmapDrawable != null)
				{
					photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					photoViewHolder.thumbnail.setTag(null);
				}
			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View photoView = inflater.inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the square size computed in onCreate and the activity as click
			// listener.
			return new PhotoViewHolder(photoView, thumbnailSize, itemClickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			//region Variables
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			//endregion Variables

			//region Methods
			public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener)
			{
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);

				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Makes the thumbnail a square of thumbSize on each side.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));

				}
			}
			//endregion Methods

			//region Overridden Methods
			@Override
			public final void onClick(View v)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION while the item is being changed; it is
					// passed on as is.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id, which onContextItemSelected reads back;
				// the group ids 1 and 3 select the action.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
			//endregion Overridden Methods
		}
		//endregion Overridden Methods
	}
	//endregion

}
