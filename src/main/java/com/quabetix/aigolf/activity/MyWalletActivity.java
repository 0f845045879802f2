/*
 * Wallet menu screen: the back button closes it, and each of three rows opens a separate activity,
 * namely MyIntegralActivity, KimsSecuritiesActivity or MyBalanceActivity. The activity acts as the
 * click listener for all three rows. onClick picks the target activity from the id of the clicked
 * view.
 */
package com.quabetix.aigolf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.aigolf.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{


    private TextView top_view_text;
    private RelativeLayout layout_my_integral;
    private RelativeLayout layout_my_bonus;
    private RelativeLayout layout_my_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        this.findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text=(TextView)findViewById(R.id.top_view_text);
        top_view_text.setText("我的钱包");

        layout_my_integral=(RelativeLayout)findViewById(R.id.layout_my_integral);
        layout_my_bonus=(RelativeLayout)findViewById(R.id.layout_my_bonus);
        layout_my_balance=(RelativeLayout)findViewById(R.id.layout_my_balance);

        // All three rows share this activity's onClick, so a new row needs both a listener here
        // and a matching case there.
        layout_my_integral.setOnClickListener(this);
        layout_my_bonus.setOnClickListener(this);
        layout_my_balance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without finishing this one, so going back returns to the
        // wallet. Ids with no case fall to default and do nothing.
        switch (v.getId()){
            case R.id.layout_my_integral:
                Intent integralIntent = new Intent(MyWalletActivity.this,MyIntegralActivity.class);
                startActivity(integralIntent);
                break;
            case R.id.layout_my_bonus:
                Intent bonusIntent = new Intent(MyWalletActivity.this,KimsSecuritiesActivity.class);
                startActivity(bonusIntent);
                break;
            case R.id.layout_my_balance:
                Intent balanceIntent = new Intent(MyWalletActivity.this,MyBalanceActivity.class);
                startActivity(balanceIntent);
                break;
            default:
                break;
        }
    }
}
