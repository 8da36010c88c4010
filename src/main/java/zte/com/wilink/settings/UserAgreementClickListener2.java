package zte.com.wilink.settings;

import android.content.Intent;
import android.view.View;

class UserAgreementClickListener2 implements android.view.View.OnClickListener {

    final WiLinkSettings settings;

    UserAgreementClickListener2(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void onClick(View view) {
        if (!settings.isCheckingAccount) {
            settings.isCheckingAccount = true;
            Intent intent = new Intent(settings.appContext, WiLinkUserAgreementActivity.class);
            settings.startActivity(intent);
        }
    }
}
