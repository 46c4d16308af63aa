/*
 * Shows the claim-company screen and offers two ways to get in touch: the dialer with a fixed
 * number, or ChatActivity opened with a fixed uid and contact_type modeZero.
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fennovel.resources.R;
import com.fennovel.cclib.PulsePacket;

public class ClaimCompanyActivity extends BaseActivity {

    String fname;
    String companyUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("认领企业");
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.claim_company);
    }

    public void toPhone(View v) {
        Logger.log(this, "打电话");
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02000000000"));
        startActivity(intent);
    }

    public void tostartsession(View v) {
        Logger.log(this, "fname:" + fname + "  uid:  " + companyUid);
        Intent nIntent = new Intent(ClaimCompanyActivity.this, ChatActivity
                .class);
        Bundle nBundle = new Bundle();
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        nBundle.putString("fname","认领企业");
        nBundle.putString("uid","11441");
        // contact_type is passed as a string, the form that CatChatRecord.initData parses with
        // Integer.parseInt.
        nBundle.putString("contact_type", Integer.toString
                (PulsePacket.modeZero));
        nIntent.putExtras(nBundle);
        startActivity(nIntent);
    }
}
