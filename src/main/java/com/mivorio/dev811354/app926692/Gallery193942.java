/*
 * Shows the photos bundled as app assets as a grid of square thumbnails and lets the user open
 * one, set it as wallpaper or share it. Tapping a thumbnail reports its position through
 * PhotoSelectionListener to onPhotoSelected, which opens a detail activity at that index. A long
 * press builds a context menu whose item id is the adapter position and whose group id picks the
 * action, decoded in onContextItemSelected. Setting a wallpaper first needs write access to shared
 * storage; selectedPosition and permissionRequestCode carry the chosen photo across the permission
 * request. A receiver registered in onCreate and unregistered in onDestroy shows a success toast
 * when the wallpaper changes while wallpaperSetPending is raised.
 */
package com.mivorio.dev811354.app926692;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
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

public class Gallery193942 extends MivorioActivity implements PhotoSelectionListener {
    /**
     * Computed once when the class loads and shared by every instance; it gates the wallpaper menu
     * item, both wallpaper methods and, with shareEnabled, whether holders get a context menu at
     * all.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Never changed in this class, so the share item is always offered.
     */
    private static boolean shareEnabled = true;
    /**
     * One policy object shared by all instances and queried by isAdEnabled.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before the wallpaper permission flow starts, so a request re-sent from the
     * rationale dialog uses the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper item was chosen, kept so the permission
     * callback can continue with the same photo.
     */
    private int selectedPosition;
    /**
     * -1 means not yet assigned; onCreate fills it only while it still holds -1.
     */
    int sessionId = -1;
    private int lastIndex = -1;
    /**
     * Raised only just before a direct WallpaperManager.setStream call and cleared on failure or
     * after the toast; the chooser path never raises it.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Pixel size of each square thumbnail, set in onCreate before the adapter is built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing, 0 or any other value a single-column list.
     */
    private int layoutType = 1;

    /* Asks for the storage permission again once the rationale dialog is confirmed. */
    class PermissionRationaleListener implements DialogInterface.OnClickListener {
        PermissionRationaleListener() {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Any other button than the positive one dismisses without asking again.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ActivityCompat.requestPermissions(Gallery193942.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery193942.this.permissionRequestCode);
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index array and loads each through the shared
     * ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Array of thumbnail file names; its length is the item count, and its positions are the
         * ones getPhotoPath later reads from the full-size array.
         */
        int photoArrayId = R.array.Gallery193942_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoSelectionListener listener;

        /**
         * The name array is read once here, so the item count stays fixed for the adapter's
         * lifetime.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoSelectionListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The holder is cast without a type check; a holder or thumbnail that is null is
            // skipped and left unbound.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (!(photoViewHolder == null || photoViewHolder.thumbnail == null)) {
                // Uses the same asset folder prefix as getPhotoPath, so thumbnails and full-size
                // files live side by side.
                String path = "Gallery193942/gallery_926692_811354_193942/" + this.photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, path);
                // The path is stored as the view's tag before the cache lookup; when the cache
                // returns a drawable directly it is shown at once and the tag cleared, otherwise
                // the tag stays and imageLoadTask is what the cache was given.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageCache.loadDrawable(path, imageLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder gets the same thumbnail size and listener, so every cell is square
            // and reports taps to the activity.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoSelectionListener clickListener;

            /**
             * Clicks are always wired; the context menu listener is only attached when at least
             * one menu action is enabled.
             */
            public PhotoViewHolder(View view, int thumbnailSize, PhotoSelectionListener photoSelectionListener) {
                super(view);
                this.clickListener = photoSelectionListener;
                view.setOnClickListener(this);
                if (Gallery193942.wallpaperEnabled || Gallery193942.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height are both thumbnailSize, making the image square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The adapter position, not a file name, is what travels to the listener.
                    this.clickListener.onPhotoSelected(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery193942.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery193942.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery193942.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery193942.this.wallpaperSetPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String name = photoUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                if (asWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
                File folder;
                // The public Pictures directory lookup exists from FROYO on; older releases build
                // the same subfolder path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tulip Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tulip Wallpaper");
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String path = folder.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, name, extension);
                }
                Uri fileUri;
                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd needs the asset stored uncompressed; otherwise it
                        // throws IOException and the method returns null instead of a URI.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so other apps can find it
                        // through the media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Returns the media store content URI for the file: an existing row matched by its _data path
     * gives the base images URI with the id appended, for example id 42 gives .../images/media/42.
     * With no match and an existing file, a row holding only the path is inserted and its URI
     * returned; otherwise null. The cursor is closed on both paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    /* Appends a counter to the file name until it no longer clashes with an existing file. */
    private static String uniqueFileUri(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = name + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset into file in 8 KB chunks through buffered streams, printing and rethrowing
     * any IOException to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try {
            try {
                byte[] buffer = new byte[8192];
                inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // Decides who closes the streams: after a failure the finally block closes
                // whatever was opened, after success the block below does.
                copied = true;
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            if (!copied) {
                // Close whatever was opened before the failure
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        // Reached only after a complete copy, so both streams are open here; closing the output
        // stream also flushes its buffer to the file.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads the full-size name array at position; an empty entry yields "", which every caller
     * treats as no photo. A position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery193942_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery193942/gallery_926692_811354_193942/" + photoFiles[position];
        }
        return "";
    }

    /**
     * From GINGERBREAD on, or when WallpaperCompat reports chooser support, the work goes to the
     * chooser path. Otherwise the asset is streamed straight into WallpaperManager with the
     * pending flag raised first, so the change broadcast produces the success toast. An
     * IOException clears the flag and shows a failure toast.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsSetAsChooser()) {
            setAsWallpaperWithChooser(position);
            return;
        }
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            try {
                this.wallpaperSetPending = true;
                InputStream in = getResources().getAssets().open(photoPath);
                WallpaperManager.getInstance(this).setStream(in);
                in.close();
            } catch (IOException e) {
                this.wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo into public storage, resolves a media store URI for the copy and offers it
     * through an ACTION_ATTACH_DATA chooser. A failed copy or lookup shows the failure toast. When
     * no activity can handle the chooser, WallpaperCompat's alternative handler is used if
     * present; otherwise it falls back to the direct setStream path, whose NullPointerException is
     * swallowed.
     */
    private void setAsWallpaperWithChooser(int position) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is true here because of the check above, so the copy is always
                // named as a wallpaper.
                Uri copy = copyPhotoToPictures(position, wallpaperEnabled);
                Uri mediaUri = copy == null ? null : findOrInsertMediaUri(this, new File(copy.getPath()));
                if (mediaUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the image URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task, so the picked app does not run inside
                    // this activity's task.
                    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(createChooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasAlternativeHandler()) {
                            WallpaperCompat.openAlternativeHandler(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream in = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                    } catch (IOException e2) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.mivorio.dev811354.app926692.Gallery193942_Content"));
            // An existing instance of the target above this one in the stack is reused rather
            // than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // The list of activity classes comes from a resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery193942_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // Decided by the shared policy with the key "none".
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        // After the superclass setup, ads are loaded into the contentAdLayout view; onCreate makes
        // the same call.
        super.setupAds();
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position stored in PhotoViewHolder.onCreateContextMenu.
        int itemId = menuItem.getItemId();
        // getAdapterPosition returns NO_POSITION for a holder that is not bound, so such menu items
        // go to the superclass instead of being treated as a photo.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    return true;
                }
                // Store the request code and photo before any branch, so both the rationale dialog
                // and the permission callback can pick them up.
                this.permissionRequestCode = 2;
                this.selectedPosition = itemId;
                // The wallpaper path copies into public storage, so it needs write access first.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.selectedPosition);
                    return true;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionRationaleListener rationaleListener = new PermissionRationaleListener();
                    new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                    return true;
                } else {
                    // The literal 2 matches permissionRequestCode above; the result comes back
                    // through onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return true;
                }
            case 2:
                // Group 2 is never added by the holders; it is consumed here without any action.
                return true;
            case 3:
                // Builds an ACTION_SEND of type image/jpeg. Its stream URI is the file provider
                // authority followed by the same relative asset path getPhotoPath returns. An
                // empty path leaves intent null, so nothing is started.
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev811354.app926692.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the views are set up and stays registered until
        // onDestroy.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperChangeReceiver, intentFilter);
        if (this.sessionId == -1) {
            this.sessionId = SessionIdProvider.getId(this);
        }
        initializeViews();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fit at least three thumbnails across the shorter side, then fill the width evenly
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Worked example: a 1000 x 1900 display gives min(333, 633) = 333; 1000 / 333 = 3
            // columns, but 3 < 3.003, so it rounds up to 4, and the final size is 1000 / 4 = 250.
            // On 1080 x 1920 it stays at 3 columns of 360.
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            if (this.columnCount < ((double) defaultDisplay.getWidth()) / this.thumbnailSize) {
                this.columnCount++;
            }
            // Recomputed from the rounded column count so the columns fill the full width.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity passes itself as the listener, so taps land in onPhotoSelected.
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode, which layoutType 1 selects.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.selectedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
