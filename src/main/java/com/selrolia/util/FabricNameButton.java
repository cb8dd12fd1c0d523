/*
 * A toggle button that restyles itself whenever its checked state flips, while keeping one label
 * for both states. Every constructor installs the same listener, which swaps the background, left
 * icon and text colour between a filled checked look and a white unchecked look. The setText
 * override copies each new label into the on and off texts.
 */
package com.selrolia.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.flash.R;

public class FabricNameButton extends ToggleButton {
	
	public FabricNameButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}
	
	public FabricNameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FabricNameButton(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked uses the bar colour as the background with white text, and unchecked
				// inverts the two.
				if (isChecked) {                                        
					FabricNameButton.this.setBackgroundColor(getResources().getColor(R.color.bar_base_color));
					FabricNameButton.this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white,0, 0, 0);
					FabricNameButton.this.setTextColor(Color.WHITE);
				} else {
					FabricNameButton.this.setBackgroundColor(Color.WHITE);
					FabricNameButton.this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_blue, 0, 0, 0);
					FabricNameButton.this.setTextColor(getResources().getColor(R.color.bar_base_color));
				}				
			}
		});
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// Without these, toggling would replace the label with the button's separate on or off
		// text.
		setTextOff(text);
		setTextOn(text);
	}
}
