/*
 * Shows a swipeable pager of photos bundled as assets, taking file names, titles and captions from
 * three parallel string-array resources, and lets the user toggle captions, share the current
 * photo or set it as wallpaper. PhotoPagerAdapter builds one viewer fragment per page and keeps
 * weak references to them, so a caption toggle can reach pages that are still alive. Setting a
 * wallpaper first checks the storage permission. It then either streams the asset into
 * WallpaperManager or exports it to a public pictures folder, finds its MediaStore URI and offers
 * an ATTACH_DATA chooser. Sharing copies the asset into private storage and shares it through a
 * provider URI. Caption visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev811354.app926692;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class Gallery193942_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Found in onCreate; its current item is the photo that every menu action works on.
     */
    PhotoViewPager pager;
    /**
     * Created in onCreate before it is attached to the pager; its fragmentRefs are also read
     * directly by the captions toggle.
     */
    PhotoPagerAdapter adapter;
    int pendingIndex = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Wallpaper actions are offered only when DeviceCapabilities.isWallpaperUnsupported() is false.
     * This flag also decides whether the wallpaper menu entries appear.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Gates the share entries in both menus and the share intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * Only decides whether the captions menu item stays and the starting caption state on a fresh
     * launch.
     */
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * failure. The chooser route never sets it, so only direct sets produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, which is declared above and so already initialised. onCreate
     * and onRestoreInstanceState overwrite it from saved state.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Stays null until onCreate, which sets it before the adapter can build any page.
     */
    private CaptionSettings captionSettings = null;
    /**
     * Set to 2 before any request and read by the rationale dialog listener.
     * onRequestPermissionsResult matches the same value.
     */
    private int permissionRequestCode;

    /**
     * Static, so every instance of this screen shares one policy object.
     */
    private static AdPolicy adPolicy = new AdPolicy();

    @Override
    protected String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected boolean isAdEnabled() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts and passes any other theme
     * through unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
     */
    @Override
    public int getThemeResId() {
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    @Override
    protected String getActivityTitle() { return getString(R.string.Gallery193942_activity_title); }

    @Override
    public String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }

    /**
     * Besides the base setup, loads a content-sized ad into contentAdLayout.
     */
    @Override
    public void setupAds() {
        super.setupAds();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdSizes.AdSizeType.CONTENT);
    }

    /**
     * FragmentStatePagerAdapter creates and destroys fragments as pages move in and out of range.
     * fragmentRefs tracks the live ones by position without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        /**
         * The reference is cleared but its map entry remains, so later lookups for this position
         * find a reference whose get() returns null.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position, or calls getItem
            // to make one. refreshPhotoFragment relies on this to reach the live page.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                // The cast holds because getItem only creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                // Any older reference stored for this position is cleared before the new one
                // replaces it.
                if (reference != null) {
                    reference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        /**
         * Page count is the length of the file-name array, read again from resources on each call.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray( R.array.Gallery193942_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();

            if (res != null) {
                // The three arrays are read in parallel by position, so titles and captions need
                // at least as many entries as file names; only the file-name array sets the count.
                final String[] fileNames = res.getStringArray(R.array.Gallery193942_photo_files);
                final String[] titles = res.getStringArray(R.array.Gallery193942_photo_titles);
                final String[] captions = res.getStringArray(R.array.Gallery193942_photo_captions);

                if (fileNames != null && titles != null && captions != null) {
                    // The asset path is the fixed gallery folder plus the file name. Passing the
                    // current caption state and settings means a page recreated after a toggle
                    // shows the new state.
                    return PhotoViewerFragment.newInstance("Gallery193942/gallery_926692_811354_193942/" + fileNames[position], titles[position], captions[position], captionsVisible, captionSettings);
                }
            }

            // Returned only when resources or one of the arrays are unavailable.
            return null;
        }
    }

    private Uri exportPhoto(int index, boolean asWallpaper) {
        String fileName, photoPath, extension;

        // getPhotoPath gives "" for an index out of range or a blank entry.
        photoPath = getPhotoPath(index);
        Uri fileUri = null;
        File file = null;

        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                // The last segment of the asset path is the bare file name; for example,
                // ".../rose.jpg" gives "rose.jpg".
                fileName = photoUri.getLastPathSegment();

                // Takes everything from the last dot, so the extension keeps its dot ("rose.jpg"
                // gives ".jpg"). The name must contain a dot for this call to succeed.
                extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName != null && (! "".equals(fileName))) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File parentPictureFolder;
                // FROYO and later ask the system for the public pictures directory, while older
                // releases build the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parentPictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tulip Wallpaper");
                } else {
                    parentPictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tulip Wallpaper");
                }

                // Creates the whole folder chain on the first export.
                if (!parentPictureFolder.exists()) {
                    parentPictureFolder.mkdirs();
                }

                String folderPath = parentPictureFolder.getAbsolutePath();
                String path = null;

                if (folderPath != null) {
                    path = uniqueFileUri(folderPath, fileName, extension);
                }

                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // A failed copy is logged and gives null, so no partial file is used.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, file);
                        // Lets the media store index the new file. findMediaUri does not depend on
                        // the scan finishing, because it inserts a row itself when none is found.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScanIntent);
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
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns that row's content URI. If no row exists but the file does, it inserts a row with
     * that path and returns the new URI; otherwise it returns null. The cursor is closed in every
     * branch.
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
        Uri uri;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * Find a file name that does not clash with an existing file
     *
     * @return Valid file URI
     */
    private static String uniqueFileUri(String path, String fileName, String extension) {
        // Appends a growing counter between the name and the extension until no file by that name
        // exists. For example, if "wallpaper.jpg" and "wallpaper1.jpg" exist, the result ends in
        // "wallpaper2.jpg". The check happens only at call time.
        String fullFileName = fileName + extension;
        File file = new File(path, fullFileName);

        int idx = 0;
        while (file.exists()) {
            idx++;
            StringBuilder fullFileNameBuilder = new StringBuilder(fileName);
            fullFileNameBuilder.append(idx).append(extension);
            fullFileName = fullFileNameBuilder.toString();
            file = new File(path, fullFileName);
        }

        return "file://" + path + File.separator + fullFileName;
    }

    /**
     * Updates the caption visibility of the fragment at the given index; out-of-range indexes are ignored
     */
     private void refreshPhotoFragment(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < adapter.getCount()) {
            // instantiateItem returns the live fragment for this index, or builds one through
            // getItem if none is held yet.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED, so wallpaper changes from anywhere arrive here.
     * Only one that follows a direct set, while wallpaperPending is true, shows the toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver() { }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the given asset to the destination file
     *
     * @throws java.io.IOException
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File destFile) throws IOException {
        // The input is read through an 8 KB buffer into the destination. Both streams are closed
        // in finally, and an IOException from copying or closing is logged and then rethrown to
        // exportPhoto.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] data = new byte[8192];
            int read;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream, and only the bytes actually read are written each
            // pass.
            while ((read = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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

    /**
     * Both buttons call the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's private files folder under a name made of the current
     * millisecond count plus the asset's extension, such as "<millis>.jpg". It then shares the
     * file through a FileProviderWrapper URI with authority package name plus ".provider",
     * granting read access. Any exception gives null, so no share starts.
     */
    private Intent createShareIntent(int index) {
         if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String fullPath = getPhotoPath(index);
            String fileName;
            String fileExt;

            if (fullPath != "") {
                fileExt = fullPath.substring(fullPath.lastIndexOf("."));
                fileName = System.currentTimeMillis() + fileExt;

                File file = new File(getFilesDir(), fileName);

                // Try-with-resources closes both streams before the intent is returned.
                try (InputStream in = getAssets().open(fullPath); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[1024];
                    int read;

                    // The loop stops when read returns -1 at end of stream, or 0.
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        out.write(buff, 0, read);
                    }

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null intent passes through, so
     * callers skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            final Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Index checks and a blank entry both give "", which every caller treats as no photo.
     */
    private String getPhotoPath(int index) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery193942_photo_files);

        if ((index >= 0) && (index < fileNames.length) && (!"".equals(fileNames[index]))) {
            return "Gallery193942/gallery_926692_811354_193942/" + fileNames[index];
        } else {
            return "";
        }
    }

    /**
     * On the direct route, wallpaperPending is raised before setStream so that the change
     * broadcast it causes triggers the success toast. An IOException lowers it again and shows a
     * failure toast.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // The stream is set directly only below Gingerbread and when
            // WallpaperCompat.supportsSetAsChooser() is false; otherwise the chooser route is used.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (! WallpaperCompat.supportsSetAsChooser())) {
                String fullPath = getPhotoPath(index);

                if (fullPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(fullPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Exports the photo and resolves its MediaStore content URI, then offers an ATTACH_DATA
     * chooser so another app can set it. A failed export or lookup shows the failure toast
     * instead.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            final String fullPath = getPhotoPath(index);

            if (fullPath != "") {
                // wallpaperEnabled is true inside this block, so the export always uses the
                // "wallpaper" base name.
                Uri exportedUri = exportPhoto(index, wallpaperEnabled);
                Uri mediaUri = exportedUri == null ? null : findMediaUri(this, new File(exportedUri.getPath()));

                if (mediaUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } else {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaUri, "image/*");
                    // The type is sent both as the intent type and as a "mimeType" extra.
                    wallpaperIntent.putExtra("mimeType", "image/*");

                    // The chosen app gets read and write access to the media URI.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent intent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the chooser, WallpaperCompat's alternative
                        // handler opens if there is one; otherwise the asset stream is set directly.
                        if (WallpaperCompat.hasAlternativeHandler()) {
                            WallpaperCompat.openAlternativeHandler(this);
                        } else {
                            // No activity can handle the intent, so set the wallpaper directly
                            try {
                                if (fullPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(fullPath);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, sets the wallpaper for the current page at
     * once. Otherwise it requests the permission, first showing a rationale dialog when the system
     * asks for one. A grant is handled in onRequestPermissionsResult, which uses whichever page is
     * current at that time.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Only OK starts the request; Cancel dismisses the dialog and nothing
                            // else happens.
                            ActivityCompat.requestPermissions(Gallery193942_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // No need to provide a rationale
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids added in onCreateContextMenu, where 1 is wallpaper and 3 is
     * share. Group 2 is consumed without an action. Each action works on the pager's current page.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();

        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    {
                        if (wallpaperEnabled) {
                            checkPermissionAndSetWallpaper();
                        }
                        return true;
                    }

                case 2:
                    {
                        return true;
                    }

                case 3:
                    {
                        if (shareEnabled) {
                            final Intent intent = createShareChooser(index);

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                        return true;
                    }

                default:
                    {
                        return super.onContextItemSelected(item);
                    }
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * captionsVisible and captionSettings are set before the adapter is attached, because getItem
     * reads both whenever the pager creates a page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();

        // A saved state takes priority, defaulting to true if the key is missing. A fresh launch
        // uses captionsEnabled.
        captionsVisible = (savedInstanceState != null? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);
        captionSettings = CaptionSettings.getInstance(this);

        // Register a wallpaper change receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // 16 dp is converted to pixels for the gap between pages; at density 2.0 that is 32 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        // Page events keep each visible page's caption state in step with captionsVisible.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra gives -1, which leaves the pager on page 0.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdSizes.AdSizeType.CONTENT);
    }

    /**
     * The group ids 1 and 3 added here are the values onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * When sharing is on, it adds a share action that is always shown in the toolbar with its
     * icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (! captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (! wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Reusing R.id.share as the item id lets onOptionsItemSelected match this action.
            MenuItem shareAction = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareAction != null) {
                shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareAction != null) {
                    shareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareAction.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions toggle flips captionsVisible and animates the current page. It then applies the
     * new value without animation to every other page whose fragment is still referenced. Pages
     * not alive pick it up from getItem when they are created.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.share: {
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                break;
            }

            case R.id.captions: {
                captionsVisible = !captionsVisible;
                final int currentItem = pager.getCurrentItem();
                refreshPhotoFragment(currentItem, captionsVisible, true);
                PhotoViewerFragment fragment;

                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    fragment = (PhotoViewerFragment) cached;
                    // The current item was already refreshed above
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            }

            case R.id.set_as_wallpaper: {
                checkPermissionAndSetWallpaper();
                break;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * During a swipe both position and position + 1 can be on screen, so both are refreshed. On
     * the last page, position + 1 is out of range and refreshPhotoFragment ignores it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPhotoFragment(position, captionsVisible, false);
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's pendingItem on every selection before refreshing the new page.
        pager.pendingItem = null;
        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2 is handled here, and other codes go to the superclass. A denial or an empty
     * result, such as a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setWallpaper(pager.getCurrentItem());
            }
        }
    }

    /**
     * Reads the same "CaptionState" key as onCreate, defaulting to true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores captionsVisible after the superclass has saved its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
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
