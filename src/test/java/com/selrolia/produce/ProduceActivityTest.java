/*
 * Opens the Produce tab as user "normal" and taps each of its eight buttons, checking which
 * activity each starts and the "type" extra it passes. It then clears two entries of
 * BaseApplication.serviceAndOp and checks that three of the buttons only show a toast and start
 * nothing.
 */
package com.selrolia.produce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

@RunWith(RobolectricTestRunner.class)
public class ProduceActivityTest {

	@Test
	public void eachButtonOpensItsScreenOrSaysTheServiceIsOff() throws Exception {
		ProduceActivity menu = ProduceScreens.produceTab("normal");
		int[] buttons = { R.id.button_info, R.id.button_condition, R.id.button_problem, R.id.button_add, R.id.button_fabricIn,
				R.id.button_fabricOut, R.id.button_accessoryIn, R.id.button_accessoryOut };
		Class<?>[] screens = { ProduceInfoActivity.class, RealTimeConditionActivity.class, FabricProblemActivity.class,
				FabricProblemFeedbackActivity.class, PutInStorageActivity.class, DeliveryStorageActivity.class,
				PutInStorageActivity.class, DeliveryStorageActivity.class };
		// The entries line up with buttons by index; -1 is the getIntExtra default, fabric buttons
		// send 0 and accessory buttons send 1 to the same two storage screens.
		int[] types = { -1, -1, -1, -1, 0, 0, 1, 1 };
		assertEquals("生产", ProduceScreens.title(menu));
		for (int i = 0; i < buttons.length; i++) {
			View button = menu.findViewById(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			// getNextStartedActivity consumes the intent, so each loop step sees only the screen
			// its own button started.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getIntExtra("type", -1));
		}
		// 没有生产服务(5)和面辅料服务(12)时，这三个按钮只提示
		BaseApplication.serviceAndOp[0] = false;
		BaseApplication.serviceAndOp[2] = false;
		for (int button : new int[] { R.id.button_info, R.id.button_condition, R.id.button_problem }) {
			ShadowToast.reset();
			menu.findViewById(button).performClick();
			assertEquals("您没有开启该服务", ShadowToast.getTextOfLatestToast());
			// Null means the tap started no screen.
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
	}
}
