/*
 * Shows a two-choice dialog that cannot be cancelled, built from the dialog_city_country layout.
 * Its left and right buttons each close the dialog and pass their label to the listener. Callers
 * store the title, labels and place through the setters before the dialog is first shown. onCreate
 * then inflates the layout, and initViews copies those values into the views and wires the clicks.
 */
package com.health.phone.ui.dialog.where;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogCityCountry extends Dialog {

	private Button leftButton;
	private Button rightButton;
	private Button closeButton;
	private TextView titleView;
	/**
	 * A field left null makes initViews keep the layout's own text for that view.
	 */
	private String title,leftText,rightText,place;
	private OnTextSelectedListener listener;

	public interface OnTextSelectedListener {
		void onTextSelected(String text);
	}



	public DialogCityCountry(Context context, OnTextSelectedListener listener) {
		super(context, StyleRes.CustomMainDialog);
		this.listener = listener;
	}


	public void initViews() {
		titleView = findViewById(ResourceIds.tv_title);
		if (title != null) {
			titleView.setText(title);
		}
		closeButton = findViewById(ResourceIds.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		leftButton = findViewById(ResourceIds.btn_left);
		if (leftText != null) {
			leftButton.setText(leftText);
		}
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the label as displayed: leftText if it was set, otherwise the layout's
				// default. With no listener, the click only closes the dialog.
				dismiss();
				if (listener != null) {
					listener.onTextSelected(leftButton.getText().toString());
				}
			}
		});
		rightButton = findViewById(ResourceIds.btn_right);
		if (rightText != null) {
			rightButton.setText(rightText);
		}
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (listener != null) {
					listener.onTextSelected(rightButton.getText().toString());
				}
			}
		});
		updateBackground(place);

	}


	/**
	 * Uses both button fields, so it can run only after initViews has found them. A null value or
	 * any other string leaves both backgrounds as they were.
	 */
	public void updateBackground(String value){
		// "0" marks the right button as selected, "1" the left one
		if (value != null){
			if (value.equals("0")){
				leftButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
				rightButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
			}else if (value.equals("1")){
				leftButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_true));
				rightButton.setBackground(getContext().getDrawable(DrawableRes.selector_bg_false));
			}
		}

	}

	/**
	 * A String argument binds to this overload rather than to Dialog's CharSequence one. The value
	 * only appears if it is set before onCreate.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setLeft(String leftText) {
		this.leftText = leftText;
	}

	public void setRight(String rightText) {
		this.rightText = rightText;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.dialog_city_country);
		// The back key and outside touches no longer dismiss the dialog, so only the three buttons
		// close it.
		setCancelable(false);
		initViews();
	}
}
