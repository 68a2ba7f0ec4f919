/*
 * Shows a gallery of bundled asset photos in a RecyclerView grid or list, opens a detail screen
 * when a photo is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate registers a wallpaper-changed receiver, sizes square thumbnails from the display and
 * installs GalleryAdapter, whose view holders report taps through OnItemClickListener and build
 * context menus whose item id is the adapter position. onContextItemSelected dispatches on the
 * menu group: wallpaper first needs the storage permission, and it parks the position in
 * pendingItemId so onRequestPermissionsResult can resume applyWallpaper. applyWallpaper either
 * streams the asset into WallpaperManager, with wallpaperPending linking that write to the
 * receiver's success toast, or exports the file to Pictures and hands its MediaStore URI to a "Set
 * as" chooser.
 */
package com.mivorio.dev623844.app687197;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery109163 extends MivorioActivity implements OnItemClickListener{
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared by every instance of this screen; isFeatureEnabled queries it with this activity as
     * context.
     */
    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();
    /**
     * -1 means not yet resolved; onCreate fills it from OptionsMenuHandler only while it is still
     * -1.
     */
    int configId = -1;
    GalleryAdapter adapter;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write, and cleared either on failure or by
     * WallpaperReceiver once it has shown the success toast.
     */
    private boolean wallpaperPending = false;
    private static boolean canShare = true;
    /**
     * Static so the static nested view holder can read it and decide which context menu entries to
     * offer.
     */
    private static boolean canSetWallpaper = !ShareIntents.isWallpaperUnsupported();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Width in pixels of each square thumbnail, derived in onCreate and passed to the adapter.
     */
    private int thumbWidth = 0;
    private int columnCount = 0;
    private int layoutMode = 1;

	private Uri exportPhotoToPictures(int photoIndex, boolean openAfter) {
		String photoPath = getPhotoAssetPath(photoIndex);
		Uri uri = null;
		File newFile = null;
		if(photoPath != "") {
			uri = Uri.parse(photoPath);
			if(uri != null) {
				String fileName = photoPath;
				String extension = "";
				fileName = uri.getLastPathSegment();
				int dotIndex = fileName.lastIndexOf(".");
				// Keeps the dot, so "pic.png" gives ".png", which uniqueFilePath appends after any
				// counter.
				extension = fileName.substring(dotIndex);
				
				if(openAfter) {
					if(fileName != null && !"".equals(fileName)) {
						dotIndex = fileName.lastIndexOf(".");
						extension = fileName.substring(dotIndex);
						fileName = "wallpaper";
					} else {
						extension = ".jpg";
						fileName = "wallpaper";
					}
				} else {
					if(fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						fileName = "image";
					}
				}

				// From FROYO on, the public Pictures API locates the folder; older releases build
				// the same path by hand from the external storage root.
				File exportDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? 
						new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Squirrel Wallpaper") :
						new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Squirrel Wallpaper"));
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String dirName = exportDir.getAbsolutePath();
				String filePath = null;
				if(dirName != null) {
					filePath = uniqueFilePath(dirName, fileName, extension);
				}
				uri = null;
				if(filePath != null) {
					uri = Uri.parse(filePath);
					if(uri != null) {
						newFile = new File(uri.getPath());
					}
				}

				if(newFile != null) {
					try {
						// openFd only works for assets that can be opened as a file descriptor;
						// otherwise it throws an IOException, which lands in the catch below.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), newFile);
						
				        // Asking the scanner to index the file lets galleries, and the MediaStore
				        // lookup in applyWallpaper, find the exported file.
				        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				        sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						newFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			uri = null;
		}
		return uri;
	}

	// Appends a counter to the file name until no file with that name exists.
	private static String uniqueFilePath(String dirPath, String fileName, String fileExt) {
		int dupCount = 0;
		String dupFileName = fileName;
		File checkFile = new File(dirPath, dupFileName + fileExt);
		// Example: if image.jpg and image1.jpg exist, the loop checks image.jpg, then image1.jpg,
		// then image2.jpg, and stops at the first free name.
		while(checkFile.exists()) {
			dupCount++;
			dupFileName = fileName + dupCount;
			checkFile = new File(dirPath, dupFileName + fileExt);
		}
		return "file://" + dirPath + File.separator + dupFileName + fileExt;
	}

	/**
	 * Streams the asset descriptor's bytes into outFile through buffered streams. Any IOException
	 * is printed and rethrown to the caller, and the finally block closes the input and then the
	 * output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192]; // Size is multiple of 512
			int len;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			// read returns -1 at end of stream; only the len bytes actually read are written,
			// because the last chunk usually fills the buffer only in part.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
	}

	/**
	 * Maps a position to a full-size asset path by indexing the Gallery109163_photo_files array
	 * and prefixing the gallery's asset folder; an empty array entry yields "". photoIndex must be
	 * within that array, and the array's order must match the thumbnail array the adapter lists so
	 * that grid positions line up.
	 */
	private String getPhotoAssetPath(int photoIndex) {
        String assetPath = "";
    	Resources res = this.getResources();
    	final String photoPath = "Gallery109163/gallery_687197_623844_109163/";
        String[] photos = res.getStringArray(R.array.Gallery109163_photo_files);
        String assetFile = photos[photoIndex];
        if(!assetFile.isEmpty()) {
            assetPath = photoPath + assetFile;
        }
        return assetPath;
    }

	/**
	 * Does nothing unless wallpaper setting is available. Before GINGERBREAD, and unless
	 * WallpaperSupport asks for the attach intent, the asset is streamed straight into
	 * WallpaperManager. Otherwise it is exported to Pictures and offered to other apps through an
	 * ATTACH_DATA chooser, which leaves wallpaperPending unset, so that path shows no success
	 * toast.
	 */
	private void applyWallpaper(int photoIndex) {
    	if(canSetWallpaper) {
    		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useAttachIntent()) {
	    		String assetPath = getPhotoAssetPath(photoIndex);
	            if(assetPath != "") {
	                try {
	        			// Set before setStream so that the wallpaper-changed broadcast this write
	        			// triggers finds it true.
	        			wallpaperPending = true;
						InputStream wallpaperStream = this.getResources().getAssets()
						        .open(assetPath);
		    			WallpaperManager manager = WallpaperManager.getInstance(this);
		    			try {
		    				manager.setStream(wallpaperStream);
		    			} finally {
		    				wallpaperStream.close();
		    			}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	            }
    		} else {
    			String photoPath = getPhotoAssetPath(photoIndex);
    			if(photoPath != "" ) {
					// canSetWallpaper is true inside this branch, so the exported copy is named
					// "wallpaper".
					Uri uri = exportPhotoToPictures(photoIndex, canSetWallpaper);
					File photoFile = new File(uri.getPath());
					String filePath = photoFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					String[] projection = new String[] {MediaStore.Images.ImageColumns._ID };
	
					// Looks up the exported file's row by its DATA path to obtain a content URI
					// that other apps can open.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					   MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);

					Uri imgPath = null;
					if (cursor != null && cursor.moveToFirst()) {
			            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			            imgPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
					} else if(photoFile.exists()){
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, filePath);
						imgPath = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
					
					if(imgPath != null) {
 						// ATTACH_DATA with a content URI is the "Set as" action; the grant flags
 						// let the chosen app read the image through that URI.
 						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imgPath, "image/*");
						intent.putExtra("mimeType", "image/*"); 
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Needed because the chooser is started as its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 						try {
	 						startActivity(chooserIntent);
 						} catch(ActivityNotFoundException ex) {
 							// With no app to handle the chooser, it first uses the Set-As fallback
 							// when that is available, and otherwise writes the asset into
 							// WallpaperManager directly, as the first branch does.
 							if(WallpaperSupport.isSetAsAvailable()) {
 								WallpaperSupport.showSetAsFallback(this);
 								return;
 							} else {
 								try {
			    					if(photoPath != "") {
			    						try {
			    		        			wallpaperPending = true;
			    							InputStream wallpaperStream = getResources().getAssets().open(photoPath);
			    			    			WallpaperManager manager = WallpaperManager.getInstance(this);
			    			    			try {
			    			    				manager.setStream(wallpaperStream);
			    			    			} finally {
			    			    				wallpaperStream.close();
			    			    			}
			    						} catch (IOException e) {
			    							wallpaperPending = false;
			    							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    						}
			    					}
								} catch (NullPointerException e) {
			    				}
								
 							}
 						} 
					}
				}
    		}
		}
	}
    
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. It toasts
     * only while wallpaperPending is set, so changes from the chooser path or from other apps pass
     * silently.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(wallpaperPending) {
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
          }
    }

	/**
	 * Opens the detail screen, looked up by class name, with the tapped position under
	 * "index_position" and CLEAR_TOP set; if that class cannot be loaded, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int adapterPosition) {
   	    	    
	    try {
	        Class cls = Class.forName("com.mivorio.dev623844.app687197.Gallery109163_Content");
	        Intent intent = new Intent(Gallery109163.this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", adapterPosition);
            Navigation.launch(Gallery109163.this, intent);
        } catch (ClassNotFoundException e) {
        }

	}

	/**
	 * Lists thumbnails named in Gallery109163_photo_index_files; position n here is treated as
	 * position n of the full-size array when menu actions run. It is static, so it keeps no
	 * reference to the activity beyond the listener and context passed in.
	 */
	public static final class GalleryAdapter extends Adapter {
		Resources res;
		String[] photoFiles;
		int photoIndexArrayId = R.array.Gallery109163_photo_index_files;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		private OnItemClickListener clickListener;
		private int thumbSize;
	
		public GalleryAdapter(Context ctx, int size, OnItemClickListener clickListener) {
	        inflater = LayoutInflater.from(ctx);
	        imageLoader = ImageLoader.create(ctx);
	        res = ctx.getResources();
	        photoFiles = res.getStringArray(photoIndexArrayId);
	        this.thumbSize = size;
	        this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final ThumbnailViewHolder imageHolder = (ThumbnailViewHolder) holder;
			// Guards against an entry layout without a thumbnail view, in which case the row stays
			// empty.
			if (imageHolder == null || imageHolder.thumbnailView == null) {
				return;
			}
			final String photoPath = "Gallery109163/gallery_687197_623844_109163/";
			String assetPath = photoPath + photoFiles[position];
			ThumbnailRequest request = new ThumbnailRequest(imageHolder.thumbnailView, assetPath);
			// The tag records which asset the view is waiting for. A drawable returned at once is
			// shown and the tag cleared; a null return leaves the tag and the request with the
			// loader.
			imageHolder.thumbnailView.setTag(assetPath);
			BitmapDrawable bitmap = imageLoader.load(assetPath, request);
			if(bitmap != null) {
				imageHolder.thumbnailView.setImageDrawable(bitmap);
				imageHolder.thumbnailView.setTag(null);
			}

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
		                         .inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(itemLayoutView, this.thumbSize, clickListener);
		}
	
		/**
		 * Holds one square thumbnail, forwards taps to the listener as adapter positions and
		 * builds the long-press menu.
		 */
		public static final class ThumbnailViewHolder extends ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
			private OnItemClickListener clickListener;
			ImageView thumbnailView = null;
			
			public ThumbnailViewHolder(View itemLayoutView, int size, OnItemClickListener clickListener) {
				super(itemLayoutView);
				this.clickListener = clickListener;
				itemLayoutView.setOnClickListener(this);
				// The menu listener is registered only when at least one action exists, so an
				// empty menu never appears.
				if(canSetWallpaper || canShare) {
					itemLayoutView.setOnCreateContextMenuListener(this);
				}
				thumbnailView = (ImageView)itemLayoutView.findViewById(R.id.thumbnail);
				if (thumbnailView != null) {
					// Forces a size × size square so that thumbnails tile the grid columns
					// computed in onCreate.
					thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(size, size));	            
				}
			}
			
		    @Override
		    public void onClick(View v) {
		    	if (clickListener != null) {
		    		// This can be RecyclerView.NO_POSITION while the holder is unbound; it is
		    		// passed on as is.
		    		final int position = getAdapterPosition();
		    	    clickListener.onItemClick(position);
		    	}
		    }

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
        		// The position becomes the item id and the group picks the action (1 wallpaper, 3
        		// share), which is the pair onContextItemSelected decodes.
        		final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
			
		}
	}

	

    @Override
    protected final boolean shouldShowAds() {
    	// Ads are off for this screen, though onCreate and addAdBanner still attach the banner
    	// view.
    	return false;
    }

    
    @Override
    public final String[] getActivityClasses() {
    	return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery109163_activity_title);
    }

	@Override
	protected final boolean isFeatureEnabled() {
		// Consults the shared flags under the key "none".
		return Gallery109163.featureFlags.isEnabled(this, "none");
	}

    
    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void addAdBanner() {
    	super.addAdBanner();
    	// Attaches the banner into contentAdLayout after the base class has done its part.
    	AdManager.attachBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Remember which action and which position are waiting on a permission answer, so
     * onRequestPermissionsResult can resume them.
     */
    private int pendingRequestCode;
    private int pendingItemId;    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int indexPosition = item.getItemId();
		// The menu receives NO_POSITION when the holder was no longer bound.
		if (indexPosition == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
	    switch (item.getGroupId()) {
	        case 1:
	        	if (canSetWallpaper) {
		            // Request code 2 is the case that onRequestPermissionsResult handles by
		            // calling applyWallpaper.
		            pendingRequestCode = 2;
		            pendingItemId = indexPosition;
		            int permissionCheck = ContextCompat.checkSelfPermission(Gallery109163.this, 
		            		Manifest.permission.WRITE_EXTERNAL_STORAGE);
		            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
		                // When a rationale is due, the request is made only from the dialog's OK
		                // button; Cancel, which shares the listener, falls through the switch and
		                // does nothing.
		                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		                	String requestMessage = getString(R.string.file_save_permission_request);
		                	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		                	    @Override
		                	    public void onClick(DialogInterface dialog, int which) {
		                	        switch(which) { 
		            	                case DialogInterface.BUTTON_POSITIVE:
		        	                	    ActivityCompat.requestPermissions(Gallery109163.this,
		                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                            pendingRequestCode);
	        	                	        break;
		                	        }
		                	    }
		                	};
		                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		                    builder.setMessage(requestMessage)
		                           .setPositiveButton(android.R.string.ok, dialogListener)
		                           .setNegativeButton(android.R.string.cancel, dialogListener)
		                           .create()
		                           .show();
		                } else {
		                    ActivityCompat.requestPermissions(this,
		                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                            pendingRequestCode);
		                }
		                // The wallpaper is applied later from onRequestPermissionsResult, once the
		                // user has answered.
		                return true;
		            }
		            applyWallpaper(indexPosition);
	        	}
	            return true;
	        case 2:
	            // Group 2 is never added by the shown menu code; it is consumed without action.
	            return true;
	        case 3:
	        	if (canShare) {
	        		Intent shareIntent = null;
	        		if (canShare) {
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						String shareType = "image/jpeg";
						i.setType(shareType);
						String photoAssetPath = getPhotoAssetPath(indexPosition);
						if (photoAssetPath != "") {
							// The stream is a content URI naming the asset path under the app's
							// FileAssetProvider authority, so receiving apps read it through that
							// provider without an exported copy.
							i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app687197.provider.FileAssetProvider/" + photoAssetPath));
							shareIntent = Intent.createChooser(i, getString(R.string.share_using));
						}
					}
	        		if (shareIntent != null) {
	        			startActivity(shareIntent);
	        			return true;
        			}
	        	}
	        	// Reached when sharing is off or no asset path exists; control then falls to the
	        	// final return true.
	        	break;
	        default:
	        	return super.onContextItemSelected(item);
	    }
	    return true;
	}


    /**
     * Loads the grid's layout mode (0 list, 1 grid) from the settings that ship with the app.
     */
    private void loadSettings() {
        layoutMode = getResources().getInteger(R.integer.Gallery109163_layout_mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered first and unregistered in onDestroy, so it covers the whole activity
        // lifetime.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);


        if(this.configId == -1) {
            this.configId = OptionsMenuHandler.resolveConfigId(this);
        }
        loadSettings();
        
	    mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
	    if(mRecyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: on 1000×1500, thumbWidth is min(333, 500) = 333; 1000 / 333 = 3 but 1000 /
			// 333.0 ≈ 3.003, so columnCount rises to 4 and thumbWidth becomes 250. On 1080×1920
			// the division is exact: 3 columns of 360.
			int perColThumbWidth = display.getWidth() / 3;
			int perRowThumbWidth = display.getHeight() / 3; 
			thumbWidth = Math.min(perColThumbWidth, perRowThumbWidth);
		    columnCount = display.getWidth() / thumbWidth;
		    if(columnCount < ((double)display.getWidth() / thumbWidth) ) {
		    	columnCount++;
		    }
	
		    // Recomputed so the columns span the display width, leaving at most columnCount − 1
		    // pixels over from integer division.
		    thumbWidth = display.getWidth() / columnCount;

	        mRecyclerView.setHasFixedSize(true);
	        // Mode 1 gives a grid with the computed column count; 0 and any unknown value fall
	        // back to a single-column list.
	        switch(this.layoutMode) {
            	case 0:
            		mLayoutManager = new LinearLayoutManager(this);
            		break;
            	case 1:
            		mLayoutManager = new GridLayoutManager(this, columnCount);
            		break;
            	default:
            		mLayoutManager = new LinearLayoutManager(this);
            		break;
	        }
	        mRecyclerView.setLayoutManager(mLayoutManager);
			adapter = new GalleryAdapter(this, thumbWidth, this);
			
			if (this.layoutMode == 1) {
				// Spacing is added only in grid mode.
				RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4.0F);
				mRecyclerView.addItemDecoration(itemDecoration);
			}

	        mRecyclerView.setAdapter(adapter);
	    }
	    
		AdManager.attachBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
	public void onDestroy() {
	    super.onDestroy();
	    // Pairs with the registration in onCreate; leaving the receiver registered would leak it
	    // with the destroyed activity.
	    unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Only request code 2 is handled here. An empty result, as when the request is cancelled,
	    // or a denial leaves the stored position unused; other codes go to the base class.
	    switch (requestCode) {
	        case 2: {
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            applyWallpaper(pendingItemId);
	            } 
	            return;
	        }
	        default:
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }

	}

    @Override
    protected void onResume() {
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
}
