/*
 * Shows one saved picture full-screen and lets the user share it or delete it. The file name comes
 * in the "ImgUrl" extra and is joined to the PixelArt folder, which is under external storage when
 * it is mounted and under the app's files directory otherwise. That full path is then used for
 * display, sharing and deletion. After a successful delete, the static deleted flag is set and the
 * gallery's static adapter is notified; the gallery reads the flag when it restarts and reloads
 * its grid.
 */
package com.talmelin.pixelart.lib.ui.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ui.base.BaseActivity;

import java.io.File;

public class ImageDetail extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener {

	private ImageView mainImageView;
	private Boolean onOff = true;
	private ImageView delButton;
	private ImageView shareButton;

	/**
	 * Static so MyGallery.onStart can read it and clear it after this screen closes.
	 */
	public static boolean deleted = false;
	private String newFolder = "/PixelArt/";
	private String imgUrl = null;
	public static String AppUrl = "https://play.google.com/store/apps/details?id=com.yourcompanyname.pixelart.coloring";

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Worked out once, when the activity instance is created, and reused for every path built
	 * here.
	 */
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		((TextView) findViewById(R.id.top_bar_title)).setText("Full Image View");
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		// Any exception during setup, for example a missing view, is shown as a long toast with
		// the exception text instead of ending the activity.
		try {
			mainImageView = findViewById(R.id.mainImageView);
			delButton = findViewById(R.id.delButton);
			shareButton = findViewById(R.id.shareButton);
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				imgUrl = bundle.getString("ImgUrl");
			}

			// After this prefix is added, imgUrl holds the full file path that share and delete
			// also use.
			if (isSdPresent()) {
				imgUrl = extStorageDirectory + newFolder + imgUrl;
			} else {

				imgUrl = getFilesDir() + newFolder + imgUrl;
			}

			if (imgUrl != null) {
				// BitmapFactory.decodeFile returns null for a file it cannot read, which leaves
				// the image view empty.
				mainImageView.setImageBitmap(BitmapFactory.decodeFile(imgUrl));
			}
			mainImageView.setOnTouchListener(this);

			delButton.setOnClickListener(this);

			shareButton.setOnClickListener(this);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onOff flips on each finger lift; returning true consumes every touch on the image.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (onOff) {
				onOff = false;
			} else {
				onOff = true;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.shareButton) {
			shareImage();
		} else if (id == R.id.delButton) {
			deleteImage();
		} else if (id == R.id.top_bar_back) {
			onBackPressed();
		}
	}

	/**
	 * Builds an ACTION_SEND intent with the file Uri as the stream and a message whose link text
	 * carries a URLSpan, then lets the user pick the target app from a chooser; any failure
	 * becomes a toast.
	 */
	private void shareImage() {
		try {
			File file = new File(imgUrl);
			Uri uri = Uri.fromFile(file);
			SpannableStringBuilder link = new SpannableStringBuilder();
			link.append("Zombie Face Changer App Available here..Play Link");
			// Marks where the URL starts, so the span covers exactly the appended link and not the
			// lead-in text.
			int linkStart = link.length();
			link.append(AppUrl);
			link.setSpan(new URLSpan(AppUrl), linkStart, link.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "mail@mail.example", "" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Sample mail");

			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
			emailIntent.setType("text/html");
			// setType replaces the earlier type, so the intent goes out as image/JPEG.
			emailIntent.setType("image/JPEG");

			startActivity(Intent.createChooser(emailIntent,
					"Send mail client :"));

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns true whenever the system reports any active network.
		if (cm.getActiveNetworkInfo() == null) {
			return false;
		} else {
			return true;
		}

	}

	private void deleteImage() {
		showDeleteDialog();
	}

	/**
	 * Deletion waits for confirmation: "Yes" deletes the file and "Cancel" only closes the dialog.
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.removeoption));
		builder.setMessage(getString(R.string.deleteimage));
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						File file = new File(imgUrl);
						// This local deleted hides the static field, so the static one is set
						// through the class name below.
						boolean deleted = file.delete();
						if (deleted) {
							ImageDetail.deleted = true;
							finish();
							try {
								// Removes the MediaStore row whose DATA column equals this path,
								// so the media index drops the file. A failure here is only
								// logged, because the file itself is already gone.
								getContentResolver()
										.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												MediaStore.Images.ImageColumns.DATA
														+ "=?",
												new String[] { new File(imgUrl)
														.getPath() });
							} catch (Exception e) {
								e.printStackTrace();

							}
							// Uses the gallery's static adapter so its grid redraws; the actual
							// reload happens when MyGallery sees the deleted flag in onStart.
							MyGallery.imageAdapter.notifyDataSetChanged();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "error",
									Toast.LENGTH_LONG).show();
						}

					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}
}
