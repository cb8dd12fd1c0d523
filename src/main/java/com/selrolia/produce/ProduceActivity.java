/*
 * Builds the production home menu: onCreate picks one of four layouts from the user type in
 * BaseApplication and the flags serviceAndOp[0] and serviceAndOp[2]. initWidget then wires
 * whichever buttons that layout contains to one shared click listener, and hides some of them
 * according to other serviceAndOp flags. A click either opens a production screen or, when the
 * matching flag is off, shows a toast saying the service is not enabled. The fabric and accessory
 * stock buttons share two target activities and differ only in the integer "type" extra they send.
 */
package com.selrolia.produce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

public class ProduceActivity extends Activity {

    /**
     * Any of these stays null when the chosen layout has no view with that id; only initWidget
     * assigns them.
     */
    private Button button_info, button_condition, button_problem, button_add, button_fabricIn, button_fabricOut, button_accessoryIn, button_accessoryOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("userType ==" + BaseApplication.userType);
        System.out.println("serviceAndOp[0] ==" + BaseApplication.serviceAndOp[0]);
        System.out.println("serviceAndOp[2] ==" + BaseApplication.serviceAndOp[2]);

        //根据用户类型和已开启的服务选择布局
        if (BaseApplication.userType == BaseApplication.ADMIN) {
            setContentView(R.layout.produce);
        } else if (BaseApplication.userType == BaseApplication.NORMAL_USER) {
            // For a normal user the two flags give four cases: both on loads produce, only [0]
            // loads produce1, only [2] loads produce2, and neither loads produce3. For example,
            // [0]=true and [2]=false loads produce1. Admins always get produce, and any other user
            // type falls through to produce3.
            if (BaseApplication.serviceAndOp[0] && BaseApplication.serviceAndOp[2])
                setContentView(R.layout.produce);
            else if (BaseApplication.serviceAndOp[0] && !BaseApplication.serviceAndOp[2])
                setContentView(R.layout.produce1);
            else if (!BaseApplication.serviceAndOp[0] && BaseApplication.serviceAndOp[2])
                setContentView(R.layout.produce2);
            else
                setContentView(R.layout.produce3);
        } else
            setContentView(R.layout.produce3);


        // initWidget must run after setContentView because its findViewById calls search the
        // layout that was just set.
        Util.initHeadViewWithoutBack(this, "生产");
        initWidget();
    }

    /**
     * Each button is looked up, and the listener and visibility rules are applied only when it is
     * found, since findViewById returns null for an id that is not in the current layout.
     */
    private void initWidget() {
        button_info = (Button) findViewById(R.id.button_info);
        if (button_info != null)
            button_info.setOnClickListener(onClickListener);
        button_condition = (Button) findViewById(R.id.button_condition);
        if (button_condition != null)
            button_condition.setOnClickListener(onClickListener);
        button_problem = (Button) findViewById(R.id.button_problem);
        if (button_problem != null) {
            button_problem.setOnClickListener(onClickListener);
            // Visibility here follows flag [9], while the click handler gates the same button on
            // flag [2].
            if (!BaseApplication.serviceAndOp[9])
                button_problem.setVisibility(View.GONE);
        }
        button_add = (Button) findViewById(R.id.button_add);
        if (button_add != null) {
            button_add.setOnClickListener(onClickListener);
            if (!BaseApplication.serviceAndOp[5])
                button_add.setVisibility(View.GONE);
            // This admin check runs after the flag check, so it hides the button for admins
            // whatever flag [5] holds; for a normal user the button stays visible only when [5] is
            // true.
            if (BaseApplication.userType == BaseApplication.ADMIN)
                button_add.setVisibility(View.GONE);

        }
        button_fabricIn = (Button) findViewById(R.id.button_fabricIn);
        System.out.println("serviceAndOp[6]" + BaseApplication.serviceAndOp[6]);
        if (button_fabricIn != null) {
            button_fabricIn.setOnClickListener(onClickListener);
            // The fabric-in and accessory-in buttons both depend on flag [7]; the fabric-out and
            // accessory-out buttons both depend on flag [6].
            if (!BaseApplication.serviceAndOp[7])
                button_fabricIn.setVisibility(View.GONE);
        }
        button_fabricOut = (Button) findViewById(R.id.button_fabricOut);
        if (button_fabricOut != null) {
            button_fabricOut.setOnClickListener(onClickListener);
            if (!BaseApplication.serviceAndOp[6])
                button_fabricOut.setVisibility(View.GONE);
        }
        button_accessoryIn = (Button) findViewById(R.id.button_accessoryIn);
        if (button_accessoryIn != null) {
            button_accessoryIn.setOnClickListener(onClickListener);
            if (!BaseApplication.serviceAndOp[7])
                button_accessoryIn.setVisibility(View.GONE);
        }
        button_accessoryOut = (Button) findViewById(R.id.button_accessoryOut);
        if (button_accessoryOut != null) {
            button_accessoryOut.setOnClickListener(onClickListener);
            if (!BaseApplication.serviceAndOp[6])
                button_accessoryOut.setVisibility(View.GONE);
        }
    }

    /**
     * A single listener serves all eight buttons and dispatches on the clicked view's id; an id
     * that is not listed does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_info:
                    // The flag is checked again at click time, so a button the layout still shows
                    // opens nothing when serviceAndOp[0] is false and shows a toast instead.
                    if (BaseApplication.serviceAndOp[0])
                        startActivity(new Intent(ProduceActivity.this, ProduceInfoActivity.class));
                    else
                        Util.showToast(ProduceActivity.this, "您没有开启该服务");
                    break;
                case R.id.button_condition:
                    if (BaseApplication.serviceAndOp[0])
                        startActivity(new Intent(ProduceActivity.this, RealTimeConditionActivity.class));
                    else
                        Util.showToast(ProduceActivity.this, "您没有开启该服务");
                    break;
                case R.id.button_problem:
                    if (BaseApplication.serviceAndOp[2])
                        startActivity(new Intent(ProduceActivity.this, FabricProblemActivity.class));
                    else
                        Util.showToast(ProduceActivity.this, "您没有开启该服务");
                    break;
                case R.id.button_add:
                    // There is no flag check here, so hiding the button in initWidget is the only
                    // gate.
                    startActivity(new Intent(ProduceActivity.this, FabricProblemFeedbackActivity.class));
                    break;
                case R.id.button_fabricIn:
                    Intent intent_fabricIn = new Intent(ProduceActivity.this, PutInStorageActivity.class);
                    // The fabric buttons send type 0 and the accessory buttons send type 1 to the
                    // same target activity, so the target tells them apart only by this extra.
                    intent_fabricIn.putExtra("type", 0);
                    startActivity(intent_fabricIn);
                    break;
                case R.id.button_fabricOut:
                    Intent intent_fabricOut = new Intent(ProduceActivity.this, DeliveryStorageActivity.class);
                    intent_fabricOut.putExtra("type", 0);
                    startActivity(intent_fabricOut);
                    break;
                case R.id.button_accessoryIn:
                    Intent intent_accessoryIn = new Intent(ProduceActivity.this, PutInStorageActivity.class);
                    intent_accessoryIn.putExtra("type", 1);
                    startActivity(intent_accessoryIn);
                    break;
                case R.id.button_accessoryOut:
                    Intent intent_accessoryOut = new Intent(ProduceActivity.this, DeliveryStorageActivity.class);
                    intent_accessoryOut.putExtra("type", 1);
                    startActivity(intent_accessoryOut);
                    break;
            }
        }
    };

}
