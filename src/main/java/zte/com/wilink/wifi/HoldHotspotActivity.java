/*
 * Screen with nickname and manifesto text fields and release, hold and regist buttons. onCreate
 * inflates hold_activity_layout, looks up each view by id, and gives each button its own click
 * listener built with this activity.
 */
package zte.com.wilink.wifi;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;

public class HoldHotspotActivity
  extends BaseActivity
{
  private Button holdButton;
  private EditText manifestoInput;
  private EditText nicknameInput;
  private Button registButton;
  private Button releaseButton;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    setContentView(R.layout.hold_activity_layout);
    super.onCreate(savedInstanceState);
    // findViewById only finds these views because setContentView has already inflated the layout
    // above.
    this.nicknameInput = ((EditText)findViewById(R.id.editText_nickname));
    this.manifestoInput = ((EditText)findViewById(R.id.editText_hold_manifesto));
    this.releaseButton = ((Button)findViewById(R.id.button_release));
    // The release button gets the First listener, hold gets the Second and regist gets the Third.
    this.releaseButton.setOnClickListener(new HoldHotspotFirstClickListener(this));
    this.holdButton = ((Button)findViewById(R.id.button_hold));
    this.holdButton.setOnClickListener(new HoldHotspotSecondClickListener(this));
    this.registButton = ((Button)findViewById(R.id.button_regist));
    this.registButton.setOnClickListener(new HoldHotspotThirdClickListener(this));
  }
}
