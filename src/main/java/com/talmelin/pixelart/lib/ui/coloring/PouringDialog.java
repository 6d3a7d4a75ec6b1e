package com.talmelin.pixelart.lib.ui.coloring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.talmelin.pixelart.lib.R;

/**
 * Wraps a custom layout in a dialog with three buttons; a tap on any of them closes the dialog and
 * then forwards the tapped view to the caller's listener.
 */
public class PouringDialog implements View.OnClickListener {

	private AlertDialog.Builder builder;
	private Dialog dialog;
	private View.OnClickListener onClickListener;

	public PouringDialog(Activity context, android.view.View.OnClickListener onClickListener) {
		builder = new AlertDialog.Builder(context);
		this.onClickListener = onClickListener;
		LayoutInflater layoutInflater = context.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.pouring_dialog_new, null);
		view.findViewById(R.id.pour_close).setOnClickListener(this);
		view.findViewById(R.id.pour_video).setOnClickListener(this);
		view.findViewById(R.id.pour_sub).setOnClickListener(this);
		builder.setView(view);
	}

	public void show() {
		// A new Dialog is built on every show(), so hide() dismisses the one from the latest show().
		dialog = builder.create();
		// Transparent window background so only the inflated layout's own shape is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first so the forwarded listener runs with the dialog already closed.
		hide();
		onClickListener.onClick(v);
	}

	public void hide() {
		dialog.dismiss();
	}


}
