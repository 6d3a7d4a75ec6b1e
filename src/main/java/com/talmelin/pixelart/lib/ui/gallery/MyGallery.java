/*
 * Loads every file in the PixelArt folder as a downscaled bitmap and shows them in a grid whose
 * cells are a third of the screen width tall. Tapping a cell opens ImageDetail with that file's
 * name. A background task fills photo and photoNames in step; then, on the UI thread, it either
 * installs a new adapter or shows the empty-folder text. A banner ad is attached unless the user
 * has a subscription. After ImageDetail deletes a file, onStart sees its static flag and starts a
 * fresh load.
 */
package com.talmelin.pixelart.lib.ui.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyGallery extends BaseActivity implements View.OnClickListener {
	private String[] imageFileList;
	private String newFolder = "/PixelArt/";
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private String _location;
	/**
	 * Static so ImageDetail can call notifyDataSetChanged on it after a delete; each load that
	 * finds pictures replaces it.
	 */
	public static ImageAdapter imageAdapter;
	private GridView gridView;
	private ArrayList<Bitmap> photo = new ArrayList<Bitmap>();
	/** File names of the pictures in photo, in the same order. */
	private ArrayList<String> photoNames = new ArrayList<String>();
	TextView nofieldtv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygallery);

		// The ad view is always created, but it is attached and loaded only when isSubscription()
		// is false.
		AdView adView = new AdView(this,
				getString(R.string.fb_placement_coloringgallery_banner),
				AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		if (!isSubscription()) {
			adContainer.addView(adView);
			adView.loadAd();
		}
		((TextView) findViewById(R.id.top_bar_title)).setText("My Art Gallery");
		findViewById(R.id.top_bar_back).setOnClickListener(this);

		nofieldtv = findViewById(R.id.nofieldtv);

		gridView = findViewById(R.id.gridView);

		// The load runs in the background; the click listener below reads photoNames only at tap
		// time, after the lists are filled.
		new MyGalleryAsy().execute();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				Intent intent = new Intent(MyGallery.this, ImageDetail.class);
				// photoNames lines up with photo, so a file that failed to decode shifts neither.
				intent.putExtra("ImgUrl", photoNames.get(position));
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only after a deletion; fresh lists keep the reload from appending duplicates
		// to the old bitmaps, and the grid lets go of its adapter until the reload hands it a new one.
		if (ImageDetail.deleted) {
			gridView.setAdapter(null);
			photo = new ArrayList<Bitmap>();
			photoNames = new ArrayList<String>();
			new MyGalleryAsy().execute();
			ImageDetail.deleted = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_back) {
			onBackPressed();
		}
	}

	/**
	 * Runs on the AsyncTask's background thread. The order that File.list returns sets the grid
	 * order. If the folder is missing or is not a directory, both lists stay empty and
	 * onPostExecute shows the empty-folder text.
	 */
	private void readImage() {
		try {
			if (isSdPresent()) {
				_location = extStorageDirectory + newFolder;
			} else {

				_location = getFilesDir() + newFolder;
			}
			File file = new File(_location);
			if (file.isDirectory()) {

				imageFileList = file.list();

				if (imageFileList != null) {
					for (int i = 0; i < imageFileList.length; i++) {

						try {
							photo.add(ImageUtils.getInstance()
									.getCompressedBitmap(
											_location + imageFileList[i].trim()));
							// The name is added only after its bitmap was added, so a file whose
							// decode throws is skipped in both lists and their indices stay
							// matched.
							photoNames.add(imageFileList[i]);

						} catch (Exception e) {

						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Shows a progress dialog in onPreExecute, decodes the images in doInBackground, and dismisses
	 * the dialog in onPostExecute before updating the grid.
	 */
	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...",
					true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... v) {
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Dismiss the progress dialog
			dialog.dismiss();
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			// For example, a 1080 px wide screen gives cells 360 px tall.
			final int cellHeight = width / 3;

			// With no decoded pictures, the grid is hidden and the empty-folder text is shown
			// instead.
			if (photo.size() > 0) {
				imageAdapter = new ImageAdapter(MyGallery.this, cellHeight);

				gridView.setAdapter(imageAdapter);
			} else {

				gridView.setVisibility(View.GONE);
				nofieldtv.setVisibility(View.VISIBLE);
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {
		/** The parent context */
		private Context context;

		private int mGalleryItemBackground;
		private LayoutInflater layoutInflater;
		private int width;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		/**
		 * The width argument is the cell height worked out in onPostExecute; getView uses it both
		 * as the image height and as the row height.
		 */
		public ImageAdapter(Context context, int width) {
			this.context = context;
			this.width = width;
		}

		/**
		 * Reads the activity's photo list directly, so the count follows whichever list the
		 * activity holds at the time.
		 */
		public int getCount() {
			return photo.size();
		}

		/**
		 * Returns null and 0 for getItem and getItemId; the click handler looks up the picture by
		 * position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on each call and does not reuse convertView. Each row holds an image
		 * view 300 px wide and width px tall, stretched with FIT_XY.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ImageView imageView;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout relativeLayout = v
					.findViewById(R.id.galleryLayout);
			imageView = new ImageView(context);
			relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(
					300, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			relativeLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, width));

			imageView.setImageBitmap(photo.get(position));
			return v;

		}

		/**
		 * Replaces the activity's photo list itself, not a copy held by the adapter, and then asks
		 * the grid to redraw.
		 */
		public void updateItemList(ArrayList<Bitmap> finallist) {
			photo = finallist;
			notifyDataSetChanged();
		}
	}
}
